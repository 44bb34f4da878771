package com.lanmera.common.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmera.common.log.FileUtils;
import com.lanmera.common.log.RotatingFileLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void fileLoggingWritesTheLineToTheLogFile() throws Exception {
        // The log folder and the file logger are kept for the process: an earlier test's folder is gone.
        for (Field kept : new Field[] {Logger.class.getDeclaredField("logDir"),
                RotatingFileLogger.class.getDeclaredField("instance")}) {
            kept.setAccessible(true);
            kept.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        Logger.setFileLogEnabled(app, true);
        Logger.info("Splash", "start %s");
        Logger.log("Splash", "game %s opened", 7);

        File logFile = new File(FileUtils.getLogDir(app), "log1.txt");
        String text = "";
        for (int i = 0; i < 50 && !text.contains("Splash--game 7 opened"); i++) {
            Thread.sleep(100);
            text = logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), "UTF-8") : "";
        }
        Logger.setFileLogEnabled(app, false);
        assertTrue(text, text.contains("Splash--start %s\n"));
        assertTrue(text, text.contains("Splash--game 7 opened\n"));
    }
}

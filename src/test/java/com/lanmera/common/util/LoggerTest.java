/*
 * Checks Logger's file output. startFileLogging uses reflection to reset Logger's static log
 * folder and RotatingFileLogger's static instance, then enables file logging, so each test writes
 * through a new logger to a folder it chose. The tests poll for log1.txt up to 50 times 100 ms
 * apart, then turn file logging off before asserting.
 */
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

    /** The log folder and the file logger are kept for the process: each test sets its own. */
    private static void startFileLogging(Application app, String logDir) throws Exception {
        Field folder = Logger.class.getDeclaredField("logDir");
        Field instance = RotatingFileLogger.class.getDeclaredField("instance");
        folder.setAccessible(true);
        instance.setAccessible(true);
        // A null folder makes the logger use FileUtils.getLogDir, where the first test then looks
        // for log1.txt.
        folder.set(null, logDir);
        // Clearing the instance forces a new RotatingFileLogger, which picks up the folder just
        // set.
        instance.set(null, null);
        Logger.setFileLogEnabled(app, true);
    }

    @Test
    public void fileLoggingWritesTheLineToTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startFileLogging(app, null);
        // info is given no arguments, so "start %s" is expected in the file as written, while log
        // formats its argument into "game 7 opened".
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

    @Test
    public void aLogFolderThatIsGoneIsMadeAgainOnTheFirstWrite() throws Exception {
        // as when the folder kept from an earlier start has been removed
        Application app = RuntimeEnvironment.getApplication();
        // The folder is never created here; the test passes only if the logger creates it on its
        // first write.
        File gone = new File(app.getFilesDir(), "gone/log");
        startFileLogging(app, gone.getPath());
        Logger.info("Splash", "start");

        File logFile = new File(gone, "log1.txt");
        for (int i = 0; i < 50 && !logFile.exists(); i++) {
            Thread.sleep(100);
        }
        Logger.setFileLogEnabled(app, false);
        assertTrue(logFile.exists());
    }
}

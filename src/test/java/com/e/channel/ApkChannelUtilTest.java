/*
 * Builds small APK-shaped zip files with an APK signing block inserted before the central
 * directory, and checks that ApkChannelUtil reads the channel and its extra fields from a pair in
 * that block. A wrapped Context reports the built file as the application's sourceDir, so the util
 * reads the test file instead of the installed package. It also checks the fallback when no
 * channel pair is present and the null result for a file that does not exist.
 */
package com.e.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheChannelFromTheApkSigningBlock() throws Exception {
        File apk = apk(true);
        assertEquals("xiaomi", ApkChannelUtil.getChannel(app(apk)));
        ChannelInfo info = ApkChannelUtil.getChannelInfo(app(apk));
        // Every key in the JSON value other than channel is expected back as extra info.
        assertEquals(Collections.singletonMap("campaign", "spring"), info.getExtraInfo());

        // Without the channel pair the block holds only the first pair, so the given default comes
        // back.
        assertEquals("official", ApkChannelUtil.getChannelOrDefault(app(apk(false)), "official"));
        assertNull(ApkChannelUtil.getChannel(app(new File(folder.getRoot(), "missing.apk"))));
    }

    private static Context app(final File apk) {
        // Only getApplicationInfo is overridden; everything else goes to the Robolectric
        // application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.sourceDir = apk.getPath();
                return info;
            }
        };
    }

    /** A zip with one entry; with a signing block holding a signature-like pair and the channel pair. */
    private File apk(boolean channel) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer zipBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The end-of-central-directory record is 22 bytes when the zip has no comment, so it
        // starts 22 bytes from the end.
        int eocd = bytes.length - 22;
        // Offset 16 in that record holds the central directory's start; the block is inserted
        // right there.
        int cdOffset = zipBuffer.getInt(eocd + 16);

        byte[] value = "{\"channel\":\"xiaomi\",\"campaign\":\"spring\"}".getBytes(StandardCharsets.UTF_8);
        // Each pair is an 8-byte length, a 4-byte id and its value: 8 + 4 + 5 for the first pair,
        // and for the 40-byte JSON value 8 + 4 + 40, so 69 with the channel and 17 without.
        int pairs = (8 + 4 + 5) + (channel ? 8 + 4 + value.length : 0);
        // Block layout: a leading 8-byte size, the pairs, then an 8-byte size and the 16-byte
        // magic; with the channel that is 8 + 69 + 24 = 101 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields count the block without the leading size field: 69 + 24 = 93, or 101 -
        // 8.
        block.putLong(pairs + 24);
        block.putLong(4 + 5).putInt(0x7109871a).put(new byte[5]);
        if (channel) {
            block.putLong(4 + value.length).putInt(0x71777777).put(value);
        }
        block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The copy keeps the entries, puts the block after them and moves the central directory
        // and end record back by the block's length.
        apk.put(bytes, 0, cdOffset).put(block.array()).put(bytes, cdOffset, bytes.length - cdOffset);
        // The end record moved by the block's length, so its central directory offset at +16 is
        // rewritten to cdOffset plus that length, or readers would look for the directory in the
        // wrong place.
        apk.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        File file = folder.newFile();
        Files.write(file.toPath(), apk.array());
        return file;
    }
}

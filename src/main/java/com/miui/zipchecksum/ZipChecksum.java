/*
 * Computes a CRC-32 over the central directory of a zip file. computeFileCrc opens the file
 * read-only, and findEndOfCentralDirectory scans backwards from the end of the file for the end
 * record, which gives the directory's offset and size. computeCrc then reads exactly that byte
 * range in chunks. The file is closed in a finally block, whether these steps succeed or throw.
 */
package com.miui.zipchecksum;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipChecksum {

    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * A trailing comment can be up to 65535 bytes long, so the scan goes back at most 65536 + 22 =
     * 65558 bytes from the end of the file.
     */
    private static final long EOCD_MAX_SEARCH_SIZE = (1 << 16) + EOCD_SIZE;
    private static final int WRITE_BUFFER_SIZE = 16384;

    static long computeFileCrc(File file) throws IOException {
        final RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            return computeCrc(raf, findEndOfCentralDirectory(raf));
        } finally {
            raf.close();
        }
    }

    static long computeCrc(RandomAccessFile file, EndOfCentralDirectory eocd)
            throws IOException {

        CRC32 crc = new CRC32();
        long bytesToRead = eocd.size;

        file.seek(eocd.offset);
        // Each read asks for at most 16384 bytes and never reads past the directory. A read that
        // returns -1 ends the loop early, with the CRC covering only the bytes read so far.
        int len = (int) Math.min(WRITE_BUFFER_SIZE, bytesToRead);
        byte[] buffer = new byte[WRITE_BUFFER_SIZE];
        int n = file.read(buffer, 0, len);
        while (n != -1) {
            crc.update(buffer, 0, n);
            bytesToRead -= n;

            if (bytesToRead == 0) {
                break;
            }

            len = (int) Math.min(WRITE_BUFFER_SIZE, bytesToRead);
            n = file.read(buffer, 0, len);
        }

        return crc.getValue();
    }

    static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile file)
            throws IOException, ZipException {

        // end of central dir is at least 22 bytes
        long endOfCentralDirPos = file.length();
        if (endOfCentralDirPos < EOCD_SIZE) {
            throw new ZipException("File too short to be a zip file: " + file.length());
        }

        // For example, a 100-byte file gives 100 - 65558, which is below zero and is clamped to 0,
        // and the scan starts at byte 78.
        long stopSearchAtPos = endOfCentralDirPos - EOCD_MAX_SEARCH_SIZE;
        if (stopSearchAtPos < 0) {
            stopSearchAtPos = 0;
        }

        // end of central dir might have a comment after it
        endOfCentralDirPos -= EOCD_SIZE;
        // readInt reads big-endian but zip fields are little-endian, so the signature is
        // byte-reversed once instead of reversing every read.
        final int signatureBytes = Integer.reverseBytes(EOCD_SIGNATURE);
        do {
            file.seek(endOfCentralDirPos);
            if (file.readInt() == signatureBytes) {
                file.skipBytes(2); // disk number
                file.skipBytes(2); // disk with central dir
                file.skipBytes(2); // number of central dir entries on this disk
                file.skipBytes(2); // number of central dir entries

                final EndOfCentralDirectory eocd = new EndOfCentralDirectory();
                // Reversing the bytes fixes the byte order, and the mask keeps values above 2^31
                // positive once widened to long.
                eocd.size = 0xffffffffL & Integer.reverseBytes(file.readInt());
                eocd.offset = 0xffffffffL & Integer.reverseBytes(file.readInt());
                return eocd;
            }

            endOfCentralDirPos--;
        } while (endOfCentralDirPos >= stopSearchAtPos);

        throw new ZipException("End Of Central Directory signature not found");
    }

    static class EndOfCentralDirectory {
        long offset;
        long size;
    }
}

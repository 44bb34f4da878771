/*
 * Stands in for the bitmap helper of the vivo union SDK: writes a bitmap to a PNG file.
 */
package com.vivo.unionsdk;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); } finally { out.close(); }
    }
}

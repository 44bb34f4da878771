/*
 * Encodes text as a QR code with ZXing's QRCodeWriter, copies the resulting bit matrix pixel by
 * pixel into an int array, and loads that into an ARGB_8888 bitmap.
 */
package com.miui.zeus.mario.sdk.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miui.zeus.logger.MLog;

import java.util.HashMap;
import java.util.Map;

public final class QRCodeUtil {
    private static final String TAG = "QRCodeUtil";

    private QRCodeUtil() {
    }

    /**
     * A black-on-white QR code of the text, width x height pixels; null for empty text or on failure.
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        // Checked before encoding, so no allocation or encoder call happens for input that cannot
        // produce an image.
        if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode; a margin of 1 module keeps the quiet zone thin so
            // the code fills more of the image.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the modules to fill width × height, so the matrix is exactly the
            // requested size.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: with width 200, the point (5,2) is stored at 2×200+5 = 405;
                    // both colours are fully opaque.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            MLog.e(TAG, "createQRImage failed", e);
            return null;
        }
    }
}

/*
 * Turns a string into a square black-and-white QR bitmap away from the caller and reports the
 * result through QrCallback. generateQrCode wraps encodeQrCode in a Runnable handed to
 * ThreadUtils.runInBackground. encodeQrCode rejects blank content, asks ZXing for a bit matrix,
 * converts it to ARGB pixels and fills a Bitmap. Both onError and onSuccess are called from inside
 * that Runnable, so a caller must switch threads itself before touching views.
 */
package com.lanmera.invite;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.util.StringUtil;

import java.util.Hashtable;

public class QrCodeHelper {
  public interface QrCallback {
    void onError(String error);

    void onSuccess(String url, Bitmap qrBitmap);
  }

  public void generateQrCode(final String content, final int size,
                             final QrCallback callback) {
    ThreadUtils.runInBackground(new Runnable() {
      @Override
      public void run() {
        try {
          encodeQrCode(content, size, callback);
        } catch (WriterException e) {
          // The WriterException text is passed on in the error message before the trace is
          // printed.
          callback.onError("Qr writer exception: " + e.getMessage());
          e.printStackTrace();
        }
      }
    });
  }

  private void encodeQrCode(String content, int size,
                            QrCallback callback)
      throws WriterException {
    if (StringUtil.isBlank(content)) {
      callback.onError("Url for qr code is empty");
      return;
    }

    // UTF-8 lets non-ASCII content encode, and MARGIN 1 keeps the quiet-zone border around the
    // code one module wide.
    Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    hints.put(EncodeHintType.MARGIN, 1);

    QRCodeWriter writer = new QRCodeWriter();
    BitMatrix bitMatrix = writer.encode(content,
        BarcodeFormat.QR_CODE, size, size, hints);

    // Pixels are stored row by row: for size 200 the array holds 40,000 ints, and module (x=3,
    // y=2) lands at index 2*200+3 = 403. Set bits become opaque black and clear bits become opaque
    // white.
    int[] pixels = new int[size * size];
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        if (bitMatrix.get(x, y)) {
          pixels[y * size + x] = 0xFF000000;
        } else {
          pixels[y * size + x] = 0xFFFFFFFF;
        }
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
    callback.onSuccess(content, bitmap);
  }
}

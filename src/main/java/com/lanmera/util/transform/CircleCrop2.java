/*
 * Glide transformation that center-crops a bitmap to a square and paints it as a filled circle,
 * leaving the corners outside the circle unpainted. The output size is the source's shorter side,
 * and the requested output width and height are not used.
 */
package com.lanmera.util.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCrop2 extends BitmapTransformation {

    public CircleCrop2(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                 int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // A null source yields null, with no bitmap taken from the pool.
        if (source == null) return null;

        // For example, a 200×100 source gives size 100, x 50 and y 0, so the middle 100×100 is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap of the exact size and config when one is available, otherwise
        // allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The center and radius are both size/2, so the circle touches all four sides of the
        // square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }
}

/*
 * Glide transformation that redraws a bitmap at its own size, clipped to a path with rounded
 * corners on either all four corners or only the top two. roundCorners gets a result bitmap, and
 * buildPath calls computeRects to place one square of side 2r in each corner before tracing arcs
 * through them. The source is painted through a shader, so only the area inside the path is
 * filled. The corner rect fields are rewritten on every transform, so one instance should not run
 * two transforms at once.
 */
package com.lanmera.util.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation{
    /**
     * Set per instance by the constructor; it holds pixels, not dp.
     */
    private float radius = 4f;
    /**
     * Scratch rects, each a square of side 2·radius in one corner, recomputed on every call.
     */
    private RectF topLeftRect, bottomRightRect, topRightRect, bottomLeftRect;
    private CornerType corners = CornerType.ALL;

    public RoundedCornersTransform(Context context, int radius, CornerType cornerType) {
        super();
        // Converts dp to px with the system density; for example, 4 dp at density 3.0 gives 12 px.
        // The Context argument is not used.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        corners = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public enum CornerType {
        /**
         * 所有都带弧度
         */
        ALL,

        /**
         * 只有左上和右上带弧度
         */
        LEFT_TOP_AND_TOP_RIGHT
    }

    protected void computeRects(int width, int height) {
        topLeftRect = new RectF(0, 0, radius * 2, radius * 2);
        // For example, width 100 and radius 12 give a top-right rect from x 76 to 100.
        topRightRect = new RectF(width - radius * 2, 0, width, radius * 2);
        bottomRightRect = new RectF(width - radius * 2, height - radius * 2, width, height);
        bottomLeftRect = new RectF(0, height - radius * 2, radius * 2, height);
    }

    private Path buildPath(Canvas canvas) {
        Path path = new Path();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        computeRects(canvas.getWidth(), canvas.getHeight());

        // Each arcTo joins the previous arc's end to the next arc's start with a straight line,
        // which forms the straight edges between the corners.
        if (corners == CornerType.ALL) {
            //顺时针方向，180度开始
            path.arcTo(topLeftRect, 180, 90);
            path.arcTo(topRightRect, 270, 90);
            path.arcTo(bottomRightRect, 0, 90);
            path.arcTo(bottomLeftRect, 90, 90);
        } else if (corners == CornerType.LEFT_TOP_AND_TOP_RIGHT) {
            path.arcTo(topLeftRect, 180, 90);
            path.arcTo(topRightRect, 270, 90);
            path.lineTo(width, height);
            path.lineTo(0, height);
        }
        return path;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The result matches the source size; outWidth and outHeight are ignored.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP only matters outside the source bounds, which the same-size canvas never reaches.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawPath(buildPath(canvas), paint);
        return result;
    }
}

/*
 * An ImageView that clips its drawing to rounded corners. On API 21 and above it uses a view
 * outline, as RoundConstraintLayout does. On API 19 and 20 it uses a Path that onDraw clips to,
 * with the view on a software layer. The radius comes from index 0 of the styleable array or from
 * setRadius. Both shapes are rebuilt only in onSizeChanged, so a radius change waits for the next
 * resize.
 */
package com.lanmera.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Arrays;

import com.lanmera.res.Styleable;

/**
 * 自定义圆角的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView{

    private float radius;

    private Path path;

    private RectF rect;

    private float[] radii;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.RoundImageView);
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();

        if (isKitKatOnly()) {
            // On KitKat the rounding comes from canvas.clipPath in onDraw rather than an outline,
            // and the view draws on a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isApi21OrLater()) {
            setOutlineProvider(new RoundOutlineProvider(w, h, radius));
            setClipToOutline(true);
        }
        // The clip path depends on the new width and height, so it is rebuilt here.
        if (isKitKatOnly()) {
            updateClipPath();
        }
    }

    private void updateClipPath() {
        if (path == null) {
            path = new Path();
        }
        if(rect == null) {
            rect = new RectF();
        }
        if (radii == null) {
            // Eight values, an x and a y radius for each of the four corners, all filled with the
            // same radius.
            radii = new float [8];
        }
        Arrays.fill(radii, radius);

        // Reset before adding, so the old rectangle is not kept alongside the new one.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect,radii, Path.Direction.CW);
    }

    private boolean isApi21OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isKitKatOnly() {
        // True only for API 19 and 20; versions below 19 get neither the outline nor the path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // path stays null until the first onSizeChanged, so nothing is clipped before layout.
        if (isKitKatOnly() && path != null) {
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

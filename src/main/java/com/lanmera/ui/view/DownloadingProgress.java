/*
 * Shows download progress by erasing rather than filling. Each frame paints a rounded rectangle in
 * the background colour into an offscreen layer, then clears a pie sector whose sweep is
 * proportional to progress, so whatever lies behind the view shows through the cleared part. The
 * corner and arc rectangles are rebuilt from the view size in onSizeChanged and read by onDraw.
 * setProgress and setText only store a value and request a redraw.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanmera.res.Styleable;
import com.lanmera.preloadcache.ui.ProgressView;

public class DownloadingProgress extends View implements ProgressView {
    // //////////////////////////////////////////////////////
    // drawing resources
    // //////////////////////////////////////////////////////
    private RectF arcRect;
    private RectF topLeftCorner;
    private RectF topRightCorner;
    private RectF bottomRightCorner;
    private RectF bottomLeftCorner;
    private Path path;
    private Paint paint;
    private int centerX;
    private int centerY;
    /**
     * Radius of the progress pie in pixels, centred on the view.
     */
    private int arcRadius;
    // 3中色彩
    // progress color
    private int progressColor;
    // background color
    private int backgroundColor;
    // border color
    private int borderColor;

    private int strokeWidth;

    /**
     * Radius of each rounded corner in pixels; each corner oval is a square twice this size.
     */
    private int cornerSize;
    // 当前状态
    // /////////////////////////////////////////////////////
    // progress and text to be shown
    // /////////////////////////////////////////////////////
    private int progress;
    private String text;
    private PorterDuffXfermode clearMode;

    public DownloadingProgress(Context context) {
        this(context, null);
    }

    public DownloadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // parse the attributes
        Resources r = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.DownloadingProgress);

        backgroundColor = ta.getColor(0, Color.TRANSPARENT);
        progressColor = ta.getColor(2, Color.TRANSPARENT);
        borderColor = ta.getColor(4, Color.WHITE);
        // The attribute is taken as a diameter; half of it is kept as the radius. getDimension
        // already gives pixels; only the defaults are in dp.
        arcRadius = (int) ta.getDimension(3, dpToPx(20)) / 2;
        strokeWidth = (int) ta.getDimension(5, dpToPx(10));
        cornerSize = (int) ta.getDimension(1, dpToPx(8));
        ta.recycle();

        initPaint();
    }

    protected int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension scales by display density and the cast truncates: 20 dp gives 55 px at
        // density 2.75 and 30 px at 1.5.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // Square bounds of radius arcRadius around the centre: a 200 by 100 view with radius 20
        // gives (80, 30, 120, 70).
        arcRect = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);

        // Each corner oval is cornerSize*2 wide so its quarter arc has radius cornerSize; with
        // cornerSize 8 the top left oval spans 0 to 16 on both axes.
        topLeftCorner = new RectF(0, 0, cornerSize * 2, cornerSize * 2);
        topRightCorner = new RectF(w - cornerSize * 2, 0, w, cornerSize * 2);
        bottomRightCorner = new RectF(w - cornerSize * 2, h - cornerSize * 2, w, h);
        bottomLeftCorner = new RectF(0, h - cornerSize * 2, cornerSize * 2, h);
    }

    private void buildRoundedPath(Canvas canvas) {
        if (path == null) {
            path = new Path();
        }
        path.reset();

        // Before the first size change the corner rectangles are null and the path stays empty.
        // The four quarter arcs run clockwise from the left edge, arcTo joins each one to the
        // previous end with a straight line, and the fill closes the last gap into a rounded
        // rectangle.
        if (topLeftCorner != null) {
            path.arcTo(topLeftCorner, 180, 90);
            path.arcTo(topRightCorner, 270, 90);
            path.arcTo(bottomRightCorner, 0, 90);
            path.arcTo(bottomLeftCorner, 90, 90);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);

        // The separate layer limits the CLEAR pass to the pixels painted here, which
        // restoreToCount then composites onto the canvas.
        int layerBackup = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        buildRoundedPath(canvas);
        canvas.drawPath(path, paint);

        // Under CLEAR the paint colour does not show; the sector is punched out of the layer.
        paint.setXfermode(clearMode);

        // 3.6 degrees per percent, so progress 25 sweeps 90 degrees and 100 a full circle; the
        // sweep starts at the 3 o'clock position, runs clockwise and includes the centre.
        int processPosition = (int) (3.6 * progress);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(arcRect, 0, processPosition, true, paint);
        // reset here!
        paint.setXfermode(null);

        canvas.restoreToCount(layerBackup);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread; the redraw happens later on the UI thread.
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

}

/*
 * Draws a horizontal progress bar whose 0–100 progress is overlaid with a centered text label. The
 * label is a string resource followed by the progress formatted with two decimals and a percent
 * sign. Each onDraw lets ProgressBar paint the bar first and then writes the label on top.
 */
package com.lanmera.update.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;

import java.text.DecimalFormat;

public class DownloadProgressBar extends ProgressBar {
    private Context context;
    private Paint paint;

    public DownloadProgressBar(Context context) {
        // Passing progressBarStyleHorizontal gives the code-built bar a horizontal style, while
        // the XML constructor takes its style from attrs.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is drawn after super.onDraw so that it sits above the bar drawable.
        drawProgressText(canvas);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_apk_progress_bar));
        // With a max of 100, getProgress reads directly as a percentage for the label.
        setMax(100);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLUE);
        // Paint.setColor replaces the alpha as well, so setAlpha has to come after it or it would
        // be overwritten.
        paint.setAlpha(100);

        paint.setTextAlign(Paint.Align.LEFT);
        float textSize = DensityUtil.spToPx(context, 14.0F);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
    }

    private void drawProgressText(Canvas canvas) {
        String text = getText();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the bounds' center from the view's center centers the text on both axes. For
        // example, a 200-wide view and bounds centerX 60 give x = 100 - 60 = 40. The y value works
        // the same way because the text bounds are relative to the baseline.
        canvas.drawText(text, getWidth() / 2 - bounds.centerX(), getHeight() / 2 - bounds.centerY(), paint);
    }

    /**
     * Progress is an int, so the decimals are always zero: 37 becomes "37.00%".
     */
    private String getText() {
        return getResources().getString(R.string.upgrade_download_apk_progress)
                + new DecimalFormat("#0.00").format(getProgress()) + "%";
    }
}

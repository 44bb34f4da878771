/*
 * Shows an indeterminate spinning drawable with the last reported progress drawn on top as centred
 * percentage text. setProgress formats the text, and onDraw paints it after the superclass has
 * drawn the bar. Before the first setProgress no text is written.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baiwan.pk.R;

public class LoadingProgressBar extends ProgressBar {

    private String progressText;

    private Paint textPaint = new Paint();
    private Rect textBounds = new Rect();

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();

        // These defaults hold without attrs and for any attribute the layout does not set.
        int textSize = 30;
        int textColor = Color.WHITE;
        Drawable indeterminateDrawable = null;

        // Only the three platform attributes listed are read; their positions in this array are
        // the indices used below.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.textSize,
                    android.R.attr.textColor,
                    android.R.attr.indeterminateDrawable
            });
            try {
                textSize = typedArray.getDimensionPixelSize(0, textSize);
                textColor = typedArray.getColor(1, Color.WHITE);
                indeterminateDrawable = typedArray.getDrawable(2);
            } finally {
                typedArray.recycle();
            }
        }

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // A layout that sets no indeterminateDrawable gets the bundled loading drawable.
        if (indeterminateDrawable == null) {
            indeterminateDrawable = getResources().getDrawable(R.drawable.exo_player_loading);
        }
        setIndeterminateDrawable(indeterminateDrawable);
        setIndeterminate(true);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is built before the super call, so it changes even though an indeterminate
        // ProgressBar does not move its own progress; 42 becomes "42%".
        progressText = progress + "%";

        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressText != null) {
            textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);

            // Text bounds are measured relative to an origin on the baseline, so subtracting their
            // centre places the text's visual centre at the view centre: width 200 with a bounds
            // centre of 30 gives x = 70, and height 100 with a centre of -10 gives y = 60.
            int x = getWidth() / 2 - textBounds.centerX();
            int y = getHeight() / 2 - textBounds.centerY();

            canvas.drawText(progressText, x, y, textPaint);
        }
    }
}

/*
 * Draws a vertical column of upper-cased section letters and lets a touch or drag pick one of
 * them. drawLetters splits the view height into bands and stores the band height, and onTouchEvent
 * later divides the touch y by that height to get a letter index. selectSection clamps the index,
 * records it for highlighting, redraws, and tells the registered SectionListener.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.common.util.CollectionUtils;

public class AlphabetFastScroller extends View {

    /**
     * Callback for a chosen section; it fires on touch, and on selectSection only when scroll is
     * true.
     */
    public static interface SectionListener {
        public void onSectionSelected(int section);
    }

    private SectionListener listener;

    private Paint paint;
    /**
     * Each entry must be an Integer character code, because drawLetters casts it and draws it as a
     * char. When this is null or empty, nothing is drawn and selectSection ignores every call.
     */
    private Object[] sections;

    /**
     * Height of one letter band, recomputed on every draw as height / (sections + 1); for example,
     * a height of 270 with 26 sections gives 10.
     */
    private int sectionHeight;
    private int centerX;

    private int selectedColor;
    private int defaultColor;

    /**
     * -1 means no letter is highlighted; otherwise it always lies in 0..sections.length-1 after
     * clamping.
     */
    private int selectedIndex = -1;

    public AlphabetFastScroller(Context context) {
        super(context);
        init(context);
    }

    public AlphabetFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphabetFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setFastScrollListener(SectionListener listener) {
        this.listener = listener;
    }

    /**
     * Centre alignment makes the x passed to drawText the middle of each glyph, which is why
     * drawLetters passes half the view width.
     */
    protected void init(Context context) {
        Resources res = context.getResources();
        defaultColor = res.getColor(R.color.default_hint_text_color);
        selectedColor = res.getColor(R.color.fast_scroll_selected_color);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.sp_11));
        paint.setColor(defaultColor);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Letter i's glyph sits in the band ending at its baseline (i + 1) * sectionHeight,
                // so the band index is the letter index. For example, sectionHeight 10 and y = 35
                // give 3. sectionHeight is only set during drawing.
                selectSection((int) (event.getY() / sectionHeight), true);
                break;
        }

        // With View's default handling, MOVE events only keep arriving if super consumes the DOWN,
        // for example when this view is clickable.
        return super.onTouchEvent(event);
    }

    /**
     * The check skips repeat selections of the same index. The index is clamped into range, so 30
     * with 26 sections highlights index 25. The listener still receives the index as passed, not
     * the clamped value. Passing scroll false only updates the highlight without notifying the
     * listener.
     */
    public void selectSection(int index, boolean scroll) {
        if (!CollectionUtils.isEmpty(sections) && index != selectedIndex) {
            selectedIndex = Math.max(Math.min(index, sections.length - 1), 0);

            invalidate();

            if (listener != null && scroll) {
                listener.onSectionSelected(index);
            }
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLetters(canvas);
    }

    protected void drawLetters(Canvas canvas) {
        if (sections != null && sections.length > 0) {
            // Recomputed on each draw, so a resized view gets new bands without any other call.
            centerX = getWidth() / 2;
            sectionHeight = getHeight() / (sections.length + 1);

            for (int i = 0; i < sections.length; i++) {
                // Only the entry equal to selectedIndex uses the selected colour; all others are
                // reset to the default colour because the paint is shared.
                paint.setColor(selectedIndex == i ? selectedColor : defaultColor);
                canvas.drawText(("" + (char) ((Integer) sections[i]).intValue()).toUpperCase(),
                        centerX, (i + 1) * sectionHeight, paint);
            }
        }
    }

    /**
     * No invalidate happens here, so the new letters appear only on the next redraw.
     */
    public void setSections(Object[] sections) {
        this.sections = sections;
    }
}

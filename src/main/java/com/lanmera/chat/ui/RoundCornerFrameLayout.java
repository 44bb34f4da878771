/*
 * A FrameLayout whose outline is a rounded rectangle over the whole view. Clipping to that outline
 * is turned on, so the children are cut at the corners.
 */
package com.lanmera.chat.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to rounded corners (8dp unless setRadius says otherwise).
 */
public class RoundCornerFrameLayout extends FrameLayout {

    private float radius;

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 8 dp in pixels; for example, a density of 3.0 gives 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the radius field on every query, so a new radius shows on the next one.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * Takes pixels, not dp. invalidateOutline makes the view ask the provider again.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }
}

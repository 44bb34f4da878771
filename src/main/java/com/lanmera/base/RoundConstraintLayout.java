/*
 * A ConstraintLayout whose content is clipped to a rounded outline on API 21 and above. The corner
 * radius is read from a styled attribute or set in code.
 */
package com.lanmera.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.lanmera.res.Styleable;

public class RoundConstraintLayout extends ConstraintLayout{

    private float radius;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.RoundConstraintLayout);
        // Index 0 of the styleable array holds the radius; getDimensionPixelOffset truncates it to
        // whole pixels and gives 0, meaning square corners, when the attribute is absent.
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();
    }

    /**
     * The new radius takes effect only at the next size change, because the outline provider is
     * built in onSizeChanged.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new provider is made with the current size each time, so the outline follows the
            // bounds; below Lollipop nothing is clipped.
            setOutlineProvider(new RoundOutlineProvider(w, h, radius));
            setClipToOutline(true);
        }
    }
}

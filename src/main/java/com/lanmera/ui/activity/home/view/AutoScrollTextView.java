/*
 * Switches between two single-line TextViews, sliding the old text up and out while the new text
 * slides in from below. Text size and color come from the AutoScrollTextView styleable attributes
 * and are applied to each TextView the factory creates. The slide animations are built in the
 * constructor but only take effect after setupAnimations is called.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanmera.R;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    private float textSize;      //文字大小
    private int textColor;       //文字颜色

    private int duration = 500;  //切换动画时长
    private Animation inAnimation;
    private Animation outAnimation;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView);
        // Indexes 1 and 0 are positions in the styleable array; size defaults to 30 pixels and
        // color to black when the attribute is absent.
        textSize = typedArray.getDimension(1, 30);
        textColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        initAnimations();
    }

    private void initAnimations() {
        // setFactory makes the switcher create its children through makeView, so textSize and
        // textColor must already be read when this runs.
        setFactory(this);

        // Offsets are absolute pixels: new text starts 100 below its place and old text ends 100
        // above it, each over 500 ms.
        inAnimation = new TranslateAnimation(0, 0, 100, 0);
        inAnimation.setDuration(duration);
        inAnimation.setInterpolator(new AccelerateInterpolator());

        outAnimation = new TranslateAnimation(0, 0, 0, -100);
        outAnimation.setDuration(duration);
        outAnimation.setInterpolator(new AccelerateInterpolator());
    }

    public void setupAnimations() {
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextColor(textColor);
        //文字大小以像素为单位
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        t.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return t;
    }

    /**
     * Reads the text of the currently shown child, which exists once the factory has created the
     * views.
     */
    public String getText() {
        return ((TextView) getCurrentView()).getText().toString();
    }

}

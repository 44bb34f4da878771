package com.lanmera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baiwan.pk.R;

/**
 * 匹配中提示: the running dots and "matching" text shown while a match is sought; the screens only
 * show or hide it.
 */
public class MatchLoadingView extends LinearLayout {

    public MatchLoadingView(Context context) {
        this(context, null);
    }

    public MatchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.match_loading_view, this);
    }
}

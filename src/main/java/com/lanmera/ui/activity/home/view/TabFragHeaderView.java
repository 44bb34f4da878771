/*
 * A RelativeLayout whose children come from the widge_frag_header layout, inflated by every
 * constructor so the header is built the same way in code or from XML.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.baiwan.pk.R;

/**
 * header view
 */
public class TabFragHeaderView extends RelativeLayout {

    public TabFragHeaderView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public TabFragHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public TabFragHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views as children.
     */
    private void inflateLayout(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.widge_frag_header, this);
    }
}

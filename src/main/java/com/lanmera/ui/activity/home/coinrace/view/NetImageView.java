/*
 * An image view that loads a remote url through Glide, using the Context given at construction.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * 该图片是可以加载网络图片的ImageView
 */

public class NetImageView extends AppCompatImageView {
    private String imageUrl;
    private Context context;

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * A null or empty url is ignored, leaving the stored url and the current image unchanged; any
     * other url is stored and loaded at once.
     */
    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageUrl = url;
            loadImage();
        }
    }

    private void loadImage() {
        Glide.with(context).load(imageUrl).into(this);
    }
}

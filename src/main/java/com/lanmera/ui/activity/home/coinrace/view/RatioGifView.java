package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmera.common.util.Logger;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * 设置长宽比的GifView. 如果设置了长宽比时，会取First宽度，作为View宽度，然后乘以长宽比.
 */

public class RatioGifView extends GifImageView {

    /**
     * Height is width times this ratio; 0.5625 gives 16:9.
     */
    private float ratio = 0.5625f;
    private Context context;
    private String imageUrl;

    public RatioGifView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 设置长宽比例.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The height is truncated to an int. For a measured width of 1080 at 0.5625, the product
        // is 607.5 and the height becomes 607.
        int measuredHeight = (int) (getMeasuredWidth() * ratio);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setImageUrl(String imageUrl) {
        // A null or empty URL is ignored, and the previous image and imageUrl stay.
        if (!TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = imageUrl;
            loadImage();
        }
    }

    private void loadImage() {
        // asFile() makes Glide return the downloaded file rather than a decoded bitmap, so the GIF
        // decoding is left to GifImageView.
        Glide.with(context).asFile().load(imageUrl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                Logger.log("TEST1234" , file.getAbsolutePath());
                // submit() answers on Glide's worker thread; the view is set on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        RatioGifView.this.setImageURI(Uri.parse("file://" + file.getAbsolutePath()));
                    }
                });
                // Returning false lets Glide carry on with its normal handling after this
                // listener.
                return false;
            }
        }).submit();
    }
}

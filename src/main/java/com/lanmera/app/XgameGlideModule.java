package com.lanmera.app;

import android.content.Context;

import com.baiwan.pk.R;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's Glide module: the glide compiler makes from it the ImageLoader API
 * (ImageLoader.with(...).load(...)).
 */
@GlideModule(glideName = "ImageLoader")
public final class XgameGlideModule extends AppGlideModule {

    /** Glide keeps its requests under their own tag id: views such as ResourceRowView's set their own tags. */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.glide_tag);
    }
}

package com.lanmera.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: the glide compiler makes from it the ImageLoader API
 * (ImageLoader.with(...).load(...)).
 */
@GlideModule(glideName = "ImageLoader")
public final class XgameGlideModule extends AppGlideModule {
}

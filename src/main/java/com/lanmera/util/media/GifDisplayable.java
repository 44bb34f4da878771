/*
 * Decodes the source's local path as an animated GIF and sets it on the view. A blank path or an
 * IOException leaves the view's current image unchanged.
 */
package com.lanmera.util.media;

import android.widget.ImageView;

import com.lanmera.util.StringUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifDisplayable extends AbstractDisplayable {

  public GifDisplayable(ImageSource source) {
    super(source);
  }

  @Override
  public void display(ImageView imageView) {
    try {
      if (!StringUtil.isBlankOrNullString(source.getPath()))
        imageView.setImageDrawable(new GifDrawable(source.getPath()));
    } catch (IOException e) {
    }
  }
}

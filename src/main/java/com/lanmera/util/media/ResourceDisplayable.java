/*
 * Shows a drawable resource by parsing the source's path back into the int id; a non-numeric path
 * throws NumberFormatException.
 */
package com.lanmera.util.media;

import android.widget.ImageView;

public class ResourceDisplayable extends AbstractDisplayable{
  public ResourceDisplayable(ResourceIdSource source) {
    super(source);
  }

  @Override
  public void display(ImageView imageView) {
    // resource id displayed directly
    imageView.setImageResource(Integer.valueOf(source.getPath()));
  }
}

/*
 * Pairs an image source with the logic that renders it into an ImageView.
 */
package com.lanmera.util.media;

import android.widget.ImageView;

public interface Displayable {

  void display(ImageView image);

  ImageSource getSource();

}

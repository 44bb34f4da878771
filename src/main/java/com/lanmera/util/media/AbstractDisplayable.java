/*
 * Base for displayables that stores the image source given at construction and returns it;
 * subclasses supply display.
 */
package com.lanmera.util.media;

public abstract class AbstractDisplayable implements Displayable {
  @Override
  public ImageSource getSource() {
    return source;
  }

  protected ImageSource source;

  public AbstractDisplayable(ImageSource source) {
    this.source = source;
  }
}

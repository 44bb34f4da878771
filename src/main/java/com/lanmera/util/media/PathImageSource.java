/*
 * Source that uses one string as both URL and display path. Download results are ignored, so the
 * path never changes after construction.
 */
package com.lanmera.util.media;

public class PathImageSource implements PathSource {
  protected String path;

  @Override
  public String getPath() {
    return path;
  }

  public PathImageSource(String url) {
    path = url;
  }

  @Override
  public String getUrl() {
    return path;
  }

  @Override
  public void setSuccess(boolean success) {

  }

  @Override
  public void setLocalPath(String path) {

  }
}

/*
 * Wraps an Android resource id and exposes it as a decimal string for both path and URL, so
 * ResourceDisplayable can parse it back. Download callbacks are ignored.
 */
package com.lanmera.util.media;

public class ResourceIdSource implements ImageSource {
  protected int resId;

  // resource id only
  @Override
  public String getPath() {
    return Integer.valueOf(resId).toString();
  }

  public ResourceIdSource(int res) {
    this.resId = res;
  }

  @Override
  public String getUrl() {
    return Integer.valueOf(resId).toString();
  }

  @Override
  public void setSuccess(boolean success) {

  }

  @Override
  public void setLocalPath(String path) {

  }
}

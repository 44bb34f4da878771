/*
 * Image source whose remote address is fixed at construction, while its display path stays null
 * until setLocalPath supplies one. The success flag is stored but never read here.
 */
package com.lanmera.util.media;

public class DeferredPathSource implements PathSource {

  protected String path;
  protected boolean enabled;
  protected String label;

  public DeferredPathSource(String path) {
    this.path = path;
  }

  @Override
  public String getUrl() {
    return path;
  }

  @Override
  public void setSuccess(boolean success) {
    this.enabled = success;
  }

  @Override
  public void setLocalPath(String path) {
    this.label = path;
  }

  @Override
  public String getPath() {
    return label;
  }
}

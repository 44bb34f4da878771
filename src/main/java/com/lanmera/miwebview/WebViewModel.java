package com.lanmera.miwebview;

import android.text.TextUtils;

/**
 * The web-kernel package to download (miWebView/get_miwebview): its url and the MD5 the
 * download is checked against.
 */
public class WebViewModel {
  private String url;
  private String md5;

  public String getUrl() {
    return url;
  }

  public String getMd5() {
    return md5;
  }

  /**
   * True when there is no model, or it lacks the url or the md5.
   */
  public static boolean checkInValid(WebViewModel model) {
    return model == null || TextUtils.isEmpty(model.url) || TextUtils.isEmpty(model.md5);
  }

  @Override
  public String toString() {
    return "WebViewModel{url='" + url + "', md5='" + md5 + "'}";
  }
}

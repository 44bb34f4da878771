/*
 * Retrofit endpoint returning the WebViewModel that supplies the package URL and MD5.
 */
package com.lanmera.miwebview;

import com.lanmera.common.api.Call;

public interface MiWebViewApi {

  @retrofit2.http.GET("miWebView/get_miwebview")
  Call<WebViewModel> getWebViewModel();
}

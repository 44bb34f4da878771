/*
 * WebViewClient that serves a page's resources from a local cache when that cache is current. The
 * constructor checks once, through CacheManager, whether the cache for url is up to date, and
 * starts a DownloadManager2 download if it is not. shouldInterceptRequest then answers each
 * request from the cached file, or falls back to the default handling. Navigation stays inside the
 * view, and SSL errors cancel the load.
 */
package com.lanmera.miwebview;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;

import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.preloadcache.DownloadManager2;

import java.io.File;
import java.io.FileInputStream;

public class PreloadWebViewClient extends WebViewClient {
  private String url;
  private int preloadId;
  /**
   * Set only at construction. It is false when resourcesDomainName is empty or the cache was
   * stale, so a download started here does not enable cache hits for this instance.
   */
  private boolean isCached;

  public PreloadWebViewClient(String url, int preloadId, String resourcesDomainName, Context context){
    this.url = url;
    this.preloadId = preloadId;
    if (!TextUtils.isEmpty(resourcesDomainName)){
      isCached = CacheManager.isUpToDate(this.url);
      if (!isCached){
        DownloadManager2.getInstance().download(context.getApplicationContext(), resourcesDomainName, this.url, null);
      }
    }
  }
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse response = loadFromCache(url);
    if (response == null){//没缓存命中，请求原始资源
      return super.shouldInterceptRequest(view, url);
    }
    return response;
  }

  private WebResourceResponse loadFromCache(String url){
    if (isCached){
      try {
        // Each request URL maps to its own cache path. The MIME type is taken from the URL, the
        // encoding is given as UTF-8, and the opened stream is handed to the response.
        String cachePath = CacheManager.getSafeCachePath(url);
        if (CacheManager.fileExists(cachePath)){
          return new WebResourceResponse(CacheManager.getMimeType(url), "utf-8", new FileInputStream(new File(cachePath)));
        }
      } catch (Exception e) {
        // Any failure while opening the file is printed and treated as a cache miss.
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // Returning false lets the WebView load every URL itself.
    return false;
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling stops the load rather than continuing past the certificate error.
    handler.cancel();
  }
}

/*
 * WebView that pins text zoom at 100 percent in every constructor. Through checkAndLoadUrl it
 * loads a URL while firing a separate GET to the same URL, so an HTTP error status can be reported
 * through the caller's WebViewClient. A static helper sorts throwables into WebView-provider
 * failures and others by their stack trace text.
 */
package com.oppo.oms.webplus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oppo.oms.net.OMSHttpResponse;
import com.oppo.oms.net.OMSStringRequest;
import com.oppo.oms.utils.OMSLog;

public class TimeoutCheckWebView extends WebView {

    public TimeoutCheckWebView(Context context) {
        super(context);
        setDefaultTextZoom();
    }

    public TimeoutCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultTextZoom();
    }

    public TimeoutCheckWebView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setDefaultTextZoom();
    }

    private void setDefaultTextZoom() {
        getSettings().setTextZoom(100);
    }

    public void checkAndLoadUrl(String url, int tag, WebViewClient client) {
        super.loadUrl(url);
        // The probe runs alongside the WebView load, not before it, so the page starts loading at
        // once.
        checkNetAvail(url, tag, client);
    }

    private void checkNetAvail(final String url, int tag, final WebViewClient client) {
        OMSHttpResponse.ResponseListener responseListener = new OMSHttpResponse.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(OMSHttpResponse.OMSHttpError error) {
                // 对于一些http code 所对应的为加载失败的情况进行处理，例如400，403，404，500，502等，
                // 一些没有下发http响应码的错误并不做处理，例如网络异常，服务器失联等
                if(error != null &&  error.getResponseCode() >= 400) {
                    OMSLog.i("checkNetAvail netAvail false");
                    // Every status of 400 or more is reported as ERROR_TIMEOUT with the response
                    // message, e.g. a 404 becomes ERROR_TIMEOUT; a success needs no action.
                    client.onReceivedError(TimeoutCheckWebView.this, WebViewClient.ERROR_TIMEOUT, error.getMessage(), url);
                }
            }
        };
        OMSStringRequest request = new OMSStringRequest(url, responseListener);

        // Connect limit of 5000 ms; the request is tagged with the caller's value.
        request.setConnectTimeoutMills(5000);
        request.setTag(tag);
        request.get();
    }

    public static Pair<Boolean, String> isWebViewPackageException(Throwable error){
        String originErrorMessage;
        // The message comes from the cause when there is one, else from the throwable itself.
        if(error.getCause() == null){
            originErrorMessage = error.toString();
        } else {
            originErrorMessage = error.getCause().toString();
        }
        String stackString = Log.getStackTraceString(error);
        // The full stack trace text is searched, including any "Caused by" sections, so a match
        // anywhere in the cause chain counts.
        boolean isWebViewPackageException = stackString.contains("android.content.pm.PackageManager$NameNotFoundException")
                || stackString.contains("java.lang.RuntimeException: Cannot load WebView")
                || stackString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed");
        if (isWebViewPackageException){
            return new Pair<>(true, "WebView load failed, " + originErrorMessage);
        } else {
            return new Pair<>(false, originErrorMessage);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any exception from the platform call is logged and swallowed.
        try{
            super.setOverScrollMode(mode);
        } catch (Exception e){
            OMSLog.detailI(e.getMessage());
        }
    }
}

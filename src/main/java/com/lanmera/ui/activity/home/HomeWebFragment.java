/*
 * Shows one web page inside a pull-to-refresh container on a home tab. The page address comes from
 * the fragment arguments. onCreateView builds the web view and attaches it, then onViewCreated
 * loads either the url or a bundled offline page. The offline page replaces navigation when there
 * is no network and replaces the page on main-frame errors, and tapping it retries the url. The
 * fragment listens on EventBus from onCreate to onDestroy, and a successful login appends a signed
 * query to the url and reloads it. The web view is destroyed in onDestroyView and built again on
 * the next onCreateView.
 */
package com.lanmera.ui.activity.home;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baiwan.pk.R;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.URLUtil;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebResourceError;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.account.event.ResultEvent;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.ui.view.CommonWebView;
import com.lanmera.util.StringUtil;
import com.lanmera.util.UrlSigner;
import com.lanmera.util.WebViewUtils;
import com.lanmera.util.webjs.WebJsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWebFragment extends BaseHomeFragment {

    private static final String TAG = HomeWebFragment.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private WebView webView;
    private WebJsBridge jsBridge;
    /**
     * Page address. It is read from the "load_url" argument and may be extended with a signed
     * query after login, and later refreshes and retries reuse it.
     */
    private String url;

    public static HomeWebFragment newInstance(String url) {
        HomeWebFragment homeWebFragment = new HomeWebFragment();
        // Set on the field and also stored in the arguments; onCreate reads it back from the
        // arguments, which are kept when the system re-creates the fragment.
        homeWebFragment.url = url;
        Bundle args = new Bundle();
        args.putString("load_url", url);
        homeWebFragment.setArguments(args);
        return homeWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("load_url");
        }
        // Registration lasts until onDestroy, which outlives the view, so onLoginResult must check
        // webView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frag_web, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.tab_container);
        contentLayout = (LinearLayout) view.findViewById(R.id.fl_content);
        initWebView();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        // onDestroyView nulls the web view, so each new view hierarchy gets a fresh one.
        if (webView == null) {
            webView = new CommonWebView(getContext());
            webView.setWebViewClient(new WebViewClient());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true cancels the requested navigation and shows the offline page
                    // instead; false lets the web view load it normally.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        webView.loadUrl("file:///android_asset/no_network.html");
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling aborts the load on any certificate error, so such pages are never
                    // shown.
                    handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // An error on the main frame replaces the whole page with the offline page.
                    if (request.isForMainFrame()) {
                        webView.loadUrl("file:///android_asset/no_network.html");
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Stops the refresh spinner when any page finishes, the offline page included.
                    refreshLayout.setRefreshing(false);
                }
            });
            jsBridge = new WebJsBridge(webView);
            // Page scripts reach the bridge under the name xgameNative.
            webView.addJavascriptInterface(jsBridge, "xgameNative");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Runs on every onCreateView, so each new content layout receives the web view built for
        // it.
        contentLayout.addView(webView, layoutParams);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Logger.log(TAG, "mUrl: " + url);
                    // Loads the stored url rather than reloading the current page, so a pull on
                    // the offline page returns to the real content.
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl("file:///android_asset/no_network.html");
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Reports the tap as a click, which the suppressed
                        // ClickableViewAccessibility lint check expects from touch listeners.
                        webView.performClick();
                        // Tapping the offline page retries the original url
                        if ("file:///android_asset/no_network.html".equals(
                                webView.getUrl())) {
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                webView.loadUrl(url);
                            } else {
                                ToastUtil.show(getContext(), R.string.chat_game_picker_no_data_hint);
                            }
                        }
                        break;
                }
                // Returning false passes the event on, so the page still handles its own taps and
                // scrolling.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webView == null) {
            return;
        }
        // No network, a blank url, or a url URLUtil rejects all lead to the offline page, where a
        // tap retries.
        if (!NetworkUtils.isNetworkAvailable(getContext())
                || StringUtil.isBlankOrNullString(url)
                || !URLUtil.isValidUrl(url)) {
            webView.loadUrl("file:///android_asset/no_network.html");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean needsRefresh() {
        // A refresh is reported as needed only when the web view has history to go back to.
        return webView != null ? webView.canGoBack() : false;
    }

    @Override
    public void onTabVisible() {
        if (null != webView) {
            // Each time the tab becomes visible the web view steps back one page; with no history
            // this does nothing.
            webView.goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing and nulling the web view makes initWebView build a new one and lets
        // onLoginResult skip loading.
        WebViewUtils.destroy(webView);
        webView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(ResultEvent result) {
        // The isSignedUrl check signs the url only once. Example: the first successful event
        // appends getSignedQuery() and reloads, and a repeated event finds the url signed and does
        // nothing.
        if ((result != null) && result.success
                && !StringUtil.isBlankOrNullString(url)
                && !UrlSigner.isSignedUrl(url)) {
            url += UrlSigner.getSignedQuery();
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }
}

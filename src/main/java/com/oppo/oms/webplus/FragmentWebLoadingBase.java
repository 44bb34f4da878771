/*
 * Fragment that hosts a web view created in code inside a container and switches between that
 * container and an error/loading view. onCreateView configures the view, and then initData reads
 * the start URL and title from the arguments and either loads the URL or, when offline, shows the
 * error view. The shared mWebClient routes every navigation, page start, page finish and error
 * into the overridable custom* hooks, which toggle the container against the error view. Back
 * presses are consumed only when interruptBackKey is true, which comes from the start URL's query
 * or the setter. A consumed press closes the activity, shows the error view or calls the page's
 * back() function.
 */
package com.oppo.oms.webplus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.OMSApkUtils;
import com.oppo.oms.utils.OMSDeviceUtils;
import com.oppo.oms.utils.OMSLog;
import com.oppo.oms.utils.OMSUtils;
import com.oppo.oms.utils.WeakHandler;

import java.util.Locale;

/**
 * 加载网页的Fragment基类，网络不可用或加载出错时显示错误页
 */
public class FragmentWebLoadingBase extends Fragment implements IFragmentBackHandler {
    /**
     * These are argument keys read in initData. The first holds the URL that is loaded first and
     * reloaded on error-view clicks; the second holds the title pushed to the activity in
     * onCreateOptionsMenu.
     */
    public static String WEB_VIEW_INIT_URL = "web_view_init_url";
    public static String WEB_VIEW_DEFAULT_TITLE = "web_view_default_title";

    protected TimeoutCheckWebView mWebView;

    protected WebErrorView mWebErrorView;

    private LinearLayout webContainer;

    protected String mLanguage;
    protected String mCountry;
    protected String mTitle;
    /**
     * When true, onBackPressed consumes the back key. It is set from the start URL's
     * interruptbackkey parameter or through setKeyInteruptBackKey.
     */
    private boolean interruptBackKey = false;

    /**
     * Time in milliseconds of the last accepted runJSMethod call, used for its 200 ms debounce.
     */
    private long lastJsRunTime;

    public static FragmentWebLoadingBase newInstance() {
        FragmentWebLoadingBase fragment = new FragmentWebLoadingBase();
        return fragment;
    }

    public FragmentWebLoadingBase() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_none_ref_webview, container, false);
        // initView must run first, because initData uses the error view and container that it
        // binds.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //fragment headView适配
        if (isAdded() && !TextUtils.isEmpty(mTitle)) {
            // The isAdded check guarantees that getActivity is non-null here.
            getActivity().setTitle(mTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void initData() {
        // Arguments must be set before onCreateView. A missing URL becomes "", which skips the
        // back-key parsing and leaves the flag at its current value.
        final String initUrl = getArguments().getString(WEB_VIEW_INIT_URL, "");
        mTitle = getArguments().getString(WEB_VIEW_DEFAULT_TITLE);
        setHasOptionsMenu(true);
        parseInterruptBackKey(initUrl);
        // The listener captures initUrl, so tapping the error view retries the start URL rather
        // than the page that failed.
        mWebErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击错误页重新加载
                requestUrl(initUrl, FragmentWebLoadingBase.this.hashCode());
            }
        });
        boolean netState = OMSUtils.isConnectNet(mWebErrorView.getContext());
        mCountry = Locale.getDefault().getCountry();
        // Joins the locale language and the device language tag with a slash, for example "en/"
        // followed by the tag. Neither this field nor mCountry is read in this class.
        mLanguage = Locale.getDefault().getLanguage() + "/" + OMSDeviceUtils.getLanguageTag(mWebErrorView.getContext());
        // When offline, nothing is loaded and the error view is shown in its failed state. When
        // online, the load or preload starts.
        if (!netState) {
            mWebErrorView.endLoading(false);
            webContainer.setVisibility(View.GONE);
        } else {
            requestUrl(initUrl, hashCode());
        }
    }

    protected void initView(View view) {
        webContainer = (LinearLayout) view.findViewById(R.id.wv_container);
        mWebErrorView = (WebErrorView) view.findViewById(R.id.web_error_view);
        // The web view is created with the activity context and added to the container, which is
        // why onDestroy detaches it from that parent.
        mWebView = new TimeoutCheckWebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(mWebView);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setFadingEdgeLength(0);

        // Returning true consumes long presses, so the web view performs no default long-press
        // action.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        mWebView.getSettings().setSupportZoom(false);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());

        WebSettings webSettings = mWebView.getSettings();
        // Hardware layers are used from KitKat on, and software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webSettings.setLoadsImagesAutomatically(false);
        }

        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 设置默认缩放的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // 禁止使用触摸方式缩放
        webSettings.setSupportZoom(false);

        // Appends " usercenter/" plus this app's version name to the default user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + " usercenter/" + OMSApkUtils.getVersionName(mWebView.getContext(), mWebView.getContext().getPackageName()));
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Database storage goes under the app-private "database" directory returned by getDir.
        String appCacheDir = mWebView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCacheDir);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Returns the shared mWebClient field. initView calls this, so an override installs a
     * different client, but requestUrl still passes mWebClient to checkAndLoadUrl.
     */
    public WebViewClient getWebViewClient() {
        return mWebClient;
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    /**
     * With preload on, the subclass's preLoad runs and customPageStart shows the loading state,
     * leaving url and requestKey unused. Otherwise the URL goes to the web view together with
     * requestKey and mWebClient.
     */
    protected void requestUrl(String url, int requestKey) {
        if (isNeedPreLoad()) {
            preLoad();
            customPageStart();
        } else {
            mWebView.checkAndLoadUrl(url, requestKey, mWebClient);
        }
    }

    public void preLoad() {

    }

    public boolean isNeedPreLoad() {
        return false;
    }

    public WebView getWebView() {
        return mWebView;
    }


    /**
     * Returns true when this fragment consumed the key, and false so the host handles it normally.
     * When the error view is visible, the activity finishes whether online or not. When offline
     * with the page visible, the view switches to the error view. When online with the page
     * visible, the page's back() is called if the page defines it.
     */
    @Override
    public boolean onBackPressed() {
        boolean isHandle = false;
        if (interruptBackKey) {
            boolean netState = OMSUtils.isConnectNet(mWebErrorView.getContext());
            if (!netState) {
                if (mWebErrorView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    mWebErrorView.endLoading(false);
                    webContainer.setVisibility(View.GONE);
                }

            } else {
                if (mWebErrorView.getVisibility() == View.VISIBLE) {
                    onFinish();
                } else {
                    runJSMethod("javascript:if(window.back){back()}");
                }
            }
            isHandle = true;
        }
        return isHandle;
    }

    public void setKeyInteruptBackKey(boolean interruptBackKey) {
        this.interruptBackKey = interruptBackKey;
    }

    /**
     * 若返回键被拦截，页面返回时，调用此方法结束页面。
     */
    public void onFinish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 处理地址中需要当前页面加载url的情况
     */
    protected boolean isLoadInCurPage(String url) {
        return !TextUtils.isEmpty(url) && url.contains("LoadInCurrentPage=true");
    }

    protected boolean isJSMethod(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("javascript:");
    }

    /**
     * Calls within 200 ms of the last accepted one are dropped; for example, calls at 1000, 1150
     * and 1250 ms run, skip and run. The timestamp is recorded before the checks below, so a
     * rejected non-javascript string still starts a new window.
     */
    public void runJSMethod(String method) {
        long nowTime = System.currentTimeMillis();
        //处理方法被重复调用问题
        if (nowTime - lastJsRunTime < 200) {
            return;
        }
        lastJsRunTime = nowTime;

        if (isJSMethod(method) && isAdded() && mWebView != null) {
            OMSLog.e("run js method = " + method);
            mWebView.loadUrl(method);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its container before being destroyed, and the field is
        // nulled so later calls see no view.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        // Drops any pending 50 ms runnable from customPageFinished so that it cannot touch views
        // after destruction.
        mFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This handler processes no messages and is used only to post delayed runnables that onDestroy
     * cancels.
     */
    protected WeakHandler<FragmentWebLoadingBase> mFragmentHandler =
            new WeakHandler<FragmentWebLoadingBase>(FragmentWebLoadingBase.this) {
                @Override
                protected void handleMessage(Message msg, FragmentWebLoadingBase ref) {

                }
            };

    private void parseInterruptBackKey(String initUrl) {
        // For example, a query of "?interruptbackkey=TRUE" sets the flag to true, and any other
        // value or a missing parameter sets it to false. A parse exception leaves the flag
        // unchanged.
        if (!TextUtils.isEmpty(initUrl)) {
            try {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(initUrl);
                String value = sanitizer.getValue("interruptbackkey");
                interruptBackKey = "true".equalsIgnoreCase(value);
            } catch (Exception e){
                //ignore
            }
        }

    }

    /**
     * 监听网页是否需要跳转或者跳转的地址
     */
    protected WebViewClient mWebClient = new WebViewClient() {

        /**
         * 总是拦截，交由customShouldOverrideUrlLoading处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops WebView from handling the navigation itself.
            // customShouldOverrideUrlLoading decides instead, and by default it loads the URL in
            // this same view.
            customShouldOverrideUrlLoading(view, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }

        /**
         * 不考虑错误种类，任意错误均显示错误页
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This hands off to customReceivedError, which stops loading and swaps in the error
            // view.
            customReceivedError(view, errorCode);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start switches to the loading state and hides the page until
            // customPageFinished reveals it.
            customPageStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            customPageFinished(view, url);
        }
    };

    protected void customShouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
    }

    protected void customPageStart() {
        mWebErrorView.startLoading();
        webContainer.setVisibility(View.GONE);
    }

    protected void customPageFinished(WebView view, String url) {
        //处理某些网页中在onReceiveError 回调之后 又回调了onPageFinished这种时序情况
        if (!mWebErrorView.getFinishTag()) {
            // The reveal happens 50 ms later through mFragmentHandler, so onDestroy can cancel it.
            mFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebErrorView.endLoading(true);
                    webContainer.setVisibility(View.VISIBLE);
                }
            }, 50);
        }
    }

    protected void customReceivedError(WebView view, int errorCode) {
        // Loading is stopped so the failed page goes no further, and the container stays hidden
        // until a later finish reveals it.
        mWebView.stopLoading();
        mWebErrorView.endLoading(false);
        webContainer.setVisibility(View.GONE);
    }
}

/*
 * Hosts one web page in CommonWebFragment and reads per-page switches from the URL query.
 * isTranslucentBar picks the theme. onBackRefresh makes child pages start for a result, so this
 * page's JS onRefresh runs when they return. intercept_back sends the back key into WebView
 * history. Live instances are kept in the static activtyStack, which openPageOrPopTo walks to
 * close pages down to one whose URL contains a keyword. Links that leave the current page are
 * debounced by openNewPage into a NewPageTask. JS prompt calls run through JsCallJava and come
 * back as handler messages to handlerServerMessage.
 */
package com.oppo.oms.webplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.OMSLog;
import com.oppo.oms.webplus.js.JSCommondMethod;
import com.oppo.oms.webplus.jsbridge.JsBridgeWebChromeClient;
import com.oppo.oms.webplus.jsbridge.JsCallJava;
import com.oppo.oms.webplus.jsbridge.RainbowBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class LoadingWebActivity extends WebviewLoadingActivity {
    protected String mUrl;
    protected FragmentWebLoadingBase mFragmentWebViewLoading;
    /**
     * Set from the onBackRefresh query parameter; when true, pages opened from here use the
     * back-refresh request code, so onActivityResult triggers this page's onRefresh.
     */
    private boolean backRefresh;
    /**
     * Set from intercept_back and re-evaluated on each in-page navigation in
     * customShouldOverrideUrlLoading, so it follows the current page URL, not only the first one.
     */
    private boolean interceptBack;
    /**
     * Class names separated by '&', registered with RainbowBridge by the first page's fragment.
     */
    private String methodClassNames;
    /**
     * Static, so it is shared by every instance in the process; the top is the most recently
     * registered page still open.
     */
    private static Stack<LoadingWebActivity> activtyStack = new Stack<LoadingWebActivity>();

    // 结束页面时需要回退到的页面url关键字
    private String backToKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The URL must be read before the theme is chosen, because initUrlParam derives
        // mIsNeedRedrawTranslucentBar from it.
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        backToKeyword = getIntent().getStringExtra(EXTRA_BACK_TO_KEYWORD);
        initUrlParam();
        methodClassNames = getIntent().getStringExtra(EXTRA_METHOD_CLASS_NAMES);
        // setTheme has to run before super.onCreate, which sets the content view and adds the
        // fragment.
        if (mIsNeedRedrawTranslucentBar) {
            setTheme(R.style.OppoTitleTransparentTheme);
        } else {
            setTheme(R.style.AppBaseTheme);
        }
        super.onCreate(savedInstanceState);
        // The stack size is later read by CommonWebFragment.initJsBridge to tell whether this is
        // the first page.
        activtyStack.add(this);
    }

    /**
     * 初始化url参数：透明状态栏、返回刷新、拦截返回
     */
    protected void initUrlParam() {
        // With an empty URL the three flags are left unchanged, and the base class finishes the
        // activity.
        if (!TextUtils.isEmpty(mUrl)) {
            mIsNeedRedrawTranslucentBar = isTranslucentBarUrl(mUrl);
            backRefresh = isOnBackRefreshUrl(mUrl);
            interceptBack = isInterceptBackUrl(mUrl);
        }
    }

    private boolean isTranslucentBarUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                final Uri uri = Uri.parse(url);
                final String isTranslucentBar = uri.getQueryParameter("isTranslucentBar");
                // Opt-out flag: a missing parameter gives null and so true; only "false" in any
                // letter case turns it off, e.g. ?isTranslucentBar=False gives false.
                result = !"false".equalsIgnoreCase(isTranslucentBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean isOnBackRefreshUrl(String url) {
        boolean result = false;
        try {
            final Uri uri = Uri.parse(url);
            final String onBackRefresh = uri.getQueryParameter("onBackRefresh");
            // Opt-in and case-insensitive: onBackRefresh=TRUE gives true, and a missing parameter
            // gives false.
            result = "true".equalsIgnoreCase(onBackRefresh);
        } catch (Exception e) {

        }
        return result;
    }

    private boolean isInterceptBackUrl(String url) {
        boolean result = false;
        try {
            final Uri uri = Uri.parse(url);
            final String interceptBack = uri.getQueryParameter("intercept_back");
            // Opt-in and case-sensitive, unlike onBackRefresh: intercept_back=TRUE gives false, as
            // does a parse failure.
            result = "true".equals(interceptBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 监听新打开url的页面，进行判断是否需要终止当前页面打开新页面
     */
    private void openPageOrPopTo(String backToKeyword, String openUrl) {
        // An empty keyword means there is no page to return to, so nothing happens.
        if (!TextUtils.isEmpty(backToKeyword)) {
            List<LoadingWebActivity> activityList = new ArrayList<>();

            // An empty openUrl is the finish path: pop pages until the top one's URL contains the
            // keyword. Example: stack [A(.../home), B, C], with C finishing on keyword "home",
            // pops C then B; B is finished in the loop below, then C, and A stays open. With no
            // match, every page is popped and finished.
            if (TextUtils.isEmpty(openUrl)) {
                LoadingWebActivity lastFinishActivity = null;
                while (!activtyStack.isEmpty() && (activtyStack.peek().getLoadUrl() == null
                        || !activtyStack.peek().getLoadUrl().contains(backToKeyword))) {
                    // The first popped page is held back and finished after the others; when it is
                    // the activity whose finish started this, its keyword was already cleared, so
                    // that call takes the plain super.finish path.
                    if (lastFinishActivity == null) {
                        lastFinishActivity = activtyStack.pop();
                    } else {
                        activityList.add(activtyStack.pop());
                    }
                }

                for (LoadingWebActivity activity : activityList) {
                    activity.initActionBar();
                }

                if (lastFinishActivity != null) {
                    lastFinishActivity.finish();
                }
            } else {
                // A non-empty openUrl opens a new page that carries the keyword forward, so that
                // page can later pop back to the same target.
                if (mFragmentWebViewLoading instanceof CommonWebFragment) {
                    ((CommonWebFragment) mFragmentWebViewLoading)
                            .openNewPage(LoadingWebActivity.this, openUrl, backToKeyword);
                }
            }

        }
    }

    @Override
    protected FragmentWebLoadingBase getFragment() {
        // Kept so back handling, JS calls and title events can reach the fragment's WebView.
        mFragmentWebViewLoading = CommonWebFragment.newInstance(mUrl);
        return mFragmentWebViewLoading;
    }

    @Override
    public void onBackPressed() {
        if (mFragmentWebViewLoading != null) {
            // With intercept_back set, WebView history is used first; otherwise the fragment gets
            // the key, and the page closes only when the fragment does not consume it.
            if (interceptBack && mFragmentWebViewLoading.getWebView().canGoBack()) {
                mFragmentWebViewLoading.getWebView().goBack();
            } else if (!mFragmentWebViewLoading.onBackPressed()) {
                onBackKeyPress();
            }
        } else {
            onBackKeyPress();
        }
    }

    /**
     * Hook for subclasses; the default closes the page through finish, so keyword pop-back still
     * applies.
     */
    protected void onBackKeyPress() {
        finish();
    }

    @Override
    protected String getLoadUrl() {
        return mUrl;
    }

    public void runJSMethodOnRefresh() {
        if (mFragmentWebViewLoading != null) {
            // The guard makes this a no-op on pages that define no onRefresh.
            mFragmentWebViewLoading.runJSMethod("javascript:if(window.onRefresh){onRefresh()}");
        }
    }

    @Override
    public void finish() {
        // The keyword is cleared before popping, so finish calls made on this activity during the
        // pop take the else branch instead of recursing.
        if (!TextUtils.isEmpty(backToKeyword)) {
            String keyWord = backToKeyword;
            backToKeyword = "";
            openPageOrPopTo(keyWord, "");
        } else {
            super.finish();
            // Removed here as well as in onDestroy, so a finished page stops counting as a
            // pop-back target before it is destroyed.
            if (activtyStack.contains(this)) {
                activtyStack.remove(this);
            }
        }
    }

    private void initActionBar() {
        // Used by openPageOrPopTo to close each intermediate page it pops.
        finish();
    }

    @Override
    protected void handlerServerMessage(Message msg) {
        if (msg.what == 605) {
            JSCommondMethod.JSClientTitleEvent jsClientTitle = (JSCommondMethod.JSClientTitleEvent) msg.obj;
            // Comparing eventTag with this WebView's hashCode applies only title events meant for
            // this page's WebView.
            if (jsClientTitle != null && jsClientTitle.eventTag == mFragmentWebViewLoading.getWebView().hashCode()) {
                updateActionBar(jsClientTitle.title, jsClientTitle.isNeedBackIcon,
                        jsClientTitle.nextText, jsClientTitle.isNeedRightIcon);
            }
        }
    }

    /**
     * The back arrow is only ever hidden here, never re-shown. A non-empty nextText becomes either
     * a right-hand icon looked up from that text or plain menu text; an empty one leaves the right
     * side as it was.
     */
    public void updateActionBar(String title, boolean needBackIcon, String nextText, boolean isNeedRightIcon) {
        setTitle(title);
        if (!needBackIcon) {
            hideBackArrow();
        }
        if (!TextUtils.isEmpty(nextText)) {
            if (isNeedRightIcon) {
                setMenuIcon(JSCommondMethod.JSClientTitleEvent.getRigitIconResId(nextText));
            } else {
                setMenuText(nextText);
            }
        }
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        if (mFragmentWebViewLoading != null) {
            // Lets the page react to the right-hand action through an optional window.next
            // function.
            mFragmentWebViewLoading.runJSMethod("javascript:if(window.next){next()}");
        }
    }

    @Override
    public void onDestroy() {
        if (mActivityHandler != null) {
            // Drops pending bridge messages so none reach handlerServerMessage after the page is
            // gone.
            mActivityHandler.removeCallbacksAndMessages(null);
        }
        activtyStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from pages started with the back-refresh code make this page reload via
        // onRefresh.
        if (requestCode == REQUEST_CODE_START_ACTIVITY_BACK_REFRESH) {
            runJSMethodOnRefresh();
        }
    }

    /**
     * onAttach casts its host, so this fragment must be attached to a LoadingWebActivity.
     */
    public static class CommonWebFragment extends FragmentWebLoadingBase {
        protected LoadingWebActivity mActivity;
        /**
         * Latest delayed page-open request, kept so a newer request can cancel it.
         */
        private NewPageTask pendingPageTask;

        public static CommonWebFragment newInstance(String url) {
            Bundle bundle = new Bundle();
            bundle.putString(WEB_VIEW_INIT_URL, url);

            CommonWebFragment fragment = new CommonWebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mActivity = (LoadingWebActivity) activity;
        }

        @Override
        protected void initView(View rootView) {
            super.initView(rootView);
            // Pages always load from the network, never from the WebView cache.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            initJsBridge();
        }

        private void initJsBridge() {
            // Bridge classes are injected only when exactly one page is on the stack;
            // RainbowBridge is a singleton, so that registration serves pages opened later.
            // Example: "a.B&c.D" registers a.B, c.D and JSCommondMethod, and a name that fails
            // Class.forName is printed and skipped.
            if (activtyStack.size() == 1) {
                if (TextUtils.isEmpty(mActivity.methodClassNames)) {
                    RainbowBridge.getInstance()
                            .clazz(JSCommondMethod.class).inject();
                } else {
                    List<String> methods = new ArrayList<>();
                    methods.addAll(Arrays.asList(mActivity.methodClassNames.split("&")));
                    if (!methods.contains(JSCommondMethod.class.getName())) {
                        methods.add(JSCommondMethod.class.getName());
                    }
                    for (String className : methods) {
                        try {
                            Class<?> clazz = Class.forName(className);
                            RainbowBridge.getInstance().clazz(clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    RainbowBridge.getInstance().inject();
                }
            }
        }

        @Override
        protected void initData() {
            super.initData();
            setKeyInteruptBackKey(false);
        }

        @Override
        protected WebChromeClient getWebChromeClient() {
            return new JsBridgeWebChromeClient() {
                @Override
                public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    // Confirming at once answers the page's prompt(), and returning true keeps
                    // WebView from showing a dialog. The message is the JS call, run by
                    // JsCallJava, whose results go to the activity handler.
                    result.confirm();
                    OMSLog.e(message);
                    JsCallJava.newInstance().call(view, CommonWebFragment.this.mActivity.mActivityHandler, message);
                    return true;
                }
            };
        }

        @Override
        protected void customShouldOverrideUrlLoading(WebView view, String url) {
            // In-page navigations stay in this WebView and recompute interceptBack for the new
            // URL; any other URL opens a new activity.
            if (isLoadInCurPage(url)) {
                mActivity.interceptBack = mActivity.isInterceptBackUrl(url);
                super.customShouldOverrideUrlLoading(view, url);
            } else {
                openNewPage(view.getContext(), url);
            }
        }

        public void openNewPage(Context content, String url) {
            // Debounce: each request cancels the one still waiting, and the new one runs after 200
            // ms, so of several opens within that window only the last happens.
            if (pendingPageTask != null) {
                mFragmentHandler.removeCallbacks(pendingPageTask);
            }
            if (((LoadingWebActivity) mActivity).backRefresh) {
                pendingPageTask = new NewPageTask(content, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
            } else {
                pendingPageTask = new NewPageTask(content, url, REQUEST_CODE_START_ACTIVITY_DEFAULT);
            }
            mFragmentHandler.postDelayed(pendingPageTask, 200);

        }

        public void openNewPage(Context content, String url, String backToKeyword) {
            if (pendingPageTask != null) {
                mFragmentHandler.removeCallbacks(pendingPageTask);
            }
            // Same as the two-argument version, but the new page also receives backToKeyword.
            if (((LoadingWebActivity) mActivity).backRefresh) {
                pendingPageTask = new NewPageTask(content, url, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH, backToKeyword);
            } else {
                pendingPageTask = new NewPageTask(content, url, REQUEST_CODE_START_ACTIVITY_DEFAULT, backToKeyword);
            }
            mFragmentHandler.postDelayed(pendingPageTask, 200);
        }
    }

    /**
     * Runs on the fragment handler after the 200 ms delay and opens url.
     */
    private static class NewPageTask implements Runnable {
        private final String url;
        private final Context context;
        private int requestCode;
        private String backToKeyword;

        public NewPageTask(Context context, String url, int requestCode) {
            this.url = url;
            this.context = context;
            this.requestCode = requestCode;
        }

        public NewPageTask(Context context, String url, int requestCode, String backToKeyword) {
            this.url = url;
            this.context = context;
            this.requestCode = requestCode;
            this.backToKeyword = backToKeyword;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // http and https stay in the app in a new LoadingWebActivity; any other scheme is
                // treated as an intent URI.
                boolean isWebUrl = "http".equals(scheme) || "https".equals(scheme);
                if (isWebUrl) {
                    Intent intent = new Intent(context, LoadingWebActivity.class);
                    intent.putExtra(EXTRA_URL, url);
                    if (!TextUtils.isEmpty(backToKeyword)) {
                        intent.putExtra(EXTRA_BACK_TO_KEYWORD, backToKeyword);
                    }
                    // Starting for a result needs an Activity; from another Context the page opens
                    // without the back-refresh callback.
                    if (REQUEST_CODE_START_ACTIVITY_BACK_REFRESH == requestCode && (context instanceof Activity)) {
                        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_START_ACTIVITY_BACK_REFRESH);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector and adding BROWSABLE limits the parsed
                        // intent to implicit resolution among browsable activities.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        if (activityInfo != null) {
                            // Only activities of apps flagged FLAG_SYSTEM are started; anything
                            // else is silently ignored.
                            if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                                context.startActivity(intent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // If parsing or starting fails, the URL falls back to a plain ACTION_VIEW
                        // intent with the same system-app rule.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        if (activityInfo != null) {
                            if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                                context.startActivity(intent);
                            }
                        }
                    }

                }
            }
        }
    }
}

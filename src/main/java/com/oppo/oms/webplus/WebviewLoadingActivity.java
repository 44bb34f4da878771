/*
 * Base activity that sets a fragment container layout and places the subclass's web fragment in
 * it, passing getLoadUrl as the initial URL; with an empty URL it finishes at once. Messages to
 * mActivityHandler are forwarded to handlerServerMessage, which subclasses override. It also
 * defines the intent extra keys and request codes shared by web pages.
 */
package com.oppo.oms.webplus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.WeakHandler;

public abstract class WebviewLoadingActivity extends BasicActionBarActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_HEAD_VIEW_TITLE = "extra_head_view_title";
    public static final String EXTRA_METHOD_CLASS_NAMES = "method_class_names";
    public static final String EXTRA_BACK_TO_KEYWORD = "back_to_keyword";

    protected static int REQUEST_CODE_START_ACTIVITY_DEFAULT = 1101;
    /**
     * 1101 + 2 = 1103; used when a page opened from here should trigger a refresh on return.
     */
    protected static int REQUEST_CODE_START_ACTIVITY_BACK_REFRESH = REQUEST_CODE_START_ACTIVITY_DEFAULT + 2;
    
    /**
     * WeakHandler holds the activity weakly, and each message is passed to handlerServerMessage of
     * this instance.
     */
    protected final WeakHandler<WebviewLoadingActivity> mActivityHandler = new WeakHandler<WebviewLoadingActivity>(this) {

        @Override
        protected void handleMessage(Message message, WebviewLoadingActivity activity) {
            WebviewLoadingActivity.this.handlerServerMessage(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_client_fragment_container);
        showWebViewFragment();
    }

    protected void showWebViewFragment() {
        if (!TextUtils.isEmpty(getLoadUrl())) {
            Bundle bundle = new Bundle();
            // The arguments are replaced with a fresh bundle holding the same URL under
            // WEB_VIEW_INIT_URL, overriding any set by getFragment.
            bundle.putString(FragmentWebLoadingBase.WEB_VIEW_INIT_URL, getLoadUrl());
            showNewFragment(getFragment(), R.id.activity_fragment_frame_layout, bundle, false);
        } else {
            finish();
        }
    }

    protected void handlerServerMessage(Message message) {
        // sub class override this method
    }

    /**
     * 用新的Fragment替换container中的Fragment，并加入回退栈
     *
     * @param newFragment  新的Fragment
     * @param containerRid 填充Fragment的container
     * @param myNewBundle  新的Fragment的Bundle
     * @param isBackstack  未使用
     */
    protected void showNewFragment(Fragment newFragment, int containerRid, Bundle myNewBundle, boolean isBackstack) {
        if (newFragment != null) {
            if (myNewBundle != null) {
                newFragment.setArguments(myNewBundle);
            }
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ts = fragmentManager.beginTransaction();
            try {
                // Each call replaces the container content and adds the transaction to the back
                // stack. commitAllowingStateLoss avoids the exception a plain commit throws after
                // state has been saved.
                ts.replace(containerRid, newFragment)
                        .addToBackStack(null);
                ts.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract String getLoadUrl();

    protected abstract FragmentWebLoadingBase getFragment();
}

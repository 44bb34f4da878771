/*
 * Runs an authorization flow in a web page and reports its outcome to the caller through the
 * Messenger passed in the launching Intent. onCreate reads the request, preload flag and Messenger
 * before the base activity sets up. The nested fragment obtains an account token, asks the server
 * for a decision page and loads it with a process session id added. The outcome handlers send an
 * error or success result through OMSOAuthResponse and then finish the activity. The request is
 * held in a static field that the fragment reads when building the server call.
 */
package com.oppo.oms.oauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.oms.net.OMSHttpResponse;
import com.oppo.oms.net.commontype.CommonResponse;
import com.oppo.oms.utils.WeakHandler;
import com.oppo.oms.webplus.CommonPreLoadWebFragment;
import com.oppo.oms.webplus.FragmentWebLoadingBase;
import com.oppo.oms.webplus.LoadingWebActivity;
import com.oppo.oms.webplus.js.JSCommondMethod;
import com.oppo.usercenter.sdk.AccountAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class OMSOAuthActivity extends LoadingWebActivity {

    public static final String KEY_EXTRA_AUTH_REQUET_ENTITY = "EXTRA_AUTH_REQUET_ENTITY";
    public static final String KEY_EXYRA_NEED_PRELOAD = "EXYRA_NEED_PRELOAD";
    public static final String KEY_EXYRA_THIRDPART_MESSENGER = "EXYRA_THIRDPART_HANDLER";

    /**
     * Static so the nested fragment can read clientId, scope, prompt and requestTag from it; every
     * readIntent call overwrites it.
     */
    private static OMSOAuthApi.OMSOAuthRequest authRequest;
    private boolean needPreload;
    private Messenger replyMessenger;

    @Override
    protected void handlerServerMessage(Message msg) {

        // finish-page event from the web page: not passed to super
        if (msg.what == 606) {
            JSCommondMethod.JSFinishEvent eventItem = (JSCommondMethod.JSFinishEvent) msg.obj;

            // Only events tagged with this activity's web view hash are handled; any other event
            // still closes the activity, without sending a result.
            if (eventItem != null && eventItem.eventTag == mFragmentWebViewLoading.getWebView().hashCode()) {
                JSCommondMethod.JSFinishEvent.JSFinishOperate operate = eventItem.operate;
                // An authentication success carries the page's result text, while a reported
                // failure is sent as a parameter error.
                if (operate != null && "authentication".equals(operate.operateType)) {
                    if (operate.operateSuccess) {
                        isTranslucentBarUrl(operate.operateResult);
                    } else {
                        isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR);
                    }
                }
            }

            this.finish();
            return;
        }

        super.handlerServerMessage(msg);
    }

    /**
     * Reads the code field from the page's JSON result and sends it as a success. Empty or
     * unparsable text is sent as a parameter error instead, which also finishes the activity.
     * optString yields an empty string when code is absent, so a success can carry an empty code.
     */
    private void isTranslucentBarUrl(String operateResult) {

        if (TextUtils.isEmpty(operateResult)) {
            isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(operateResult);
                String code = jsonObject.optString("code");
                OMSOAuthResponse.sendSuccess(code, authRequest.requestTag, replyMessenger);
            } catch (JSONException e) {
                e.printStackTrace();
                isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntent runs first so authRequest and needPreload hold the Intent's values before the
        // base activity's setup, and an invalid request can already finish the activity here.
        readIntent();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FragmentWebLoadingBase getFragment() {
        // Creates a new fragment on every call and stores it as the current web fragment, so the
        // 606 check compares against this fragment's web view.
        mFragmentWebViewLoading = AuthPreLoadWebFragment.getInstance(needPreload);
        return mFragmentWebViewLoading;
    }

    @Override
    protected void showWebViewFragment() {
        showNewFragment(getFragment(), R.id.activity_fragment_frame_layout, null, false);
    }

    private void readIntent() {
        authRequest = getIntent().getParcelableExtra(KEY_EXTRA_AUTH_REQUET_ENTITY);
        needPreload = getIntent().getBooleanExtra(KEY_EXYRA_NEED_PRELOAD, false);
        replyMessenger = getIntent().getParcelableExtra(KEY_EXYRA_THIRDPART_MESSENGER);

        // A missing or unavailable request is reported as a parameter error with a null request
        // tag, and the activity finishes.
        if (authRequest == null || !authRequest.available()) {
            isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR);
        }
    }


    /**
     * Sends an error result, using the request tag when a request exists, then finishes. Without a
     * reply Messenger nothing is sent, but the activity still closes.
     */
    private void isOnBackRefreshUrl(String result) {
        OMSOAuthResponse.sendError(result, authRequest != null ? authRequest.requestTag : null, replyMessenger);
        this.finish();
    }

    @Override
    protected void onBackKeyPress() {
        // Pressing back reports a cancellation and ends the flow.
        isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_CANCLE);
    }

    /**
     * Fetches an account token, requests the decision page URL from the server and loads it in the
     * web view. The handler below receives account results and either continues or ends the flow.
     */
    public static class AuthPreLoadWebFragment extends CommonPreLoadWebFragment {

        private OMSOAuthActivity activity;

        public static AuthPreLoadWebFragment getInstance(boolean needPreload) {
            Bundle bundle = new Bundle();
            // The preload flag travels as a fragment argument under the same key the activity's
            // Intent uses.
            bundle.putBoolean(KEY_EXYRA_NEED_PRELOAD, needPreload);
            AuthPreLoadWebFragment fragment = new AuthPreLoadWebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected void initData() {
            super.initData();
            setKeyInteruptBackKey(false);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (OMSOAuthActivity) activity;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pending account callbacks are dropped so they cannot reach the fragment or activity
            // after destruction.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void preLoadUrl() {

            // The account lookups need an attached activity, so nothing is requested while the
            // fragment is not added.
            if (isAdded()) {
                initJsBridge();
            }
        }

        private void initJsBridge() {

            boolean isLogin = AccountAgent.isLogin(getActivity(), "AUTHAPP_CODE");
            String token = AccountAgent.getToken(getActivity(), "AUTHAPP_CODE");

            // A logged-in account with a non-empty token goes straight to the server request;
            // otherwise a token is requested and the reply arrives at handler.
            if (isLogin && !TextUtils.isEmpty(token)) {
                parseInterruptBackKey(token);
            } else {
                AccountAgent.reqToken(getActivity(), handler, "AUTHAPP_CODE");
            }
        }

        private void parseInterruptBackKey(String sessionToken) {
            PreLoadUrlTypeRequest request = new PreLoadUrlTypeRequest(sessionToken,
                    authRequest.clientId, authRequest.scope, authRequest.prompt,
                    new OMSHttpResponse.ResponseListener<CommonResponse<PreLoadUrlTypeRequest.PreLoadUrlResponse>>() {
                        @Override
                        public void onSuccess(CommonResponse<PreLoadUrlTypeRequest.PreLoadUrlResponse> result) {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    // On success the decision URI gains processSessionId as a
                                    // query parameter; for example, a URI ending in ?x=1 becomes
                                    // one ending in ?x=1&processSessionId=abc.
                                    Uri uri = Uri.parse(result.data.decisionUri);

                                    String newUri = uri.buildUpon()
                                            .appendQueryParameter("processSessionId", result.data.processSessionId)
                                            .build().toString();
                                    mWebView.checkAndLoadUrl(newUri, AuthPreLoadWebFragment.this.hashCode(), mWebClient);
                                    return;

                                }else{
                                    String code = result.getCode();
                                    // An authenticate_failed code, compared without regard to
                                    // case, starts a re-sign-in whose result comes back to
                                    // handler. A null result, any other failure or a network error
                                    // ends in customReceivedError.
                                    if ("authenticate_failed".equalsIgnoreCase(code)){
                                        AccountAgent.reqReSignin(activity, handler, "AUTHAPP_CODE");
                                        return;
                                    }
                                }
                            }

                            customReceivedError(null, 0);
                        }

                        @Override
                        public void onError(OMSHttpResponse.OMSHttpError error) {
                            customReceivedError(null, 0);
                        }
                    });

            request.get();
        }

        private WeakHandler<AuthPreLoadWebFragment> handler = new WeakHandler<AuthPreLoadWebFragment>(this) {

            @Override
            protected void handleMessage(Message msg, AuthPreLoadWebFragment authPreLoadWebFragment) {
                if (msg.obj instanceof UserEntity) {
                    UserEntity entity = (UserEntity) msg.obj;

                    // One result value continues with preLoad, another is reported as a
                    // cancellation, and any other as a parameter error. Messages whose obj is not
                    // a UserEntity are ignored.
                    if (entity.a() == 30001001) {
                        preLoad();
                    } else if (entity.a() == 30001004) {
                        activity.isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_CANCLE);
                    } else {
                        activity.isOnBackRefreshUrl(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR);
                    }
                }
            }
        };
    }
}

/*
 * Signs in with WeChat in two HTTP steps. startLogin sends a SendAuth request, and the reply comes
 * back through onActivityResult, where a successful response passes its code to fetchAccessToken.
 * That method exchanges the code for a WeChatToken off the main thread. Without loginFlow, the
 * token alone is reported as type 3; otherwise fetchUserInfo requests the profile and reports
 * token and user together.
 */
package com.lanmera.social.login.instance;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmera.social.login.LoginCallback;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.WeChatAccessInfo;
import com.lanmera.social.login.model.WeChatToken;
import com.lanmera.social.login.model.WeChatUserInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */

public class WeChatLogin extends BaseLogin {

    /**
     * Built and registered in the constructor; the same object sends the request, reads the reply
     * intent and is detached in release.
     */
    private IWXAPI wxApi;

    /**
     * One client per login, used for both the token request and the user info request.
     */
    private OkHttpClient httpClient;

    public WeChatLogin(Activity activity, LoginCallback callback, boolean loginFlow) {
        super(activity, callback, loginFlow);
        // Gets the application context, so the API object never holds the activity itself.
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        httpClient = new OkHttpClient();
    }

    @Override
    public void startLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the later sns/userinfo call return profile data.
        req.scope = "snsapi_userinfo";
        req.state = "xiangkan_wechat";
        // No answer comes back from this call; it arrives as an intent handed to onActivityResult.
        wxApi.sendReq(req);
    }

    private void fetchAccessToken(final String code) {
        // The request runs in doInBackground, off the main thread, and onPostExecute then acts on
        // the main thread, where callbacks are made.
        new AsyncTask<Object, Object, WeChatToken>() {
            @Override
            protected WeChatToken doInBackground(Object[] params) {
                WeChatToken weChatToken = null;
                try {
                    Request request = new Request.Builder()
                            .url(buildTokenUrl(code))
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    weChatToken = WeChatToken.parse(new JSONObject(response.body().string()));
                } catch (IOException | JSONException e) {
                    // Network and JSON failures are only printed, which leaves the token null so
                    // that onPostExecute reports an error.
                    e.printStackTrace();
                }
                return weChatToken;
            }

            @Override
            protected void onPostExecute(WeChatToken weChatToken) {
                try {
                    if (weChatToken == null) {
                        dispatchError(new NullPointerException("token null"));
                    } else if (loginFlow) {
                        // The WeChatToken is passed where fetchUserInfo expects a
                        // WeChatAccessInfo, so it must be one.
                        callback.onBeforeFetchUserInfo(weChatToken);
                        fetchUserInfo(weChatToken);
                    } else {
                        callback.onSuccess(new LoginResult(3, weChatToken));
                    }
                } catch (Throwable e) {
                    dispatchError(new Exception(e));
                }
            }
        }.execute();
    }

    /**
     * 通过 access info 获取用户信息
     *
     * @param accessInfo access info
     */
    public void fetchUserInfo(final WeChatAccessInfo accessInfo) {
        // Public, so it can also be called with access info obtained elsewhere; success is
        // reported as type 3 with both the access info and the user.
        new AsyncTask<Object, Object, WeChatUserInfo>() {
            @Override
            protected WeChatUserInfo doInBackground(Object[] params) {
                WeChatUserInfo userInfo = null;
                try {
                    Request userInfoRequest = new Request.Builder()
                            .url(buildUserInfoUrl(accessInfo))
                            .build();
                    Response response = httpClient.newCall(userInfoRequest).execute();
                    userInfo = WeChatUserInfo.parse(new JSONObject(response.body().string()));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }

            @Override
            protected void onPostExecute(WeChatUserInfo userInfo) {
                try {
                    // A failed fetch leaves the user null and ends the sign-in as an error.
                    if (userInfo == null) {
                        dispatchError(new NullPointerException("user info null"));
                    } else {
                        callback.onSuccess(new LoginResult(
                                3,
                                accessInfo, userInfo));
                    }
                } catch (Throwable e) {
                    dispatchError(new Exception(e));
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wxApi.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only SendAuth responses are acted on; any other response or request is ignored.
                if (resp instanceof SendAuth.Resp && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    // ERR_OK goes on to the token exchange, a user cancel maps to onCancel, and
                    // every other code maps to onError with its own message.
                    switch (sendAuthResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            fetchAccessToken(sendAuthResp.code);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            callback.onCancel();
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            callback.onError(new Exception("Wx auth denied"));
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            callback.onError(new Exception("Wx UnSupport"));
                            break;
                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            callback.onError(new Exception("Wx sent failed"));
                            break;
                        default:
                            callback.onError(new Exception("Wx auth error"));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    /**
     * Builds the authorization-code exchange with the code appended as received, so code "abc"
     * yields "...&code=abc&grant_type=authorization_code".
     */
    private String buildTokenUrl(String code) {
        StringBuilder tokenUrlBuilder = new StringBuilder();
        tokenUrlBuilder.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?")
                .append("appid").append("=").append("YOUR_WECHAT_APP_ID").append("&")
                .append("secret").append("=").append("YOUR_WECHAT_APP_SECRET").append("&")
                .append("code").append("=").append(code).append("&")
                .append("grant_type").append("=").append("authorization_code");
        return tokenUrlBuilder.toString();
    }

    /**
     * Null access info gives a null URL; otherwise the token and the open id are the only query
     * parameters.
     */
    private String buildUserInfoUrl(WeChatAccessInfo accessInfo) {
        if (accessInfo == null) {
            return null;
        }
        StringBuilder userInfoUrlBuilder = new StringBuilder();
        userInfoUrlBuilder.append("https://api.weixin.qq.com/sns/userinfo")
                .append("?")
                .append("access_token").append("=").append(accessInfo.getAccessToken()).append("&")
                .append("openid").append("=").append(accessInfo.getOpenId());
        return userInfoUrlBuilder.toString();
    }

}

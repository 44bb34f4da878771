/*
 * Retrofit GET declarations: one queries this phone's openid status, and the other sends an openid
 * and access token to login/openid/update.
 */
package com.lanmera.retrievewchat;

import com.lanmera.common.api.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WChatOpenIdApi {

    /**
     * 查询当前手机找回权
     */
    @GET("login/openidStatus/query")
    Call<OpenIdStatusBean> loadOpenIdStatus();


    @GET("login/openid/update")
    Call<UpdateOpenIdBean> updateOpenId(@Query("openid") String openId, @Query("access_token") String accessToken);

}

/*
 * Retrofit declarations for form-encoded POSTs to register/push that send a push token as regid
 * and a user id; the second method also sends an Authorization header.
 */
package com.lanmera.push.register;

import com.lanmera.common.api.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushRegisterApi {
    @FormUrlEncoded
    @POST("register/push")
    Call<String> register(@Field("regid") String token, @Field("userId") String userId);


    @FormUrlEncoded
    @POST("register/push")
    com.lanmera.common.api.Call<String> unRegister(@Header("Authorization") String userToken, @Field("regid") String token, @Field("userId") String userId);

}

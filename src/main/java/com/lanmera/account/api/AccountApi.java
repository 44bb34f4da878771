package com.lanmera.account.api;

import com.lanmera.common.api.Call;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Account endpoints. Every request but the avatar upload is a form of the parameters LoginModelImpl
 * builds (device, type, openid, tokens, profile fields).
 */
public interface AccountApi {

    @FormUrlEncoded
    @POST("login/verifyCode")
    Call<ServerLoginResult> getVerificationCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/phone")
    Call<ServerLoginResult> phoneLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/bindPhone")
    Call<ServerLoginResult> phoneBind(@FieldMap Map<String, String> params);

    /**
     * handle is "self_handle" when the app handles the login itself, otherwise empty.
     */
    @FormUrlEncoded
    @POST("login/third")
    Call<ServerLoginResult> thirdAppLogin(@FieldMap Map<String, String> params, @Field("handle") String handle);

    @FormUrlEncoded
    @POST("login/third/bind")
    Call<ServerLoginResult> thirdAppBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/complete")
    Call<ServerLoginResult> completeUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/modify")
    Call<ServerLoginResult> modifyUserInfo(@FieldMap Map<String, String> params);

    /**
     * "file" carries the bytes of the picked image.
     */
    @Multipart
    @POST("user/avatar")
    Call<AvatarResult> uploadAvatar(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("user/info")
    Call<ServerLoginResult> pullUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/refreshToken")
    Call<ServerLoginResult> refreshToken(@FieldMap Map<String, String> params);
}

package com.lanmera.invite.api;

import com.lanmera.common.api.Call;
import com.lanmera.invite.model.InvitedUser;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 好友相关接口: find a user, read his profile.
 */
public interface InviteApi {

  /**
   * 按昵称或账号搜索用户; a miss answers with no user.
   */
  @GET("invite/search")
  Call<InvitedUser> searchUser(@Query("keyword") String keyword);

  @GET("invite/userDetail")
  Call<InvitedUser> getUserDetail(@Query("accountId") String accountId);
}

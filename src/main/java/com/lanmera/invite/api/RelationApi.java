/*
 * Sends the three relation changes to the server and reports each one through a RelationCallback.
 * onRequestStart runs on the caller's thread before the request is enqueued. The wrapped result
 * callback then turns the server's answer into onSuccess or onFailure. Each call asks ApiClient
 * for the Service anew.
 */
package com.lanmera.invite.api;

import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.Call;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.invite.model.FriendRelation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Changes the relation to another user: send a friend request, accept one, or cancel the
 * relation. Each answers the new relation.
 */
public class RelationApi {

  /**
   * Callback of the relation calls. onRequestStart is called directly by the calling method,
   * before the request goes out.
   */
  public interface RelationCallback {
    void onRequestStart();

    void onSuccess(FriendRelation relation);

    void onFailure(FriendRelation relation);
  }

  /**
   * Form-encoded POST endpoints; each sends the other user's account id as the accountId field.
   */
  public interface Service {
    @FormUrlEncoded
    @POST("relation/request")
    Call<FriendRelation> sendRequest(@Field("accountId") String accountId);

    @FormUrlEncoded
    @POST("relation/confirm")
    Call<FriendRelation> confirmRequest(@Field("accountId") String accountId);

    @FormUrlEncoded
    @POST("relation/cancel")
    Call<FriendRelation> cancelRelation(@Field("accountId") String accountId);
  }

  public static void sendRequest(String accountId, RelationCallback callback) {
    // The callback must not be null, since it is used before anything else happens.
    callback.onRequestStart();
    service().sendRequest(accountId).enqueue(wrap(callback));
  }

  public static void confirmRequest(String accountId, RelationCallback callback) {
    callback.onRequestStart();
    service().confirmRequest(accountId).enqueue(wrap(callback));
  }

  public static void cancelRelation(String accountId, RelationCallback callback) {
    callback.onRequestStart();
    service().cancelRelation(accountId).enqueue(wrap(callback));
  }

  private static Service service() {
    return ApiClient.create(Service.class);
  }

  /**
   * Adapts the server callback to a RelationCallback. A failure passes whatever relation it
   * carries straight to onFailure, and a success is passed on only when it carries a relation.
   */
  private static ResultCallback<FriendRelation> wrap(final RelationCallback callback) {
    return new ResultCallback<FriendRelation>() {
      @Override
      public void onSuccess(FriendRelation relation) {
        // A success without a relation tells nothing new.
        if (relation == null) {
          callback.onFailure(null);
        } else {
          callback.onSuccess(relation);
        }
      }

      @Override
      public void onFailure(FriendRelation relation) {
        callback.onFailure(relation);
      }
    };
  }
}

package com.lanmera.personal.api;

import com.lanmera.base.api.Pack;
import com.lanmera.common.api.Call;
import com.lanmera.personal.model.BillList;
import com.lanmera.personal.model.ReceiveRewardResult;
import com.lanmera.personal.model.UserBattleInfo;
import com.lanmera.personal.model.UserProfile;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Personal-centre calls of the app's server: profile with coins and cash, battle statistics, the
 * cash bill, task rewards and feedback.
 */
public interface PersonalApi {

    @GET("user/profile")
    Call<Pack<UserProfile>> getUserProfile();

    @GET("user/battleInfo")
    Call<Pack<UserBattleInfo>> getUserBattleInfo();

    /**
     * The cash bill, newest entry first.
     */
    @GET("user/cashBill")
    Call<Pack<BillList>> getCashBill();

    /**
     * Claims the reward of a finished task (a coin task or the coin-race win tier). The answer
     * carries success and failMsg itself.
     */
    @FormUrlEncoded
    @POST("task/receiveReward")
    retrofit2.Call<ReceiveRewardResult> receiveReward(@Field("taskId") long taskId,
                                                      @Field("clientInfo") String clientInfo,
                                                      @Field("token") String token);

    @FormUrlEncoded
    @POST("user/feedback")
    Call<Pack<Object>> postFeedback(@Field("content") String content, @Field("contacts") String contacts);
}

/*
 * Declares the home screen's HTTP GET endpoints with Retrofit annotations; each method returns a
 * Call typed with the model its response body is parsed into, and the relative paths resolve
 * against the configured base URL.
 */
package com.lanmera.home.a;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.google.gson.JsonObject;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.Call;
import com.lanmera.home.model.AwardModel;
import com.lanmera.home.model.MainTabNotifications;
import com.lanmera.home.model.MainTabPage;
import com.lanmera.home.model.MessageSession;
import com.lanmera.home.model.TaskStatus;
import com.lanmera.home2.beans.HomePageBean;
import com.lanmera.home2.beans.RankListBean;
import com.lanmera.personal.model.BubbleConfigs;
import com.lanmera.ui.activity.home.coinrace.bean.CoinResultBean;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogSettings;

import java.util.List;

/**
 * Description:
 * * 首页相关接口
 */

public interface HomeApi {

    /**
     * 获取dialog配置
     */
    @GET("dialog")
    Call<OperateDialogSettings> loadDialogSettings();

    /**
     * 获取新手奖励
     */
    @GET("dialog/award")
    Call<AwardModel> reqNewbieReward();

    /**
     * 获取任务状态
     */
    @GET("home/summary")
    Call<TaskStatus> loadTaskStatus();

    /**
     * 获取历史记录
     */
    @GET("record/battle")
    Call<List<MessageSession>> loadRecordHistory(@Query("startTime") long start, @Query("endTime") long end, @Query("isFriend") boolean isFriend);

    @GET("bubble/getBubbles")
    Call<BubbleConfigs> loadBubbleConfigs();

    /**
     * Main data and dynamic data both parse into MainTabPage, so both get its layout code and
     * span-based item typing.
     */
    @GET("home/maindata")
    Call<MainTabPage> reqMainData();

    @GET("home/dynamicdata")
    Call<MainTabPage> reqDynamicData();

    /**
     * The response carries an array of NotificationModel entries, read through getNotifications.
     */
    @GET("home/notification")
    Call<MainTabNotifications> reqNotifications();

    /**
     * The quickapp endpoints return home2 beans, not the models in com.lanmera.home.model.
     */
    @GET("quickapp/home/main")
    Call<HomePageBean> getMainPage();

    /**
     * type is sent as the type query parameter; Retrofit leaves the parameter out when the value
     * is null.
     */
    @GET("quickapp/home/rank")
    Call<RankListBean> getRankList(@Query("type") String type);

    /**
     * Coin-page and ad endpoints wrap the payload in Pack; the two reward calls keep it as a raw
     * JsonObject, so callers read fields by name.
     */
    @GET("coinpage/main")
    Call<Pack<CoinResultBean>> reqCoinGameData();

    @GET("ads/viewFinish")
    Call<Pack<JsonObject>> adsFinishsReward();

    @GET("coinpage/share/getReward")
    Call<Pack<JsonObject>> shareGetReward();

}

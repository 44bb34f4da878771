package com.lanmera.home.a;

import a.b.f;
import a.b.t;

import com.google.c.o;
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
    @f(a = "dialog")
    Call<OperateDialogSettings> loadDialogSettings();

    /**
     * 获取新手奖励
     */
    @f(a = "dialog/award")
    Call<AwardModel> reqNewbieReward();

    /**
     * 获取任务状态
     */
    @f(a = "home/summary")
    Call<TaskStatus> loadTaskStatus();

    /**
     * 获取历史记录
     */
    @f(a = "record/battle")
    Call<List<MessageSession>> loadRecordHistory(@t(a = "startTime") long start, @t(a = "endTime") long end, @t(a = "isFriend") boolean isFriend);

    @f(a = "bubble/getBubbles")
    Call<BubbleConfigs> loadBubbleConfigs();

    /**
     * Main data and dynamic data both use the MainTabPage model, so its layout() and itemType()
     * rules cover both responses.
     */
    @f(a = "home/maindata")
    Call<MainTabPage> reqMainData();

    @f(a = "home/dynamicdata")
    Call<MainTabPage> reqDynamicData();

    /**
     * Each NotificationModel entry is turned into display text by toSpannableString.
     */
    @f(a = "home/notification")
    Call<MainTabNotifications> reqNotifications();

    /**
     * The quickapp endpoints return home2 beans, not the models in com.lanmera.home.model.
     */
    @f(a = "quickapp/home/main")
    Call<HomePageBean> getMainPage();

    @f(a = "quickapp/home/rank")
    Call<RankListBean> getRankList(@t(a = "type") String type);

    /**
     * These three endpoints wrap their result in Pack, unlike the calls above.
     */
    @f(a = "coinpage/main")
    Call<Pack<CoinResultBean>> reqCoinGameData();

    @f(a = "ads/viewFinish")
    Call<Pack<o>> adsFinishsReward();

    @f(a = "coinpage/share/getReward")
    Call<Pack<o>> shareGetReward();

}

/*
 * Builds the coin-race section with a title bar, a games list and a task area, and handles the
 * "add power" flow. setData hides the section for a null bean or fills every child view, and keeps
 * the bean for later clicks. A right-title click opens a dialog that offers a rewarded video ad
 * while remainAds is above zero. A finished ad then runs adCallback, rewardPower and
 * powerCallback, in that order, and the power figure is refreshed from the server's reply. The
 * third left title opens the rules page, and each dialog shown or clicked is reported to
 * StatisticReporter.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.baiwan.pk.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.advertisement.manager.AdsManager;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.mvp.result.PackCallback;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.home.coinrace.bean.GamesBean;
import com.lanmera.ui.activity.home.coinrace.bean.GamesItemBean;
import com.lanmera.ui.activity.home.coinrace.dialog.CommonDialog;
import com.lanmera.ui.activity.home.coinrace.dialog.BottomDialog;
import com.lanmera.ui.activity.home.coinrace.dialog.WebDialog;

import java.util.List;

// 金币赛的赛制内容
public class CoinGamesView implements View.OnClickListener, SecondTitleView.TitleClickListener {

    private Context context;
    private View root;
    private SecondTitleView titleView;
    private GamesView gamesView;
    private GamesTaskView taskView;

    /**
     * Last non-null bean passed to setData. onRightTitleClick reads remainAds and shareWxSts from
     * it, so a right-title click does nothing until setData has received data.
     */
    private GamesBean gamesBean;

    public CoinGamesView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The view is inflated with no parent, so the caller must add getView() to its own
        // container.
        root = LayoutInflater.from(context).inflate(R.layout.view_home_coin_games, null);
        titleView = root.findViewById(R.id.game_race_title);
        gamesView = root.findViewById(R.id.game_race_games);
        taskView = root.findViewById(R.id.games_task_view);

        // 设置点击事件
        titleView.setOnTitleClickListener(this);
    }

    public View getView() {
        return root;
    }

    /**
     * Fills the power string resource with count, then colours the first place the number appears
     * in it. For count 12, the digits "12" are coloured wherever they first occur in the formatted
     * text.
     */
    public void setPower(int count) {
        // 设置左边副标题
        titleView.setLeftTilte2(highlight(String.valueOf(count),
                context.getString(R.string.game_race_power, count)));
    }

    /**
     * A null bean hides the whole section and keeps the previous gamesBean.
     */
    public void setData(GamesBean bean) {
        if (bean == null) {
            root.setVisibility(View.GONE);
            return;
        }

        root.setVisibility(View.VISIBLE);
        gamesBean = bean;
        setPower(bean.power);
        titleView.setLeftTilte(bean.title);
        titleView.setRightTilte(context.getString(R.string.game_race_add_power));
        // The third left title is shown with empty text, and tapping it opens the rules dialog in
        // onTitleClick.
        titleView.setLeftTitle3("", true);

        // winReward is dereferenced here, so a non-null bean must also carry a non-null winReward.
        taskView.setData(bean.winReward.toString());

        List<GamesItemBean> beans = bean.gameList;
        gamesView.setData(beans);
    }

    /**
     * Returns an empty span when either string is empty. Otherwise it colours the range from the
     * first indexOf(src) to that index plus src's length; for src "5" in "x 5 y", that is the
     * range 2 to 3.
     */
    private SpannableString highlight(String src, String text) {
        SpannableString spannableString;
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(text)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(text);
            int start = text.indexOf(src);
            int end = start + src.length();
            ForegroundColorSpan span = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.color_ff6a4e));
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // Only the third left title reacts. Clicks on the other left titles fall to default
            // and are ignored.
            case R.id.tv_left_title_3:
                reportRuleDialog();
                // 显示金币赛规则
                final WebDialog.Builder builder = new WebDialog.Builder(context);
                builder.setTitle(context.getString(R.string.coin_game_rule));
                // Loads the rules page from the app's assets folder, so no network is needed.
                builder.setUrl("file:///android_asset/coin_game.html");
                builder.build().show();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's content depends on remainAds. Above zero, it offers a video ad and, only when
     * shareWxSts is 1, an invite button; an empty negative text leaves that button without a
     * label. At zero or below, it shows a single acknowledgement.
     */
    @Override
    public void onRightTitleClick() {
        if (gamesBean != null) {
            reportAddPowerDialog();

            if (gamesBean.remainAds > 0) {
                // 根据shareWxSts决定是否显示分享按钮文字
                final CommonDialog.Builder addPowerBuilder = new CommonDialog.Builder(context);
                if (gamesBean.shareWxSts == 1) {
                    addPowerBuilder.setNegativeText(context.getString(R.string.share_to_friend));
                } else {
                    addPowerBuilder.setNegativeText("");
                }
                addPowerBuilder.setPositiveText(context.getString(R.string.look_ad_video));
                addPowerBuilder.setMessage(context.getString(R.string.look_ad_add_play_times));
                addPowerBuilder.setPositiveListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 显示视频广告
                        AdsManager.getInstance().showAds((Activity) context, adCallback, null);
                        reportDialogClick("观看视频");
                    }
                });
                addPowerBuilder.setNegativeListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击后显示邀请好友弹窗
                        showInviteDialog();
                        reportDialogClick("邀请好友");
                    }
                });
                addPowerBuilder.setCloseListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportDialogClick("关闭");
                    }
                });
                addPowerBuilder.build().show();
            } else {
                final CommonDialog.Builder addPowerBuilder = new CommonDialog.Builder(context);
                addPowerBuilder.setNegativeText("");
                addPowerBuilder.setPositiveText(context.getString(R.string.i_konw));
                addPowerBuilder.setMessage(context.getString(R.string.look_ad_video_times_out));
                // This out-of-ads notice can't be dismissed by back or by tapping outside, only
                // through its button.
                addPowerBuilder.setCancelable(false);
                addPowerBuilder.setCanceledOnTouchOutside(false);
                addPowerBuilder.build().show();
            }
        }

    }

    // 展示邀请好友弹窗
    private void showInviteDialog() {
        final BottomDialog inviteDialog = new BottomDialog(context);
        inviteDialog.show();
    }

    // 看视频广告回调
    private AdCallback adCallback = new AdCallback() {
        @Override
        public void onAdReady(String s) {
            AdsManager.getInstance().onTrackIdReady(s);
        }

        @Override
        public void onAdStart(String s) {
        }

        @Override
        public void onAdRewarded(String s) {
            rewardPower();
        }

        @Override
        public void onAdFailed(String s) {
        }
    };

    // 增加能量值
    private PackCallback powerCallback = new PackCallback() {
        @Override
        public void onData(Object data) {
            handleResult((JsonObject) data);
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onFinally() {
        }

        public void handleResult(JsonObject result) {
            if (result != null) {
                result.get("addPower");
                // The "power" field is treated as the new total and replaces the displayed value.
                // If the field is absent, the display stays as it was.
                JsonElement power = result.get("power");
                if (power != null) {
                    int power_count = power.getAsInt();
                    setPower(power_count);
                }
            }
        }
    };

    // 通过看视频增加能量值
    private void rewardPower() {
        // The request is asynchronous, and its result reaches the UI only through powerCallback.
        ApiProvider.getHomeApi().adsFinishsReward().enqueue(powerCallback);
    }

    /**
     * 计数统计
     */
    private void reportAddPowerDialog() {
        StatisticReporter.reportDiy("金币赛页", "金币赛增加游戏次数弹窗", "弹窗展现", null);
    }

    private void reportRuleDialog() {
        StatisticReporter.reportDiy("金币赛页", "金币赛规则弹窗", "弹窗展现", null);
    }

    /**
     * The label, such as the button name, is passed as the first argument of the five-argument
     * reportDiy, ahead of the page, dialog and event names.
     */
    private void reportDialogClick(String label) {
        StatisticReporter.reportDiy(label, "金币赛页", "金币赛增加游戏次数弹窗", "弹窗点击", null);
    }

}

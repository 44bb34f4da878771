/*
 * Owns the header's coin, cash and avatar views and turns taps on them into navigation and click
 * statistics. bindViews must run before any setter, because it looks up the views by id and
 * attaches this presenter as their click listener. HomeDataPresenter pushes values in through
 * setCoinCount, setCashText and loadAvatar, and setListener gives back a HomeDataPresenter
 * reference that avatar taps use to open HOME_URL.
 */
package com.lanmera.ui.activity.home.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.ImageLoader;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.uisupport.feedback.TouchFeedback;

public class HomeHeaderPresenter implements View.OnClickListener {

    public static String HOME_URL = "xgame://lanmera.com/home?tab=2";

    private TextView goldCoinView;
    private TextView cashView;
    private ImageView avatarView;

    private View cashLayout;
    private View coinLayout;

    private HomeDataPresenter listener;

    public void setListener(HomeDataPresenter listener) {
        this.listener = listener;
    }

    public void bindViews(TabFragHeaderView headerView) {
        goldCoinView = (TextView) headerView.findViewById(R.id.tv_gold_coin_count);
        cashView = (TextView) headerView.findViewById(R.id.tv_cash);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);

        cashLayout = headerView.findViewById(R.id.v_cash);
        coinLayout = headerView.findViewById(R.id.v_coin);
        setClickListeners();
    }

    public void setClickListeners() {
        // goldCoinView gets this listener but has no case in onClick, so a tap on the count text
        // itself only passes the login check.
        goldCoinView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        avatarView.setOnTouchListener(TouchFeedback.darkenOnTouch);
        cashLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
    }

    public void setCoinCount(long coin) {
        // Appending "" renders the long in plain decimal, e.g. 1500 shows as 1500.
        goldCoinView.setText(coin + "");
    }

    public void setCashText(String text) {
        cashView.setText(text);
    }

    public void loadAvatar(String url) {
        ImageLoader.with(avatarView.getContext())
                .load(url)
                .into(avatarView);
    }

    @Override
    public void onClick(View view) {
        // A tap while logged out only dismisses the account dialog: no navigation and no click
        // report.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().dismissDialog();
            return;
        }
        // Only the avatar case sets url. The coin and cash cases open their screens directly, so
        // the listener is reached for the avatar alone.
        String url = "";
        switch (view.getId()) {
            case R.id.iv_avatar:
                url = HOME_URL;
                reportClick("主页头像按钮", "");
                break;

            case R.id.v_coin:
                AppRouter.openTaskCenter();
                reportClick("主页金币按钮", "");
                break;

            case R.id.v_cash:
                AppRouter.openWithdraw();
                reportClick("主页提现按钮", "");
                break;
        }
        if (!TextUtils.isEmpty(url) && listener != null) {
            listener.setCashText(url);
        }
    }

    /**
     * Sends a click event under fixed page and area labels.
     */
    private void reportClick(String keyword, String debug) {
        StatisticReporter.reportClick("CLICK", "", keyword, "btn", "主页", "信息栏", null);
    }
}

/*
 * Common base for the app's activities. onCreate pins the font scale in the resource configuration
 * and sets up the double-back-to-quit state. onStart reports an optional page statistic, and each
 * of the three setContentView overloads reapplies the status bar styling. The login and account
 * dialogs are created lazily and reused. onDestroy dismisses any dialog still showing and releases
 * the fast-login view, which onResume restarts once showAccountDialog has created it.
 */
package com.lanmera.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.ui.activity.home.view.dialog.AuthorityDialog;
import com.lanmera.ui.activity.home.view.dialog.ToLoginDialog;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final static String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created on the first showToLoginDialog call and reused after that; it is protected so
     * subclasses can reach it.
     */
    protected ToLoginDialog toLoginDialog;

    private AuthorityDialog accountDialog;

    /**
     * Created only together with accountDialog, so it stays null until showAccountDialog runs
     * while logged in, and onResume and onDestroy skip it until then.
     */
    private FastLoginView fastLoginView;

    private boolean doubleBackQuitEnabled;

    private String quitHintText;

    /**
     * Time of the last back press that only showed the hint; 0 means no such press yet.
     */
    private long lastBackPressTime = 0L;

    /**
     * Window in milliseconds within which a second back press really goes back; fixed at 3000 by
     * initBackPressState.
     */
    private long doubleBackIntervalMs;

    /**
     * When false, applyStatusBar skips the primary color but still turns on immersive mode; a
     * subclass must change it before calling setContentView for it to matter.
     */
    protected boolean useThemeStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = super.getResources();
        // A fresh Configuration with fontScale 1 makes text ignore the user's system font size;
        // densityDpi 0 is the undefined density value.
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        configuration.densityDpi = 0;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Logger.log(TAG, toString());

        initBackPressState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this page from another activity reports it
        // again.
        reportPageStatistic(getPageStatistic());
    }

    /**
     * Subclasses return an event to log a page view; the default null reports nothing.
     */
    protected StatisticEvent getPageStatistic() {
        return null;
    }

    private void reportPageStatistic(StatisticEvent event) {
        if (null != event) {
            StatisticReporter.reportEvent(event);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so each one is
        // dismissed here.
        if (toLoginDialog != null && toLoginDialog.isShowing()) {
            toLoginDialog.dismiss();
        }

        if(accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }

        if(fastLoginView != null) {
            fastLoginView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fastLoginView exists only after showAccountDialog has run, so from then on login
        // restarts each time the activity returns to the foreground.
        if (fastLoginView != null) {
            fastLoginView.startLogin();
        }
    }

    /**
     * 应用 status bar
     */
    protected void applyStatusBar() {
        if (useThemeStatusBar) {
            StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        }
        StatusBarUtils2.setImmersive(this, true);
    }

    public void showToLoginDialog() {
        // Marks the account as logged out before prompting, even when the dialog is already
        // visible.
        AccountManager2.getInstance().setLoggedIn(false);
        if (toLoginDialog == null) {
            toLoginDialog = new ToLoginDialog(this);
        }
        if(!toLoginDialog.isShowing()) {
            toLoginDialog.show();
        }
    }

    public void showAccountDialog() {
        // Does nothing when not logged in; the dialog and the fast-login view are built together,
        // on the first call only.
        if(AccountManager2.getInstance().isLoggedIn()) {
            if (accountDialog == null) {
                accountDialog = new AuthorityDialog(this);
                fastLoginView = new FastLoginView(this);
            }
            if (!accountDialog.isShowing()) {
                accountDialog.show();
            }
        }
    }

    private void initBackPressState() {
        this.doubleBackQuitEnabled = false;
        this.lastBackPressTime = 0L;
        this.doubleBackIntervalMs = 3000L;
        this.quitHintText = getString(R.string.double_click_quit_hint);
    }

    protected void setDoubleBackQuitEnabled(boolean enabled) {
        this.doubleBackQuitEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        // Example with the flag on: a press at 10,000 ms shows the hint and records 10,000; a
        // press at 12,500 ms is within 3,000 ms and goes back; a press at 13,500 ms instead shows
        // the hint again and records 13,500.
        if (!doubleBackQuitEnabled) {
            super.onBackPressed();
        } else if (System.currentTimeMillis() - lastBackPressTime <= doubleBackIntervalMs) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, quitHintText, false);
        }
    }
}

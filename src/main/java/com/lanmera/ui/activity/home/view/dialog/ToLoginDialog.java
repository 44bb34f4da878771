/*
 * Dialog that counts down from five and then opens the login route by itself, unless the user
 * first taps the login text (which is reported and then routed) or the close image. Counting runs
 * on a main-thread Handler that show() starts and dismiss() stops. Every finish resets the count
 * to five, so the dialog can be shown again.
 */
package com.lanmera.ui.activity.home.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.coinrace.dialog.BaseDialog;

public class ToLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Seconds left; only the countdown task decrements it and initViews resets it.
     */
    private int countdown = 5;
    private TextView countdownText;
    private ImageView closeImage;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each tick updates the text and reposts itself. Traced from show(): after 1s the text reads
     * 4, then 3, 2 and 1, and on the fifth tick countdown is 1, so login opens about five seconds
     * after show.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 1) {
                //跳到登录界面;
                navigateToLogin();
                initViews();
            } else {
                if (countdownText != null) {
                    countdownText.setText(getContext().getString(R.string.mp_to_login, --countdown));
                }
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    public ToLoginDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        initViews2();
    }


    private void initViews() {
        countdown = 5;
        countdownText.setText(getContext().getString(R.string.mp_to_login, countdown));
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing pending ticks stops a queued task from opening login after the dialog is gone.
        handler.removeCallbacks(countdownTask);
    }

    private void initViews2() {
        setContentView(R.layout.widge_tologin_dialog_v2);
        countdownText = (TextView) findViewById(R.id.tv_right);
        closeImage = (ImageView) findViewById(R.id.iv_dialog_close);
        countdownText.setText(getContext().getString(R.string.mp_to_login, countdown));
        closeImage.setOnClickListener(this);
        countdownText.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        reportShown();
        // The first tick comes after one second; until then the text shows the initial count set
        // in initViews2.
        handler.postDelayed(countdownTask, 1000);
    }

    private void reportShown() {
        StatisticReporter.reportPageView("未登录弹窗", "READY", null);
    }


    private void reportLoginClick() {
        StatisticReporter.reportClick("CLICK", "", "未登录弹窗登录", "btn", "未登录弹窗", "未登录弹窗", null);
    }

    private void navigateToLogin() {
        //跳转到登录界面
        AppRouter.openRoute("xgame://lanmera.com/login");
    }

    @Override
    public void onClick(View view) {
        // Any click resets the count and dismisses, which also cancels the pending tick; only the
        // login text goes on to report and route.
        initViews();
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_right: {
                reportLoginClick();
                navigateToLogin();
                break;
            }
        }
    }


}

/*
 * Builds a developer settings screen whose controls switch console and file logging, set the
 * avatar jump link read by HomeHeaderPresenter, show the account token and turn on WebView
 * debugging for two SDKs. onCreate inflates the layout, wires the toolbar, then setupViews reads
 * the current state into labels and attaches click listeners. Each toggle keeps its state in its
 * label text: a click compares the label against the enabled text, then flips both the label and
 * Logger.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.ui.activity.home.view.HomeHeaderPresenter;

public class DevSettingActivity extends BaseActivity {

  private static final String logTag = DevSettingActivity.class.getSimpleName();
  private TextView logStateView;
  private TextView fileLogStateView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dev_page);

    initBackPressState();
    setupViews();
  }

  /**
   * The toolbar takes its title from the dev_page string, and its navigation arrow behaves like
   * the system back key.
   */
  private void initBackPressState() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.dev_page);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void setupViews() {
    logStateView = findViewById(R.id.log_state);
    // The labels start from Logger's current flags, so reopening the page shows whatever state
    // earlier toggles left behind.
    if (Logger.isDebugEnabled()) {
      logStateView.setText("开");
    } else {
      logStateView.setText("关");
    }

    fileLogStateView = findViewById(R.id.file_log_state);
    if (Logger.isFileLogEnabled()) {
      fileLogStateView.setText("开");
    } else {
      fileLogStateView.setText("关");
    }

    findViewById(R.id.log_trigger).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // State is read from the label rather than from Logger. The two stay in step only because
        // this handler always sets both together.
        if ("开".equals(logStateView.getText().toString())) {
          logStateView.setText("关");
          Logger.setLogEnabled(false);
        } else {
          logStateView.setText("开");
          Logger.setLogEnabled(true);
        }

        Logger.info(logTag, "Log state change success");
      }
    });

    findViewById(R.id.file_log_trigger).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ("开".equals(fileLogStateView.getText().toString())) {
          fileLogStateView.setText("关");
          Logger.setFileLogEnabled(DevSettingActivity.this, false);
        } else {
          fileLogStateView.setText("开");
          Logger.setFileLogEnabled(DevSettingActivity.this, true);
        }

        Logger.info(logTag, "Log file state change success");
      }
    });

    //头像跳转链接设置
    findViewById(R.id.tv_avatar_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This writes straight into a static field, so the new link holds for the rest of the
        // process for every reader of HOME_URL. An empty edit box stores an empty string.
        HomeHeaderPresenter.HOME_URL = ((EditText) findViewById(R.id.et_avater_action)).getText().toString();
        ToastUtil.show(DevSettingActivity.this, "设置头像跳转链接成功: " + HomeHeaderPresenter.HOME_URL);
      }
    });

    TextView mTokenTv = findViewById(R.id.tv_token);
    mTokenTv.setText(AccountManager2.getInstance().getToken());

    findViewById(R.id.xgame_webview_debug_state).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This handler and the next one only ever enable debugging. Nothing on this screen turns
        // it back off.
        WebView.setWebContentsDebuggingEnabled(true);
        ToastUtil.show(DevSettingActivity.this, "已经打开xgame的webview调试");
      }
    });

    findViewById(R.id.mario_webview_debug_state).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MarioSdk.setDebugOn(true);
        ToastUtil.show(DevSettingActivity.this, "已经打开mario的webview调试");
      }
    });
  }
}

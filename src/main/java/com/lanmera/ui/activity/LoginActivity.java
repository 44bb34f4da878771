/*
 * Login entry screen. On creation it requests permissions, then either sends an already logged-in
 * user to HomePageActivity or shows a LoginFragment backed by a LoginPresenter. The fragment
 * reports results through LoginListener, and a success reruns the same logged-in check, so
 * navigation follows AccountManager2 state. The presenter registers on the event bus in onResume
 * and unregisters in onDestroy.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.common.util.Logger;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.fragment.LoginFragment;
import com.lanmera.util.PermissionUtils;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginListener {

  private LoginFragment loginFragment;
  private LoginPresenter loginPresenter;

  private boolean loginSucceeded;
  private int loginType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    checkLogin();
    PermissionUtils.requestPermissions(this, false);
  }

  private void checkLogin() {
    checkJump2();
  }

  /**
   * This also reruns after a login success, so the jump depends on AccountManager2 reporting
   * logged in, not on the callback alone.
   */
  private void checkJump2() {
    // 已经登录了
    if (AccountManager2.getInstance().isLoggedIn()) {
      Logger.info("LoginActivity", "checkJump() : already login, to home page.");
      jumpToHome();
    } else {
      showLoginFragment();
    }
  }

  /**
   * Starts the home page and then finishes this activity, so pressing back from home does not
   * return to login.
   */
  private void jumpToHome() {
    initBackPressState();
    finish();
  }

  public void showLoginFragment() {
    // The fragment manager may already hold a fragment under this tag, for example after the
    // activity is recreated. That fragment is reused before a new one is made.
    if (loginFragment == null) {
      loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login_fragment");
    }
    if (loginFragment == null) {
      loginFragment = LoginFragment.newInstance(null, true);
    }

    if (loginPresenter == null) {
      loginPresenter = new LoginPresenter(this, 1);
    }
    // Wiring happens before the isAdded check, so a fragment found by its tag still gets this
    // activity's presenter and listener.
    loginPresenter.setViewCallback(loginFragment);
    loginFragment.setPresenter(loginPresenter);
    loginFragment.setLoginListener(this);

    if (loginFragment.isAdded()) {
      return;
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.content, loginFragment, "login_fragment");
    transaction.commit();
    StatisticReporter.reportPageView("登录页", "READY", null);
  }

  public void initBackPressState() {
    this.startActivity(new Intent(this, HomePageActivity.class));
  }

  @Override
  protected void onResume() {
    super.onResume();
    PermissionUtils.checkPermissions(this);
    if (loginPresenter != null) {
      // The presenter exists only after showLoginFragment has run. A user who was already logged
      // in goes straight home and skips this registration.
      loginPresenter.registerEventBus();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loginPresenter != null) {
      loginPresenter.unregisterEventBus();
    }
  }

  @Override
  public void onLoginSuccess2(int loginType) {
    Logger.info("LoginActivity", "onLoginSuccess() : loginType - " + loginType);

    loginSucceeded = true;
    this.loginType = loginType;
    checkJump2();
  }

  @Override
  public void onLoginFail2(int loginType, String msg) {
    Logger.info("LoginActivity", "onLoginFail() : loginType - " + loginType + ", msg - " + msg);
  }
}

/*
 * Shows which sign-in methods the current user has bound and lets them bind the missing ones.
 * onCreate builds the rows, fills them from AccountManager2's User in refreshBindState, then
 * creates a LoginPresenter that reports back through the LoginViewCallback methods below. A click
 * on an unbound row either asks the presenter to bind a platform or opens MobileBindingActivity,
 * and presenter callbacks then drive the loading dialog and rewrite the row text. The codes 1, 3,
 * 4, 5 and 6 are shared by bindThirdApp, onThirdLoginStarted and onStateChanged.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.account.ui.LoginViewCallback;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.util.AppInstallUtil;
import com.lanmera.util.StringUtil;

public class AccountBindingActivity extends BaseActivity implements LoginViewCallback {

    private RelativeLayout mobileLayout;
    private TextView mobileText;
    private RelativeLayout wechatLayout;
    private TextView wechatText;
    private RelativeLayout qqLayout;
    private TextView qqText;
    private View otherAccountLayout;
    private TextView otherAccountStatusText;
    private TextView otherAccountText;

    /**
     * Progress dialog shown by onThirdLoginStarted and onCodeResult and dismissed by each other
     * presenter callback.
     */
    private DialogHelper loadingDialog;
    private LoginPresenter bindingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        initBackPressState();
        // initViews must run before refreshBindState because setOnClickListener makes a view
        // clickable again, so the setClickable(false) calls in showOtherAccount only hold if the
        // listener is already attached.
        initViews();
        refreshBindState();
        // Created after the rows exist; the clicks that use it can only arrive once onCreate has
        // returned.
        bindingPresenter = new LoginPresenter(this, 1002);
        bindingPresenter.setViewCallback(this);

        loadingDialog = new DialogHelper(this);
    }

    private void initViews() {
        mobileLayout = (RelativeLayout) findViewById(R.id.layout_bind_mobile);
        mobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        wechatLayout = (RelativeLayout) findViewById(R.id.layout_bind_wechat);
        wechatText = (TextView) findViewById(R.id.tv_bind_wechat);
        wechatLayout.setOnClickListener(clickListener);
        qqLayout = (RelativeLayout) findViewById(R.id.layout_bind_qq);
        qqText = (TextView) findViewById(R.id.tv_bind_qq);
        qqLayout.setOnClickListener(clickListener);
        mobileLayout.setOnClickListener(clickListener);

        otherAccountLayout = findViewById(R.id.layout_bind_other_account);
        otherAccountStatusText = (TextView) findViewById(R.id.tv_bind_other_account);
        otherAccountText = (TextView) findViewById(R.id.other_account);
        otherAccountLayout.setOnClickListener(clickListener);
    }

    private void initBackPressState() {
        Toolbar rlTitle = (Toolbar) findViewById(R.id.toolbar);
        rlTitle.setTitle(R.string.bind_account);
        rlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * With no user, every row keeps its layout defaults. An empty value shows to_binding;
     * otherwise the row shows had_bind with the value, the phone masked by StringUtil, and its
     * compound drawables are cleared.
     */
    private void refreshBindState() {
        User account = AccountManager2.getInstance().getUser();
        if (account != null) {
            if (TextUtils.isEmpty(account.getPhone())) {
                mobileText.setText(R.string.to_binding);
            } else {
                mobileText.setText(getString(R.string.had_bind, StringUtil.maskPhoneNumber(account.getPhone())));
                mobileText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (TextUtils.isEmpty(account.getWxNickname())) {
                wechatText.setText(R.string.to_binding);
            } else {
                wechatText.setText(getString(R.string.had_bind, account.getWxNickname()));
                wechatText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (TextUtils.isEmpty(account.getQqNickname())) {
                qqText.setText(R.string.to_binding);
            } else {
                qqText.setText(getString(R.string.had_bind, account.getQqNickname()));
                qqText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // There is only one extra platform row, so isHuawei decides which type (5 or 4) and
            // nickname it shows.
            if (AccountManager2.isHuawei()) {
                showOtherAccount(5, R.string.huawei_account, account.getHWName());
            } else {
                showOtherAccount(4, R.string.xiaomi_account, account.getMiNickname());
            }
        }

    }

    /**
     * type is compared with the current login type and also stored as the tag that clickListener
     * later passes to bindThirdApp. Only a non-matching type with an empty nickname leaves the row
     * clickable and keeps its drawables.
     */
    private void showOtherAccount(int type, int resId, String nickname) {
        otherAccountText.setText(resId);
        otherAccountLayout.setTag(type);
        // Logging in with this very account shows it as bound even when nickname is empty, so this
        // check comes before the nickname check.
        if (AccountManager2.getInstance().getLoginType() == type) {
            // 不可解绑定
            otherAccountLayout.setClickable(false);
            otherAccountStatusText.setText(getString(R.string.had_bind, nickname));
            otherAccountStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (TextUtils.isEmpty(nickname)) {
            otherAccountStatusText.setText(R.string.to_binding);
        } else {
            // 不可解绑定
            otherAccountLayout.setClickable(false);
            otherAccountStatusText.setText(getString(R.string.had_bind, nickname));
            otherAccountStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Assigned by a field initializer, so it already exists when onCreate calls initViews. Rows
     * that already show a bound value do nothing on click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == qqLayout) {
                if (AccountManager2.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager2.getInstance().getUser().getQqNickname())) {
                    // bindThirdApp runs only when isQqInstalled passes; codes 1 and 3 match the
                    // cases in onThirdLoginStarted and onStateChanged.
                    if (AppInstallUtil.isQqInstalled(true)) {
                        bindingPresenter.bindThirdApp(1);
                    }
                }
            } else if (v == wechatLayout) {
                if (AccountManager2.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager2.getInstance().getUser().getWxNickname())) {
                    if (AppInstallUtil.isWeChatInstalled(true)) {
                        bindingPresenter.bindThirdApp(3);
                    }
                }
            } else if (v == mobileLayout) {
                if (AccountManager2.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager2.getInstance().getUser().getPhone())) {
                    Intent intent = new Intent(v.getContext(), MobileBindingActivity.class);
                    // Request code 10001 is the one onActivityResult checks before re-reading the
                    // phone.
                    startActivityForResult(intent, 10001);
                }
            } else if (v == otherAccountLayout) {
                // The tag is the type set by showOtherAccount; a missing or non-Integer tag falls
                // back to 0, which onThirdLoginStarted has no case for.
                Object idObject = v.getTag();
                int id = 0;
                if (idObject instanceof Integer) {
                    id = ((Integer) idObject).intValue();
                }
                bindingPresenter.bindThirdApp(id);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from MobileBindingActivity re-reads the phone; unlike
        // refreshBindState, this path keeps the row's compound drawables.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            User account = AccountManager2.getInstance().getUser();
            if (account != null) {
                if (TextUtils.isEmpty(account.getPhone())) {
                    mobileText.setText(R.string.to_binding);
                } else {
                    mobileText.setText(getString(R.string.had_bind, StringUtil.maskPhoneNumber(account.getPhone())));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bindingPresenter != null) {
            // Paired with unregisterEventBus in onDestroy.
            bindingPresenter.registerEventBus();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindingPresenter != null) {
            bindingPresenter.unregisterEventBus();
        }
    }

    @Override
    public void onStateChanged(int stateCode) {
        // A state change ends the binding flow, so the dialog goes first.
        loadingDialog.dismissDialog();

        String nickname = "";
        // -1 (phone), 1 and 3 rewrite their own rows and return; 4, 5 and 6 pick a nickname for
        // the shared other-account row, and any other code also reaches that row with the initial
        // nickname. Example: stateCode 5 reads getHWName and writes had_bind with it into
        // otherAccountStatusText.
        switch (stateCode) {
            case -1:
                mobileText.setText(getString(R.string.had_bind, StringUtil.maskPhoneNumber(AccountManager2.getInstance().getUser().getPhone())));
                return;
            case 1:
                qqText.setText(getString(R.string.had_bind, AccountManager2.getInstance().getUser().getQqNickname()));
                return;
            case 3:
                wechatText.setText(getString(R.string.had_bind, AccountManager2.getInstance().getUser().getWxNickname()));
                return;
            case 4:
                nickname = AccountManager2.getInstance().getUser().getMiNickname();
                break;
            case 5:
                nickname = AccountManager2.getInstance().getUser().getHWName();
                break;
            case 6:
                nickname = AccountManager2.getInstance().getUser().getOppoName();
                break;
            default:
                break;
        }
        otherAccountStatusText.setText(getString(R.string.had_bind, nickname));
    }

    @Override
    public void onError(int stateCode, String errorDesc) {
        loadingDialog.dismissDialog();
        // errorDesc is inserted into bind_failed and shown as a toast.
        ToastUtil.show(this, getString(R.string.bind_failed, errorDesc));
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void onThirdLoginStarted(int platformType) {
        // The dialog text joins starting_text with the platform's name string, and codes outside
        // 1, 3, 4, 5 and 6 show no dialog. Example: 3 shows starting_text followed by the wechat
        // string.
        switch (platformType) {
            case 1:
                loadingDialog.showDialog(getString(R.string.starting_text) + getString(R.string.qq));
                break;
            case 3:
                loadingDialog.showDialog(getString(R.string.starting_text) + getString(R.string.wechat));
                break;
            case 4:
                loadingDialog.showDialog(getString(R.string.starting_text) + getString(R.string.xiaomi));
                break;
            case 5:
                loadingDialog.showDialog(getString(R.string.starting_text) + getString(R.string.huawei_account));
                break;
            case 6:
                loadingDialog.showDialog(getString(R.string.starting_text) + getString(R.string.oppo_account));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeResult(int accountType) {
        // Swaps the starting dialog for binding_text, which stays until onStateChanged, onError or
        // onSuccess dismisses it.
        loadingDialog.dismissDialog();
        loadingDialog.showDialog(getString(R.string.binding_text));
    }
}

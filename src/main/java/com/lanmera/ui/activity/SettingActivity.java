/*
 * Builds the settings screen: a list of setting rows wired to one shared click listener, plus a
 * logout button. onCreate binds the views and computes the games directory under the app's files
 * dir. initViews then starts a background CacheSizeTask that measures that directory and reports
 * back through setCacheSize, which stores cacheSize and displays it. Clearing the cache, sending
 * feedback, checking for updates and logging out each go through a dialog; feedback is posted to
 * the personal API and its result is shown as a toast.
 */
package com.lanmera.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.FileUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.ui.activity.personal.dialog.PersonalDialogUtils;
import com.lanmera.update.AppUpdateManager;
import com.lanmera.update.AppUpdateModel;
import com.lanmera.update.view.UpdateDialog;
import com.lanmera.util.dialog.NormalAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {
    /**
     * Help page opened by the game-help row, titled with that row's label.
     */
    private static final String GAME_HELP_URL = AppConfig.getBaseUrl() + "/act/cms/helppages/#id=38331d24-6e27-4e60-ad26-4a2d1e89fd63";
    private ImageView newIcon;

    /**
     * Set in onCreate before initViews, since the cache task and the clear action both use this
     * path.
     */
    private String gamesDir;

    @BindView(R.id.item_bind_account)
    View mItemAccount;
    @BindView(R.id.item_game_help)
    View mItemGameHelp;
    @BindView(R.id.item_feedback)
    View mItemFeedback;
    @BindView(R.id.item_clear_cache)
    View mItemCache;
    @BindView(R.id.item_about_us)
    View mItemAbout;
    @BindView(R.id.item_upgrade)
    View mItemUpgrade;
    @BindView(R.id.btn_login_exit)
    TextView mLoginExit;

    /**
     * Stays 0 until CacheSizeTask finishes, so tapping clear cache before then shows the no-cache
     * toast instead of the dialog.
     */
    private long cacheSize = 0;

    /**
     * One listener serves every row and the logout button, dispatching on the clicked view's id;
     * bindSettingItem attaches it to each row.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_bind_account:
                    startActivity(new Intent(v.getContext(), AccountBindingActivity.class));
                    break;
                case R.id.item_game_help:
                    CommonWebViewActivity.startWithTitle(SettingActivity.this, GAME_HELP_URL,
                            getString(R.string.setting_item_game_help));
                    break;
                case R.id.item_feedback:
                    PersonalDialogUtils.showFeedbackDialog(SettingActivity.this, new PersonalDialogUtils.FeedbackCallback<String[]>() {
                        @Override
                        public void onSubmit(String[] data) {
                            submitFeedback(data);
                        }
                    });
                    break;
                case R.id.item_clear_cache:
                    if (cacheSize > 0) {
                        showClearCacheDialog();
                    } else {
                        Toast.makeText(v.getContext(), R.string.no_cache_to_clean, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.item_about_us:
                    startActivity(new Intent(v.getContext(), AboutUsActivity.class));
                    break;
                case R.id.item_upgrade:
                    checkForUpgrade(v.getContext());
                    break;
                case R.id.btn_login_exit:
                    showExitLoginDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come before initViews and the account check, which read the bound fields.
        ButterKnife.bind(this);
        gamesDir = getFilesDir().getPath() + "/games";

        initBackPressState();
        initViews();

        // When the user has a phone number, the account row's detail text is blanked;
        // bindSettingItem has already hidden that detail view.
        if (AccountManager2.getInstance().getUser() != null
                && !TextUtils.isEmpty(AccountManager2.getInstance().getUser().getPhone())) {
            TextView detailView = (TextView) mItemAccount.findViewById(R.id.detail);
            detailView.setText("");
        }
    }

    private void initBackPressState() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.onBackPressed();
            }
        });
    }

    private void initViews() {
        CacheSizeTask task = new CacheSizeTask(SettingActivity.this);
        // Runs on the thread pool so the directory walk does not block the UI; the task holds the
        // activity only weakly.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gamesDir);

        mLoginExit.setOnClickListener(itemClickListener);

        // newIcon must be found before the first bindSettingItem call, which hides it.
        newIcon = (ImageView) mItemUpgrade.findViewById(R.id.new_icon);
        bindSettingItem(mItemAccount, R.string.setting_item_bind_account);
        bindSettingItem(mItemGameHelp, R.string.setting_item_game_help);
        bindSettingItem(mItemFeedback, R.string.setting_item_feedback);
        bindSettingItem(mItemCache, R.string.setting_item_clear_cache);
        bindSettingItem(mItemAbout, R.string.setting_item_about_us);
        bindSettingItem(mItemUpgrade, R.string.setting_item_upgrade);
    }

    /**
     * Sets the row title, hides the detail and shows the arrow, then handles two rows by id. The
     * cache row shows its detail, which setCacheSize fills. The upgrade row shows newIcon plus a
     * detail label only when cached settings report an update. Every call hides newIcon first, so
     * it matters that the upgrade row is bound last in initViews.
     */
    private void bindSettingItem(View item, int strResId) {
        TextView nameView = (TextView) item.findViewById(R.id.name);
        TextView detailView = (TextView) item.findViewById(R.id.detail);
        ImageView moreView = (ImageView) item.findViewById(R.id.more);
        nameView.setText(strResId);

        newIcon.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        switch (item.getId()) {
            case R.id.item_clear_cache:
                detailView.setVisibility(View.VISIBLE);
                break;
            case R.id.item_upgrade:
                ClientSettings settings = AppSettingsProvider.getSettings();
                if (settings == null || settings.updateSettings == null
                        || !AppUpdateManager.hasUpdate(settings.updateSettings)) {
                    newIcon.setVisibility(View.GONE);
                } else {
                    newIcon.setVisibility(View.VISIBLE);
                    detailView.setVisibility(View.VISIBLE);
                    detailView.setText("有新版本");
                }
                break;
        }
        item.setOnClickListener(itemClickListener);
    }

    private void checkForUpgrade(final Context context) {
        // Fetches fresh settings; on success showUpgradeDialog reads them back through getSettings
        // rather than using the data argument.
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings data) {
                showUpgradeDialog();
            }

            @Override
            public void onError() {
                Toast.makeText(SettingActivity.this, getString(R.string.request_upgrade_failed), Toast.LENGTH_LONG)
                        .show();
            }
        }, false);
    }

    private void showUpgradeDialog() {
        ClientSettings settings = AppSettingsProvider.getSettings();
        if (settings == null || settings.updateSettings == null) {
            Logger.warn("SettingActivity", "no valid setting info...");
            Toast.makeText(this, getString(R.string.request_upgrade_failed), Toast.LENGTH_LONG).show();
        } else {
            final AppUpdateModel updateModel = settings.updateSettings;
            // With no update it shows the already-updated toast; otherwise the update dialog
            // opens.
            if (!AppUpdateManager.hasUpdate(updateModel)) {
                Toast.makeText(this, getString(R.string.already_updated), Toast.LENGTH_LONG).show();
            } else {
                AppUpdateManager.showUpdateDialog(this, updateModel, true, new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onUpgrade(UpdateDialog dialog, AppUpdateModel newVersionInfo) {
                        // For a forced update the dialog stays open on this callback.
                        if (!AppUpdateManager.isForceUpdate(updateModel)) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClose(UpdateDialog dialog, AppUpdateModel newVersionInfo) {
                        // Closing the dialog dismisses it and starts the download with the version
                        // info the dialog passes in.
                        dialog.dismiss();
                        AppUpdateManager.startDownload(SettingActivity.this, newVersionInfo);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onExit() {
                        // Finishes the settings screen when the dialog reports exit.
                        SettingActivity.this.finish();
                    }
                });
            }
        }
    }

    private void submitFeedback(String[] data) {
        // Expects data[0] to be the feedback content and data[1] the contact; with fewer than two
        // entries nothing is sent.
        if (data == null || data.length < 2) {
            return;
        }
        String content = data[0];
        String contacts = data[1];
        ApiProvider.getPersonalApi().postFeedback(content, contacts).enqueue(new ActivityCallback() {

            @Override
            public void afterSuccess(Object result, boolean fromCache) {
                handleFeedbackSuccess((Pack) result, fromCache);
            }

            @Override
            public void afterFailure(Object result, boolean fromCache) {
                handleFeedbackFailure((Pack) result, fromCache);
            }

            public void handleFeedbackSuccess(Pack result, boolean fromCache) {
                // A returned Pack with a 2xx code counts as posted. Any other code, for example
                // 500, is shown together with the Pack message through the fail format string.
                if (result.code >= 200 && result.code < 300) {
                    ToastUtil.show(SettingActivity.this.getApplication(), R.string.feedback_posted);
                } else {
                    String errorMessage = SettingActivity.this.getString(R.string.feedback_post_fail_format,
                            Integer.valueOf(result.code), result.msg);
                    ToastUtil.show(SettingActivity.this.getApplication(), errorMessage);
                }
            }

            public void handleFeedbackFailure(Pack result, boolean fromCache) {
                ToastUtil.show(SettingActivity.this.getBaseContext(), R.string.feedback_post_fail);
            }
        });
    }

    /**
     * Called by CacheSizeTask with the measured size, and with 0 when the cache is cleared; it
     * sets the field checked by the clear row and updates the displayed size.
     */
    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
        TextView detailView = (TextView) mItemCache.findViewById(R.id.detail);
        detailView.setText(FileUtils.formatSize(cacheSize));
    }

    private void showClearCacheDialog() {
        new NormalAlertDialog.AlertDialogBuilder(this)
                .setMessage(getString(R.string.clear_cache_warning))
                .setColoredButtons(true)
                .setPositiveButton(R.string.sure_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size is zeroed at once, before the background delete, so the row
                        // shows zero and another tap takes the no-cache path.
                        setCacheSize(0);

                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.deleteRecursively(new File(gamesDir));
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel_text, null)
                .createAndShow();
    }

    private void showExitLoginDialog() {
        NormalAlertDialog.AlertDialogBuilder adBuilder = new NormalAlertDialog.AlertDialogBuilder(this);
        adBuilder.setMessage(this.getString(R.string.exit_login_tip));
        adBuilder.setColoredButtons(true);
        adBuilder.setPositiveButton(R.string.sure_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out and then finishes, returning to the previous screen.
                AccountManager2.getInstance().logout();
                finish();
            }
        });
        adBuilder.setNegativeButton(R.string.cancel_text, null);
        adBuilder.create().show();
    }

    /**
     * Static and holding only a weak reference, so a pending task does not keep a closed activity
     * alive. It measures the directory in the background and hands the size to the activity in
     * onPostExecute.
     */
    public static class CacheSizeTask extends AsyncTask<String, Void, Long> {

        private WeakReference<SettingActivity> activityRef;

        public CacheSizeTask(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Long doInBackground(String... strings) {
            return calculateCacheSize(strings);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            updateCacheSize(aLong);
        }

        protected Long calculateCacheSize(String... strings) {
            // An empty argument list yields 0 without touching the file system.
            return strings.length > 0 ? FileUtils.calculateDirSize(strings[0]) : 0L;
        }

        protected void updateCacheSize(Long aLong) {
            // Skips the update when the activity has been collected or is finishing.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().setCacheSize(aLong);
            }
        }


    }
}

/*
 * Shows an app-upgrade dialog built from an AppUpdateModel and reports its events to an
 * UpdateDialogListener and StatisticReporter. The three-argument constructor stores the model and
 * computes forceUpdate, then initViews inflates the layout and bindData picks the image, size text
 * and buttons. Tapping the left button either installs an APK that is already cached for
 * latestVersion or starts a download. A forced upgrade swaps the buttons for a progress bar that
 * the download callbacks drive through updateProgress. A download failure puts the buttons back.
 * The back key is consumed, so the dialog closes only through its buttons or the listener.
 */
package com.lanmera.update.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.app.ChannelInfo;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.download2.ApkDownloader;
import com.lanmera.common.download2.ApkInfo;
import com.lanmera.common.download2.DownloadListener2;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.update.AppUpdateManager;
import com.lanmera.update.AppUpdateModel;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Each run shows the current value and then increments it, reposting every second while the
     * value stays below 100. It shows 0 through 99 and stops after showing 99, because progress
     * has become 100.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateDialog.this.updateProgress(progress++);
            if (progress < 100) {
                handler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * A Handler created this way is bound to the Looper of the thread that constructs the dialog.
     */
    Handler handler = new Handler();
    int progress = 0;
    private ImageView dialogImage;
    private TextView sizeText;
    private LinearLayout leftButton;
    private TextView upgradeNowButton;
    private TextView rightButton;
    private ImageView closeButton;
    private LinearLayout progressContainer;
    private LinearLayout buttonContainer;
    private DownloadProgressBar progressBar;

    private AppUpdateModel model;
    private boolean forceUpdate;

    private UpdateDialogListener listener;
    private Context context;

    /**
     * This constructor only applies the theme; model, listener and context stay null and no views
     * are bound, so only the three-argument constructor leaves a usable dialog.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateDialog(Context context, AppUpdateModel model, UpdateDialogListener listener) {
        this(context, R.style.BaseTransparentDialog);
        this.context = context;
        this.model = model;
        this.listener = listener;
        // forceUpdate is computed once here and then read by bindData, startUpgrade and the
        // failure callback.
        forceUpdate = AppUpdateManager.isForceUpdate(model);
        // initViews must run after model, context and listener are assigned, because bindData
        // reads them.
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widge_update_dialog, null);

        dialogImage = view.findViewById(R.id.dialog_image);
        sizeText = view.findViewById(R.id.tv_size);
        leftButton = view.findViewById(R.id.ll_left);
        upgradeNowButton = view.findViewById(R.id.upgrade_now);
        rightButton = view.findViewById(R.id.tv_right);
        closeButton = view.findViewById(R.id.iv_close);
        progressContainer = view.findViewById(R.id.progress_container);
        buttonContainer = view.findViewById(R.id.btn_container);
        progressBar = view.findViewById(R.id.download_progress);

        bindData();

        // Android requires requestWindowFeature before setContentView, so this call cannot move
        // below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window gets a fixed 340 x 487 dp size, converted with the application context.
        lp.width = DensityUtil.dpToPx(XgameApplication.getAppContext(), 340.0F);
        lp.height = DensityUtil.dpToPx(XgameApplication.getAppContext(), 487.0F);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    private void bindData() {
        String imageUrl = null;
        // The forced-update background is tried only for forced updates. A blank value falls back
        // to backgroudUrl, and nothing is loaded if both are blank.
        if (forceUpdate) {
            imageUrl = model.forceBackgroudUrl;
        }
        if (StringUtil.isBlankOrNullString(imageUrl)) {
            imageUrl = model.backgroudUrl;
        }
        if (!StringUtil.isBlankOrNullString(imageUrl)) {
            ImageLoader.with(context).load(imageUrl)
                    .into(dialogImage);
        }

        if (!StringUtil.isBlankOrNullString(model.packageSize)) {
            sizeText.setText(context.getString(R.string.upgrade_size, model.packageSize));
        }

        // The button label depends on whether an APK for latestVersion is already cached.
        boolean hasDownload = ApkDownloader.isApkExists(getContext(), model.latestVersion);
        // A forced update hides the close icon and shows the exit button only when nothing is
        // cached. An optional update always shows the close icon, and relabels the upgrade button
        // only if it is cached and canUpgradeWithoutFlow allows it.
        if (forceUpdate) {
            closeButton.setVisibility(View.GONE);
            if (hasDownload) {
                upgradeNowButton.setText(R.string.upgrade_without_flow);
            } else {
                rightButton.setVisibility(View.VISIBLE);
            }
        } else {
            rightButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            if (hasDownload && AppUpdateManager.canUpgradeWithoutFlow(model)) {
                upgradeNowButton.setText(R.string.upgrade_without_flow);
            }
        }
        leftButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses with a repeat count of 0 are consumed, which covers both the down
                // and up events of a single press, so the dialog cannot be dismissed by back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When listener is null the whole switch is skipped and no button does anything.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.ll_left:
                    // startUpgrade runs first, so the install or download is already under way
                    // when onUpgrade is called.
                    startUpgrade();
                    if (listener != null) {
                        listener.onUpgrade(this, model);
                    }
                    break;
                case R.id.tv_right:
                    // dismiss fires listener.onDismiss before trackExit and onExit run.
                    this.dismiss();
                    trackExit();
                    if (listener != null) {
                        listener.onExit();
                    }
                    break;
                case R.id.iv_close:
                    // The close icon does not dismiss the dialog itself; closing is left to
                    // onClose.
                    trackCloseClick();
                    if (listener != null) {
                        listener.onClose(this, model);
                    }
                    break;
            }
        }
    }

    /**
     * Called both by the download callback and by progressRunnable, and it writes the value
     * straight to the bar.
     */
    public void updateProgress(int progress) {
        Logger.debug("AppUpdateDialog", "getProgress: " + progress);
        progressBar.setProgress(progress);
    }

    private void trackExit() {
        trackButtonClick("升级弹窗退出应用", "强制升级");
    }

    private void trackCloseClick() {
        trackButtonClick("升级弹窗关闭按钮", "右上角");
    }

    /**
     * Installs the file only when the current activity's simple class name contains one of the two
     * names and a context exists; otherwise the downloaded file is left alone.
     */
    private void showTip(String filePath) {
        Activity activity = XgameApplication.getCurrentActivity();
        if (activity != null) {
            String className = activity.getClass().getSimpleName();
            if (!StringUtil.isBlank(className) && (className.contains("HomePageActivity") || className.contains("SettingActivity"))
                    && getContext() != null) {
                ApkDownloader.installApk(getContext(), filePath);
            }
        }
    }

    /**
     * 点击升级
     */
    private void startUpgrade() {
        // The cache is checked again at click time, so a download that finished after bindData is
        // still picked up.
        boolean hasDownload = ApkDownloader.isApkExists(getContext(), model.latestVersion);
        String action = forceUpdate ? "强制升级" : "普通升级";
        trackButtonClick("立即升级按钮", action);

        if (hasDownload) {
            showTip(ApkDownloader.getApkPath(getContext(), model.latestVersion));
        } else {
            downloadApk(getContext(), model, new DownloadListener2() {

                @Override
                public void onSuccess(String filePath) {
                    trackDownloadSuccess();
                    showTip(filePath);
                }

                @Override
                public void onFailed() {
                    // In a forced update the buttons come back so the user can retry, because the
                    // dialog cannot be closed. An optional update only shows a toast.
                    if (forceUpdate) {
                        Toast.makeText(getContext(), R.string.upgrade_download_apk_fail_force, Toast.LENGTH_SHORT).show();
                        progressContainer.setVisibility(View.INVISIBLE);
                        buttonContainer.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), R.string.upgrade_download_apk_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    updateProgress(progress);
                }
            });
            // These visibility changes run right after download is called, without waiting for any
            // callback. Forced updates switch to the progress view and report the download page,
            // while optional updates tell the user that the download continues in the background.
            if (forceUpdate) {
                progressContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.INVISIBLE);
                trackPageView(true);
            } else {
                Toast.makeText(getContext(), R.string.upgrade_download_apk_bg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 下载apk
     */
    private void downloadApk(Context context, AppUpdateModel model, DownloadListener2 listener) {
        ApkDownloader apkDownloader = new ApkDownloader(context);
        ApkInfo apkInfo = new ApkInfo();
        // latestVersion serves as the appId, the same value used to look up the cached APK through
        // isApkExists and getApkPath.
        apkInfo.appId = model.latestVersion;
        apkInfo.downloadUrl = model.downloadUrl;
        apkDownloader.download(apkInfo, listener);
    }

    @Override
    public void show() {
        // The listener's onShow and the page view report both follow super.show, so they fire only
        // after the window is shown.
        super.show();
        if (listener != null) {
            listener.onShow();
        }
        trackPageView(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * The download-progress page is reported without parameters; the dialog page carries
     * buildStatParams.
     */
    private void trackPageView(boolean downloadPage) {
        if (downloadPage) {
            StatisticReporter.reportPageView("升级下载进度页", "READY", null);
        } else {
            StatisticReporter.reportPageView("升级弹窗", "READY", buildStatParams());
        }
    }

    private void trackButtonClick(String eventName, String value) {
        StatisticReporter.reportClick("CLICK", null, eventName, "btn", "升级页", value, null);
    }

    private void trackDownloadSuccess() {
        StatisticReporter.reportDiy("升级弹窗", "升级事件", "升级包下载成功", buildStatParams());
    }

    /**
     * isMust is recomputed from the model rather than read from forceUpdate and encoded as "1" or
     * "0". For example, a forced update to a newer version gives {isMust=1, version_now=current
     * name, version_new=latestVersion}.
     */
    public Map<String, String> buildStatParams() {
        Map<String, String> map = new HashMap<>(3);
        map.put("isMust", AppUpdateManager.isForceUpdate(model) ? "1" : "0");
        map.put("version_now", ChannelInfo.getVersionName());
        map.put("version_new", model.latestVersion);
        return map;
    }

    /**
     * The dialog calls these back: onShow from show, onDismiss from dismiss, onExit after the exit
     * button dismisses it, and onClose and onUpgrade from the close and upgrade buttons.
     */
    public interface UpdateDialogListener {
        void onShow();

        void onDismiss();

        void onExit();

        void onClose(UpdateDialog dialog, AppUpdateModel model);

        void onUpgrade(UpdateDialog dialog, AppUpdateModel model);

    }
}

/*
 * Shows download progress as a bar and a formatted label, updated by callers through
 * updateProgress; neither a touch outside nor the back key closes it.
 */
package com.lanmera.miwebview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.home.coinrace.dialog.BaseDialog;

/**
 * 类描述： 下载进度条
 */

public class DownloadProgressDialog extends BaseDialog {

    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    private Unbinder unbinder;

    public DownloadProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_download_progress);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        // Runs after binding because it writes to the bound views, so the dialog opens showing 0.
        updateProgress(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
        // The content view is kept after dismiss, so bind again to allow updates and a later show.
        unbinder = ButterKnife.bind(this);
    }

    @SuppressLint("StringFormatInvalid")
    public void updateProgress(int progress) {
        mPbProgress.setProgress(progress);
        mTvProgress.setText(String.format(getContext().getString(R.string.upgrading), progress));
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}

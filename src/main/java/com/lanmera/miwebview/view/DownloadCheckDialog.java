/*
 * Shows a confirm-or-cancel prompt with two tip lines. The nested Builder collects the texts and
 * callbacks, and build() passes it to the constructor. The constructor binds the views, copies the
 * Builder's texts into them and hides either button whose text is null or empty. A click on either
 * button goes to handleClick with the matching callback, and the bindings are released when the
 * dialog leaves the window.
 */
package com.lanmera.miwebview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.home.coinrace.dialog.BaseDialog;

public class DownloadCheckDialog extends BaseDialog {

    @BindView(R.id.ensure)
    TextView mTvEnsure;
    @BindView(R.id.cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R.id.bg)
    View mVBg;
    private Unbinder unbinder;
    /**
     * Kept so that the click handlers read the callbacks from the Builder when a click happens.
     */
    private Builder builder;

    /**
     * Package-private, so code outside this package creates the dialog through Builder.build().
     */
    DownloadCheckDialog(Builder builder) {
        super(builder.context);
        setContentView(R.layout.dialog_download_check);
        setCanceledOnTouchOutside(false);
        // Binding must come after setContentView so the ids resolve, and before the setText calls
        // below, which would otherwise hit null fields.
        unbinder = ButterKnife.bind(this);
        this.builder = builder;
        mTvEnsure.setText(this.builder.ensureText);
        mTvCancel.setText(this.builder.cancelText);
        mTvTips1.setText(this.builder.tips1);
        mTvTips2.setText(this.builder.tips2);
        // A button with no text is hidden, so leaving setEnsureText or setCancelText unset gives a
        // one-button or button-less dialog.
        mTvEnsure.setVisibility(TextUtils.isEmpty(this.builder.ensureText) ? View.GONE : View.VISIBLE);
        mTvCancel.setVisibility(TextUtils.isEmpty(this.builder.cancelText) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    @OnClick(R.id.cancel)
    public void onCancelClick(View view) {
        handleClick(view, builder.cancelListener);
    }

    @OnClick(R.id.ensure)
    public void onUpgradeClick(View view) {
        handleClick(view, builder.upgradeListener);
    }

    // Dismisses the dialog only when the callback reports the click as handled
    private void handleClick(View view, ClickCallback callback) {
        if (callback != null && callback.onClick(view)) {
            dismiss();
        }
    }

    /**
     * Returning true from onClick dismisses the dialog; returning false, or having no callback
     * set, keeps it open.
     */
    public interface ClickCallback {
        boolean onClick(View view);
    }

    public static class Builder {
        private Context context;
        private String tips1;
        private String tips2;
        private String ensureText;
        private String cancelText;
        private ClickCallback cancelListener;
        private ClickCallback upgradeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTips1(String tips1) {
            this.tips1 = tips1;
            return this;
        }

        public Builder setTips2(String tips2) {
            this.tips2 = tips2;
            return this;
        }

        public Builder setEnsureText(String ensureText) {
            this.ensureText = ensureText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setUpgradeListener(ClickCallback upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        public Builder setCancelListener(ClickCallback cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public DownloadCheckDialog build() {
            return new DownloadCheckDialog(this);
        }
    }
}

/*
 * A configurable confirm-style dialog built from a Builder, with up to two text buttons, a
 * message, an optional header image, a close icon and an optional custom view that replaces the
 * content area. The constructor inflates the layout and copies the Builder's texts and flags into
 * the views once. Button taps look up the Builder's listeners at click time and then always
 * dismiss. Touching outside the dialog does not close it.
 */
package com.lanmera.ui.activity.home.coinrace.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.chat.ui.RoundCornerFrameLayout;

public class CoinGameDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This is the same Builder instance that build() used. Listeners are read from it on click, so
     * listeners set after build() still fire, but text changes made then are not shown.
     */
    private Builder config;

    public CoinGameDialog(Builder config) {
        // The Builder's context goes to BaseDialog's one-argument constructor, which applies the
        // base_dialog theme.
        super(config.getContext());

        setCanceledOnTouchOutside(false);

        this.config = config;
        initViews();
    }

    /**
     * onClick2 receives the clicked view before the dialog dismisses itself.
     */
    public interface ClickListener {
        void onClick2(View v);
    }

    private void initViews() {

        setContentView(R.layout.dialog_coin_game);

        TextView left = (TextView) findViewById(R.id.tv_left_btn);
        TextView right = (TextView) findViewById(R.id.tv_right_btn);
        TextView content = (TextView) findViewById(R.id.tv_dialog_content);
        View divide = findViewById(R.id.v_divider);
        ImageView ivcap = (ImageView) findViewById(R.id.iv_dialog_bg);
        ImageView ivclose = (ImageView) findViewById(R.id.iv_dialog_close);
        RoundCornerFrameLayout flContent = (RoundCornerFrameLayout) findViewById(R.id.fl_content);

        // Every existing child of fl_content is removed before the custom view is added; a custom
        // view that already has a parent makes addView throw.
        if (config.customView != null) {
            flContent.removeAllViews();
            flContent.addView(config.customView);
        }

        // An empty or null text hides its button. Both checks toggle the divider and the
        // right-button check runs last, so the divider follows the right button: with left text
        // only it is hidden, and with right text only it is shown.
        if (TextUtils.isEmpty(config.leftText)) {
            left.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
            left.setText(config.leftText);
        }

        if (TextUtils.isEmpty(config.rightText)) {
            right.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
            right.setText(config.rightText);
        }

        // content is set even when null, which leaves the message empty.
        content.setText(config.content);

        if (config.showImage) {
            ivcap.setVisibility(View.VISIBLE);
        } else {
            ivcap.setVisibility(View.GONE);
        }

        if (config.showClose) {
            ivclose.setVisibility(View.VISIBLE);
        } else {
            ivclose.setVisibility(View.GONE);
        }

        // A color of 0 keeps the layout's color, so fully transparent (0) cannot be applied.
        if (config.leftColor != 0) {
            left.setTextColor(config.leftColor);
        }
        if (config.rightColor != 0) {
            right.setTextColor(config.rightColor);
        }

        left.setOnClickListener(this);
        right.setOnClickListener(this);
        ivclose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each listener runs before dismiss(), and the dialog dismisses even when no listener is
        // set.
        switch (v.getId()) {
            case R.id.tv_left_btn:
                if (config.leftListener != null) {
                    config.leftListener.onClick2(v);
                }
                dismiss();
                break;
            case R.id.tv_right_btn:
                if (config.rightListener != null) {
                    config.rightListener.onClick2(v);
                }
                dismiss();
                break;
            case R.id.iv_dialog_close:
                if (config.closeListener != null) {
                    config.closeListener.onClick2(v);
                }
                dismiss();
                break;
        }
    }

    /**
     * Holds the dialog's configuration; showImage and showClose default to true, texts and
     * listeners to null, and colors to 0.
     */
    public static class Builder {

        protected Context context;

        protected View customView;

        protected String leftText;
        protected String rightText;
        protected String content;

        protected boolean showImage = true;
        protected boolean showClose = true;

        protected ClickListener leftListener;
        protected ClickListener rightListener;
        protected ClickListener closeListener;
        protected int leftColor;
        protected int rightColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setShowImage(boolean showImage) {
            this.showImage = showImage;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setLeftListener(ClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightListener(ClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setCloseListener(ClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        /**
         * Each call creates a new dialog that keeps this Builder as its config.
         */
        public CoinGameDialog build() {
            return new CoinGameDialog(this);
        }
    }
}

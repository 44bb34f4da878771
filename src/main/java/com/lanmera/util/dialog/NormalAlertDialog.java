/*
 * Builds a simple alert with an optional title, an optional message and up to two buttons from a
 * builder. The builder collects text, click listeners, a colored-buttons flag and cancelability;
 * create passes it to the constructor, which keeps it and lays out all views immediately. Texts
 * and visibility are read only once, during construction. The click handlers, however, read the
 * listeners from the builder at tap time, so a later setter call can still swap a listener on a
 * button that was shown.
 */
package com.lanmera.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;

public class NormalAlertDialog extends Dialog {

    /**
     * Kept after setup because the button click handlers read the listeners from it when tapped.
     */
    private AlertDialogBuilder builder;

    /**
     * Setters return the builder for chaining. cancelable defaults to false, so the dialog ignores
     * back press unless setCancelable2(true) is called.
     */
    public static class AlertDialogBuilder {
        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private boolean coloredButtons = false;
        private boolean cancelable;
        private Context context;

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string through the builder's context at call time.
         */
        public AlertDialogBuilder setPositiveButton(int resId, View.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int resId, View.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setColoredButtons(boolean colored) {
            coloredButtons = colored;
            return this;
        }

        public AlertDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder, so listener changes made later
         * affect every dialog created from it.
         */
        public NormalAlertDialog create() {
            return new NormalAlertDialog(this);
        }

        public NormalAlertDialog createAndShow() {
            NormalAlertDialog d = this.create();
            d.show();
            return d;
        }
    }

    /**
     * Called from the constructor through setupViews, so an override must not rely on its own
     * subclass fields, which are not yet initialized at that point.
     */
    protected int getLayoutResId() {
        return R.layout.layout_normal_alert_dialog;
    }

    public NormalAlertDialog(AlertDialogBuilder b) {
        // builder is assigned before setupViews because setupViews reads it.
        super(b.context, R.style.dialog_theme);
        builder = b;

        setupViews();
    }

    protected void setupViews() {
        super.setTitle(null);
        final Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView below, or the window throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        setContentView(getLayoutResId());

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        Button btn_positive = (Button) findViewById(R.id.btn_positive);
        Button btn_negative = (Button) findViewById(R.id.btn_negative);

        if (builder == null) {
            return;
        }

        // An empty or null title is set to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(builder.title)) {
            tv_title.setText(builder.title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.message)) {
            tv_msg.setText(builder.message);
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }

        // The positive button's width depends on whether a negative button shows: 166.67 dp when
        // alone, 116.67 dp beside it. The params object is changed in place, which takes effect
        // because the dialog has not been laid out yet.
        if (TextUtils.isEmpty(builder.negativeText)) {
            btn_negative.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = btn_positive.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(getContext(), 166.67F);
        } else {
            ViewGroup.LayoutParams layoutParams = btn_positive.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(getContext(), 116.67F);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(builder.negativeText);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the listener does not need to
                    // close the dialog; with a null listener the tap just closes it.
                    NormalAlertDialog.this.dismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(v);
                    }
                }
            });
        }

        // With no positive text the button is hidden even though its width was set above; if both
        // texts are empty, the dialog has no buttons.
        if (TextUtils.isEmpty(builder.positiveText)) {
            btn_positive.setVisibility(View.GONE);
        } else {
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(builder.positiveText);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalAlertDialog.this.dismiss();
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(v);
                    }
                }
            });
        }

        // Colored backgrounds go only to buttons left visible by the checks above, which is why
        // this runs after both visibility decisions.
        if (builder.coloredButtons) {
            if (btn_positive.getVisibility() == View.VISIBLE) {
                btn_positive.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.positive_btn_bg));
            }
            if (btn_negative.getVisibility() == View.VISIBLE) {
                btn_negative.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.negative_btn_bg));
            }
        }
        setCancelable(builder.cancelable);
    }
}

/*
 * Sets up a CoinGameDialog through a Builder whose negative and positive setters map onto the base
 * dialog's left and right slots. Listeners of this class's own ClickListener type are wrapped into
 * the base dialog's listener type. The Builder also keeps the back-key and outside-touch choices,
 * which the constructor applies once the base dialog has been built from the same builder.
 */
package com.lanmera.ui.activity.home.coinrace.dialog;

import android.content.Context;
import android.view.View;

/**
 * CoinGameDialog set up with a message and negative (left) and positive (right) buttons, as the
 * coin race's add-power and claim dialogs use it. A Builder also sets whether back and touches
 * outside close it.
 */
public class CommonDialog extends CoinGameDialog {

    public interface ClickListener {
        void onClick(View view);
    }

    public CommonDialog(Builder builder) {
        super(builder);
        // When the Builder setters are not called, back cancels the dialog and outside touches do
        // not.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class Builder extends CoinGameDialog.Builder {

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            super(context);
        }

        public Builder setMessage(String message) {
            setContent(message);
            return this;
        }

        public Builder setContentView(View view) {
            setCustomView(view);
            return this;
        }

        public Builder setNegativeText(String text) {
            setLeftText(text);
            return this;
        }

        public Builder setPositiveText(String text) {
            setRightText(text);
            return this;
        }

        public Builder setNegativeListener(ClickListener listener) {
            setLeftListener(wrap(listener));
            return this;
        }

        public Builder setPositiveListener(ClickListener listener) {
            setRightListener(wrap(listener));
            return this;
        }

        /**
         * wrap returns a CoinGameDialog.ClickListener, so this call goes to the inherited overload
         * taking that type rather than back into this method.
         */
        public Builder setCloseListener(ClickListener listener) {
            setCloseListener(wrap(listener));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public CommonDialog build() {
            return new CommonDialog(this);
        }

        /**
         * A null listener stays null, so the base dialog gets no listener at all; otherwise the
         * base's onClick2 passes the clicked view on unchanged.
         */
        private static CoinGameDialog.ClickListener wrap(final ClickListener listener) {
            if (listener == null) {
                return null;
            }
            return new CoinGameDialog.ClickListener() {
                @Override
                public void onClick2(View v) {
                    listener.onClick(v);
                }
            };
        }
    }
}

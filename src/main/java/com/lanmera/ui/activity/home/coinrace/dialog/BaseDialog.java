/*
 * A Dialog base for the coin-race dialogs; its one-argument constructor applies the base_dialog
 * theme style.
 */
package com.lanmera.ui.activity.home.coinrace.dialog;

import android.app.Dialog;
import android.content.Context;

import com.baiwan.pk.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        initViews();
    }

    private void initViews() {

    }
}

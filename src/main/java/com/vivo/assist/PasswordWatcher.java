/*
 * Text watcher on a password field of PersonalInfoView. After every change it switches the field
 * icon to the unselected drawable when the text is empty and to the selected one otherwise. In
 * dialog mode 1 it also hides or shows the clear icon and its button the same way.
 */
package com.vivo.assist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.vivo.unionsdk.ResourceHelper;

final class PasswordWatcher implements TextWatcher {
    final PersonalInfoView owner;
    final ImageView iconView;
    final ImageView clearIcon;
    final View clearButton;

    PasswordWatcher(PersonalInfoView owner,
                    ImageView iconView, ImageView clearIcon, View clearButton) {
        this.owner = owner;
        this.iconView = iconView;
        this.clearIcon = clearIcon;
        this.clearButton = clearButton;
    }

    /**
     * Only the final text matters, so the before and during callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            iconView.setBackgroundResource(ResourceHelper.getIdentifier(
                    "vivo_secret_icon_unselected", "drawable"));
            // In any other dialog mode, the clear controls keep whatever visibility they already
            // had.
            if (owner.dialogMode == 1) {
                // INVISIBLE rather than GONE keeps their space, so the row does not shift as text
                // appears.
                clearIcon.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            iconView.setBackgroundResource(ResourceHelper.getIdentifier(
                    "vivo_secret_icon_selected", "drawable"));
            if (owner.dialogMode == 1) {
                clearIcon.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}

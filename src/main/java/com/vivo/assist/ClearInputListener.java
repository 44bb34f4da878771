/*
 * Click handler that empties the EditText given at construction; any TextWatcher on that field
 * then sees the empty text.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.EditText;

final class ClearInputListener implements View.OnClickListener {
    final PersonalInfoView owner;
    final EditText input;

    ClearInputListener(PersonalInfoView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        input.setText("");
    }
}

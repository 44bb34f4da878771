/*
 * Moves the owner's question tip to the next question, wrapping back to the first, and clears both
 * the error label and the typed answer.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.EditText;

import com.vivo.unionsdk.ResourceHelper;

final class NextTipListener implements View.OnClickListener {
    final PersonalInfoView owner;
    final EditText input;

    NextTipListener(PersonalInfoView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        owner.questionIndex = owner.questionIndex + 1;
        // Wraps past the end: with 3 questions, index 2 becomes 3, which exceeds 2, so it resets
        // to 0.
        owner.questionIndex = owner.questionIndex > owner.accountInfo
                .getQuestions().size() - 1 ? 0 : owner.questionIndex;
        // The tip numbers questions from 1, so index 0 is shown as question 1.
        String msg = String.format(
                ResourceHelper.getString("vivo_question_pref_tips"),
                owner.questionIndex + 1,
                owner.accountInfo.getQuestions().get(owner.questionIndex));
        owner.questionTipLabel.setText(msg);
        owner.errorLabel.setVisibility(View.GONE);
        input.setText("");
    }
}

/*
 * Submit handler for the question-answer input: it trims the typed text, then either shows the
 * empty-answer error on the owner view or passes the answer to PersonalInfoView.submitAnswer.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vivo.unionsdk.ResourceHelper;

final class AnswerSubmitListener implements View.OnClickListener {
    final PersonalInfoView owner;
    final EditText input;

    AnswerSubmitListener(PersonalInfoView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Trimming means whitespace-only input, e.g. "  ", counts as empty and is rejected.
        String answer = input.getEditableText().toString()
                .trim();
        if (TextUtils.isEmpty(answer)) {
            String err = ResourceHelper
                    .getString("vivo_question_answer_empty_wrong");
            PersonalInfoView.showError(owner, err);
        } else {
            PersonalInfoView.submitAnswer(owner, answer);
        }
    }
}

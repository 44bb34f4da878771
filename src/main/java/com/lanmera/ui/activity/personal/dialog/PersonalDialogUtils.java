/*
 * Builds and shows a feedback dialog from a layout and returns it, so the caller can close it too.
 * The submit button checks the content, then closes the dialog before calling back; the cancel
 * button only closes it.
 */
package com.lanmera.ui.activity.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baiwan.pk.R;
import com.lanmera.common.util.ToastUtil;

/**
 * 个人中心的对话框
 */
public class PersonalDialogUtils {

    /**
     * Called once for each accepted submit, with the dialog's values.
     */
    public interface FeedbackCallback<T> {
        void onSubmit(T data);
    }

    /**
     * 意见反馈：提交时回调 {内容, 联系方式}；内容为空时只提示，不关闭。
     */
    public static Dialog showFeedbackDialog(Activity activity, final FeedbackCallback<String[]> callback) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_personal_feedback, null);
        dialog.setContentView(view);
        final EditText contentView = (EditText) view.findViewById(R.id.feedback_content);
        final EditText contactsView = (EditText) view.findViewById(R.id.feedback_contacts);
        view.findViewById(R.id.feedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is trimmed, so input of only spaces counts as empty and keeps the
                // dialog open.
                String content = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(v.getContext(), R.string.feedback_content_empty);
                    return;
                }
                // The dialog closes before the callback runs, and a null callback just closes it.
                dialog.dismiss();
                if (callback != null) {
                    // Index 0 is the content and index 1 the trimmed contacts text, which may be
                    // empty.
                    callback.onSubmit(new String[]{content, contactsView.getText().toString().trim()});
                }
            }
        });
        dialog.show();
        return dialog;
    }
}

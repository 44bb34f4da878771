/*
 * Plain message dialog with one or two text buttons, configured through setters and built each
 * time show is called. Each button reports its action string to the listener, and a button whose
 * action is "cancel" also dismisses the dialog. The first button defaults to "cancel" with the
 * gray style, and the second to the blue style. Unlike the operation dialogs, touching outside
 * cancels it.
 */
package com.lanmera.util.dialog.operatedialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;

/**
 * 通用弹窗类
 */
public class SimpleDialog extends Dialog {

    private Context context;

    private OnSimpleDialogButtonListener listener;

    /**
     * The default makes the first button a close button unless another action is set.
     */
    private String firstAction = "cancel";
    private String secondAction;

    private String message;

    private String firstButtonText;
    private String secondButtonText;

    private int firstButtonStyle = BUTTON_STYLE_GRAY;
    private int secondButtonStyle = BUTTON_STYLE_BLUE;

    private TextView messageView;
    private TextView firstButton;
    private TextView secondButton;

    private static final int BUTTON_STYLE_GRAY = 0;
    private static final int BUTTON_STYLE_BLUE = 1;

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public SimpleDialog(Context context) {
        this(context, R.style.BaseTransparentDialog);
    }


    /**
     * Every show reruns this, inflating a fresh view and reapplying the current setter values, so
     * setters called between shows take effect on the next show.
     */
    public void buildContent() {

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.widge_simple_dialog, null);

        messageView = (TextView) view.findViewById(R.id.simple_dialog_content);
        firstButton = (TextView) view.findViewById(R.id.simple_dialog_first_btn);
        secondButton = (TextView) view.findViewById(R.id.simple_dialog_second_btn);
        messageView.setText(message);
        firstButton.setText(firstButtonText);

        // Any style other than BUTTON_STYLE_GRAY gives the blue background.
        if (firstButtonStyle == BUTTON_STYLE_GRAY) {
            firstButton.setBackground(context.getResources().getDrawable(R.drawable.selector_simple_dialog_gray_btn));
        } else {
            firstButton.setBackground(context.getResources().getDrawable(R.drawable.selector_simple_dialog_blue_btn));
        }

        if (secondButtonStyle == BUTTON_STYLE_GRAY) {
            secondButton.setBackground(context.getResources().getDrawable(R.drawable.selector_simple_dialog_gray_btn));
        } else {
            secondButton.setBackground(context.getResources().getDrawable(R.drawable.selector_simple_dialog_blue_btn));
        }

        // An empty or null second text hides the second button and widens the first to 167 dp.
        if (TextUtils.isEmpty(secondButtonText)) {
            secondButton.setVisibility(View.GONE);
            firstButton.getLayoutParams().width = DensityUtil.dpToPx(context, 167);
        } else {
            secondButton.setText(secondButtonText);
        }

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SimpleDialog.this.listener != null) {
                    SimpleDialog.this.listener.onSimpleButtonClick(firstAction);
                }

                // The listener is told first, so it sees the click even for a cancel that then
                // closes the dialog.
                if ("cancel".equals(firstAction)) {
                    dismiss();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SimpleDialog.this.listener != null) {
                    SimpleDialog.this.listener.onSimpleButtonClick(secondAction);
                }

                if ("cancel".equals(secondAction)) {
                    dismiss();
                }
            }
        });

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // The window is fixed at 313 by 177 dp whatever the message length.
        params.width = DensityUtil.dpToPx(context, 313);
        params.height = DensityUtil.dpToPx(context, 177);
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        buildContent();
        super.show();
    }

    public void setListener(OnSimpleDialogButtonListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFirstButtonStyle(int style) {
        this.firstButtonStyle = style;
    }

    public void setSecondButtonStyle(int style) {
        this.secondButtonStyle = style;
    }

    public void setFirstButtonText(String text) {
        this.firstButtonText = text;
    }

    public void setSecondButtonText(String text) {
        this.secondButtonText = text;
    }

    /**
     * These three methods change the live views and do nothing before the first show creates them;
     * text set here is replaced by secondButtonText on the next show.
     */
    public void updateSecondButtonText(String text) {
        if(null != secondButton) {
            secondButton.setText(text);
        }
    }

    public void setSecondButtonEnabled(boolean enabled) {
        if(null != secondButton) {
            secondButton.setEnabled(enabled);
        }
    }

    public void setFirstButtonEnabled(boolean enabled) {
        if(null != firstButton) {
            firstButton.setEnabled(enabled);
        }
    }

    /**
     * Actions are arbitrary strings passed to the listener; only "cancel" has built-in behavior.
     */
    public void setFirstAction(String action) {
        this.firstAction = action;
    }

    public void setSecondAction(String action) {
        this.secondAction = action;
    }

    /**
     * Receives the action string of whichever button was clicked, which is null for a second
     * button with no action set.
     */
    public interface OnSimpleDialogButtonListener {
        void onSimpleButtonClick(String action);
    }
}

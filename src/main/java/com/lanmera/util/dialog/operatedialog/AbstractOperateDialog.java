/*
 * Base for operation dialogs whose content comes from an OperateDialogItem. A subclass supplies a
 * layout id and binds its views. This class inflates that layout, centres the window, sizes it
 * from the item's width and height, and reports show and dismiss back to the item. setDialogItem
 * must run before the first show, because show lazily calls initDialog, which requires the item.
 * Dismissing calls the item's notifyDismissed, which is how a DialogQueue learns to move to its
 * next entry.
 */
package com.lanmera.util.dialog.operatedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbstractOperateDialog extends Dialog {

    protected OperateDialogItem dialogItem;

    protected OnDialogButtonClickListener clickListener;


    protected boolean initialized;


    public AbstractOperateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract void bindViews(View root);

    protected abstract int getLayoutId();


    /**
     * Runs once per instance through ensureInitialized. bindViews runs before setContentView, so
     * subclasses must read everything they need from fields already filled by setDialogItem. The
     * window is set not to close when the user touches outside it.
     */
    public void initDialog() {
        if (dialogItem == null) {
            throw new NullPointerException("mGeneralVirtualDialog is null when call AbstractOperateDialog.initDialog()");
        }
        clickListener = dialogItem.buttonClickListener;

        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);

        bindViews(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogItem.width;
        params.height = dialogItem.height;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        initialized = true;
    }


    @Override
    public void show() {
        ensureInitialized();
        super.show();
        dialogItem.notifyShown();
    }

    public OperateDialogItem getDialogItem() {
        return dialogItem;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialogItem.notifyDismissed();
    }

    protected void ensureInitialized() {
        if (!initialized) {
            initDialog();
        }
    }

    public AbstractOperateDialog setDialogItem(OperateDialogItem dialogItem) {
        this.dialogItem = dialogItem;
        return this;
    }


    /**
     * Routes a view click to the item's button listener, passing the dialog and the clicked
     * button's style; a null listener turns the click into a no-op.
     */
    protected static class DialogClickListener implements View.OnClickListener {
        private OnDialogButtonClickListener listener;
        private AbstractOperateDialog dialog;
        private OperateButtonStyle buttonItem;

        DialogClickListener(OnDialogButtonClickListener listener, AbstractOperateDialog dialog,
                            OperateButtonStyle buttonItem) {
            this.listener = listener;
            this.dialog = dialog;
            this.buttonItem = buttonItem;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onButtonClick(dialog, v, buttonItem);
            }
        }
    }
}

/*
 * Default button handler for operate dialogs that treats the button title as a command. An empty
 * title or "cancel" only dismisses; "quit" dismisses and then launches a fixed exit intent on the
 * current activity; any other title is opened as a route and the dialog is then dismissed.
 */
package com.lanmera.util.dialog;

import android.text.TextUtils;
import android.view.View;

import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.ui.AppRouter;
import com.lanmera.util.dialog.operatedialog.AbstractOperateDialog;
import com.lanmera.util.dialog.operatedialog.OnDialogButtonClickListener;
import com.lanmera.util.dialog.operatedialog.OperateButtonStyle;

public class ButtonClickHandler implements OnDialogButtonClickListener {

  @Override
  public void onButtonClick(AbstractOperateDialog dialog, View view, OperateButtonStyle button) {

    String key = button.title;
    if (!TextUtils.isEmpty(key) && !"cancel".equals(key)) {
      if (!TextUtils.isEmpty(key) && !"quit".equals(key)) {
        // Routing happens before dismiss here, while the quit branch dismisses first.
        AppRouter.openRoute(key);
        dialog.dismiss();
      } else {
        dialog.dismiss();
        IntentLauncher.launch(XgameApplication.getCurrentActivity(), "xgame://lanmera.com/home#exit");
      }
    } else {
      dialog.dismiss();
    }
  }
}

/*
 * Handles taps on the floating view by toggling the side panel and reporting the tap. If the panel
 * is open, the tap hides it and restarts the idle timer. Otherwise the tap closes any notify bar
 * and resets the view. PanelLayoutRunnable then opens the panel after resetView's delayed re-clamp
 * has run.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.report.DataReporter;

final class AssistClickListener implements View.OnClickListener {

   final AssistPresenter presenter;

   AssistClickListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onClick(View v) {
      String name = "058";
      int type = 0;
      SdkSettings accInst = SdkSettings.getInstance(presenter.context);
      String pkg = AssitManager.getInstance(presenter.context).getCurrentClientPkg();
      accInst.setAssistShown(pkg);
      // Clearing needShow means a pulse that is still running ends by restarting auto-hide instead
      // of showing the notify bar.
      presenter.needShow = false;
      if (presenter.panelPresenter.isShown()) {
         presenter.panelPresenter.hide();
         presenter.autoHide();
      } else {
         type = 1;
         presenter.notifyPresenter.hide();
         // resetView runs this callback about 100 ms later, after the window has been re-clamped,
         // so the panel is placed against the settled position.
         presenter.resetView(new PanelLayoutRunnable(this));
      }
      pkg = AssitManager.getInstance(presenter.context).getCurrentClientPkg();
      if (!TextUtils.isEmpty(pkg)) {
         AccountInfo accountInfo = AccountManager.getInstance().getAccount(pkg);
         String openId = null;
         if (accountInfo != null) {
            openId = accountInfo.getOpenId();
         }
         // type is 0 when the tap closed the panel and 1 when it opened it; nothing is reported
         // when there is no current client package.
         DataReporter.report(presenter.context, name, type == 0 ? "0" : "1", pkg, openId);
      }
   }

}

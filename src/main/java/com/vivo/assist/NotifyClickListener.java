/*
 * Handles a click on the floating notice. It stores a count of 0 for the item, so messages with a
 * positive count are not shown again. It then opens the item's URL in the current client, unless a
 * visitor account hits a blocked j_type=33 link, and finally hides the notice and reports the
 * click.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.AssitPreference;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandManager;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.stat.StatReporter;

/**
 * 助手通知点击事件监听器。
 * 
 */
final class NotifyClickListener implements View.OnClickListener {
  /** {@link AssitNotifyPresenter} 实例 */
  final AssitNotifyPresenter presenter;
  /** {@link AssitNotifyItem} 实例 */
  final AssitNotifyItem item;

  NotifyClickListener(AssitNotifyPresenter nPresenter, AssitNotifyItem nItem) {
    this.presenter = nPresenter;
    this.item = nItem;
  }

  @Override
  public final void onClick(View view) {
    // 消息点击,信息清除
    AssitPreference.getInstance(presenter.context).setNotifyCount(item.getId(), 0);
    String url = item.getUrl();

    // 访客模式下不允许 j_type=33 的跳转
    AccountInfo account = AccountManager.getInstance().getAccount(presenter.clientPkg);
    boolean visitMode = false;
    if (account != null) {
      visitMode = account.isVisitor();
    }
    // For a visitor, a URL containing j_type=33 only shows a toast. Any other URL, including an
    // empty one, is still sent as a jump.
    if (visitMode && !TextUtils.isEmpty(url) && url.contains("j_type=33")) {
      Toast.makeText(presenter.context,
          ResourceHelper.getString("vivo_pay_visitor_skip_tips"), Toast.LENGTH_SHORT)
          .show();
    } else {
      // 跳转处理
      String clientPkg = AssitManager.getInstance(presenter.context).getCurrentClientPkg();
      // The jump goes to the manager's current client, while the visitor check and the report use
      // the package stored in the presenter.
      JumpCommand openClient = new JumpCommand();
      openClient.setUrl(url);
      CommandManager.getInstance(presenter.context).sendCommand(clientPkg, openClient);
    }

    // The notice is hidden in both branches.
    presenter.hide();

    StatReporter.report(presenter.context, "102", String
        .valueOf(item.getId()), presenter.clientPkg, null, 1);
  }
}

/*
 * Handles a tap on one panel row. It sends a jump for the item's URL to the current client, hides
 * the panel and clears the item's badge. It then lets AssitManager recompute the overall badge and
 * reports the click with the account's open id.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.cmd.CommandManager;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.stat.StatReporter;

final class PanelItemClickListener implements View.OnClickListener {

  /** The panel instance. */
  final AssitPanel panel;

  /** The item instance. */
  final AssitItem item;

  /** The current View */
  final View view;

  PanelItemClickListener(AssitPanel assitPanel, AssitItem assitItem, View mView) {
    this.panel = assitPanel;
    this.item = assitItem;
    this.view = mView;
  }

  @Override
  public final void onClick(View v) {
    String clientPkg = AssitManager.getInstance(panel.context).getCurrentClientPkg();

    JumpCommand openClient = new JumpCommand();
    openClient.setUrl(item.getJumpUrl());
    CommandManager.getInstance(panel.context).sendCommand(clientPkg, openClient);

    panel.hide();
    // Cleared before onItemClicked, because the manager rescans its items to decide the overall
    // badge, and those items include this same object.
    item.setNotifyVisible(false);
    Object tag = view.getTag();
    if (tag instanceof AssitItemHolder) {
      ((AssitItemHolder) tag).setNotifyVisible(item.getNotifyVisible());
    }

    AssitManager.getInstance(panel.context).onItemClicked(clientPkg);

    // 上传点击统计数据
    AccountInfo account = AccountManager.getInstance().getAccount(clientPkg);
    // The reported value joins id and type; for example, id 1004 with type 0 gives "1004*#*0".
    // Without an account, the open id is null.
    StatReporter.reportWithOpenId(panel.context, "060", item.getId()
        + "*#*" + item.getType(), clientPkg,
        account == null ? null : account.getOpenId());
  }
}

/*
 * Click handler for the recharge button. With an account, it builds recharge parameters from the
 * open id, user name, token and the package's app id, marks them with "isRecharge" and launches
 * command 13.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.AppInfoUtils;
import com.vivo.unionsdk.cmd.CommandLauncher;
import com.vivo.unionsdk.pay.RechargeParams;

import java.util.Map;

final class RechargeClickListener implements android.view.View.OnClickListener {

	final PersonalHeaderPresenter presenter;

	RechargeClickListener(PersonalHeaderPresenter personalheaderpresenter) {
		presenter = personalheaderpresenter;
	}

	public final void onClick(View view) {
		// Without an account the click does nothing.
		if (presenter.account != null) {
			Map map = (new RechargeParams(presenter.account.getOpenId(),
					presenter.account.getUserName(),
					presenter.account.getVivoToken(), AppInfoUtils.getAppId(
							presenter.activity, presenter.packageName))).toMap();
			// toMap must return a mutable map for this put to succeed.
			map.put("isRecharge", "true");
			CommandLauncher.launch(presenter.activity, 13, presenter.packageName, map);
		}
	}
}

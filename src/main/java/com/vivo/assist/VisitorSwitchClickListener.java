/*
 * Click handler for the visitor switch button. Only for a visitor account, it launches command 4
 * with "visitor" set to "1", then finishes the hosting activity, so the personal page closes after
 * the launch.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class VisitorSwitchClickListener implements android.view.View.OnClickListener {

	final PersonalHeaderPresenter presenter;

	VisitorSwitchClickListener(PersonalHeaderPresenter presenter1) {
		presenter = presenter1;
	}

	public final void onClick(View view) {
		if (presenter.account != null && presenter.account.isVisitor()) {
			HashMap hashmap = new HashMap();
			hashmap.put("visitor", "1");
			CommandLauncher.launch(presenter.activity,
					4, presenter.packageName,
					hashmap);
			presenter.activity.finish();
		}
	}
}

/*
 * Click handler for the account-safety row. It reports event "107" with the current open id, or
 * null when no account is loaded, then launches command 33 for the presenter's package with no
 * extras.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;
import com.vivo.unionsdk.report.DataReporter;

final class AccountSafetyClickListener implements android.view.View.OnClickListener {

    final PersonalHeaderPresenter presenter;

    AccountSafetyClickListener(PersonalHeaderPresenter personalheaderpresenter) {
        presenter = personalheaderpresenter;
    }

    public final void onClick(View view) {
        String s;
        if (presenter.account != null)
            s = presenter.account.getOpenId();
        else
            s = null;
        DataReporter.report(presenter.activity, "107", "--", presenter.packageName, s);
        CommandLauncher.launch(presenter.activity, 33, presenter.packageName, null);
    }
}

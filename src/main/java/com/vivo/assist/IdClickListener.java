/*
 * Click handler for the identity row. It starts command 28 for a result under request code 100,
 * which PersonalActivity.onActivityResult handles.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.view.View;

import com.vivo.unionsdk.AppInfoUtils;
import com.vivo.unionsdk.cmd.CommandLauncher;
import com.vivo.unionsdk.report.DataReporter;

import java.util.HashMap;

final class IdClickListener implements android.view.View.OnClickListener {

    final PersonalHeaderPresenter presenter;

    IdClickListener(PersonalHeaderPresenter personalheaderpresenter) {
        presenter = personalheaderpresenter;
    }

    public final void onClick(View view) {
        HashMap hashmap = new HashMap();
        // The known name and ID number are passed only when both are non-empty; otherwise the map
        // goes out empty.
        if (!TextUtils.isEmpty(presenter.realName) && !TextUtils.isEmpty(presenter.idCard)) {
            hashmap.put("realName", presenter.realName);
            hashmap.put("idCard", presenter.idCard);
        }
        // The "056" report, with the app version, is sent only when an account is loaded.
        if (presenter.account != null)
            DataReporter.reportWithExtra(presenter.context, "056", "--", presenter.packageName, presenter.account.getOpenId(), AppInfoUtils.getAppVersion(presenter.context, presenter.packageName));
        CommandLauncher.launchForResult(presenter.activity, 28, presenter.packageName, hashmap, 100);
    }
}

/*
 * Click handler for the no-password row. It launches command 34 with "from_flag" set to "2" for a
 * result under request code 1000, which PersonalActivity answers by reading the "isSign" extra.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class NoPasswordClickListener implements android.view.View.OnClickListener {

    final PersonalHeaderPresenter presenter;

    NoPasswordClickListener(PersonalHeaderPresenter personalheaderpresenter) {
        presenter = personalheaderpresenter;
    }

    public final void onClick(View view) {
        HashMap hashmap = new HashMap();
        hashmap.put("from_flag", "2");
        CommandLauncher.launchForResult(presenter.activity, 34, presenter.packageName, hashmap, 1000);
    }
}

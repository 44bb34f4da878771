/*
 * Click handler for the trading row; it launches command 22 for the presenter's package with no
 * extras and no account check.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.cmd.CommandLauncher;

final class TradingClickListener implements View.OnClickListener {

    final PersonalHeaderPresenter presenter;

    TradingClickListener(PersonalHeaderPresenter presenter1) {
        presenter = presenter1;
    }

    public final void onClick(View view) {
        CommandLauncher.launch(presenter.activity, 22, presenter.packageName, null);
    }
}

/*
 * Handles the balance response for PersonalHeaderPresenter. A successful BalanceResult copies the
 * balance string, the numeric balance value and the no-password flag into the presenter, then
 * calls bind to refresh it. A failed result toasts the server message, if it has one.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.widget.Toast;

import com.f.presenter.Presenter;
import com.vivo.assist.model.BalanceResult;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestError;

final class BalanceCallback implements RequestCallback {

    final PersonalHeaderPresenter presenter;

    BalanceCallback(PersonalHeaderPresenter personalheaderpresenter) {
        presenter = personalheaderpresenter;
    }

    public void onFailed(RequestError error) {
        // Network failures always show the generic data-failed text as a short toast (duration 0).
        Toast.makeText(presenter.context, ResourceHelper.getString("vivo_persional_get_data_failed"), 0).show();
    }

    public void onSuccess(ParsedEntity entity) {
        // Entities of any other type are ignored without feedback.
        if (entity instanceof BalanceResult) {
            BalanceResult balanceresult = (BalanceResult) entity;
            if (balanceresult.isSuccess()) {
                presenter.vdiamondBalance = balanceresult.getBalance();
                presenter.vdiamondBalanceValue = balanceresult.getBalanceValue();
                presenter.hasPassword = balanceresult.isNoPasswordPay();
                ((Presenter) presenter).bind((Object) null);
            } else {
                String s = balanceresult.getMessage();
                if (!TextUtils.isEmpty(s))
                    Toast.makeText(presenter.context, s, 0).show();
            }
        }
    }
}

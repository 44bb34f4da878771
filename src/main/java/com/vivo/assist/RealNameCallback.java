/*
 * Applies the real-name response to PersonalHeaderPresenter. It stores the returned name and ID
 * number in the presenter even when they are empty, and labels the identity row filled only when
 * both are non-empty. Any failure resets the label to unfilled.
 */
package com.vivo.assist;

import android.text.TextUtils;

import com.vivo.sdkplugin.payment.entity.RealNameInfo;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestError;

final class RealNameCallback implements RequestCallback {

    final PersonalHeaderPresenter presenter;

    RealNameCallback(PersonalHeaderPresenter personalheaderpresenter) {
        presenter = personalheaderpresenter;
    }

    public void onFailed(RequestError error) {
        presenter.idDescView.setText(ResourceHelper.getString("vivo_persional_item_unfilled"));
    }

    public void onSuccess(ParsedEntity entity) {
        // The cast assumes the paired parser is RealNameRequest, which builds a RealNameInfo.
        RealNameInfo info = (RealNameInfo) entity;
        presenter.realName = info.getRealName();
        presenter.idCard = info.getIdCard();
        if (!TextUtils.isEmpty(presenter.realName) && !TextUtils.isEmpty(presenter.idCard)) {
            presenter.idDescView.setText(ResourceHelper.getString("vivo_persional_item_filled"));
        } else {
            presenter.idDescView.setText(ResourceHelper.getString("vivo_persional_item_unfilled"));
        }
    }
}

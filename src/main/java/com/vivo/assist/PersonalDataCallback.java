/*
 * Handles the personal-info response. On failure it toasts the server's message, or the generic
 * failure text when that is empty. On success it writes the returned nickname, phone number and
 * email into AccountManager under the open id of the info view's account.
 */
package com.vivo.assist;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.assist.model.PersonalInfoResult;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestError;

final class PersonalDataCallback implements RequestCallback {

    final PersonalInfoView activity;

    PersonalDataCallback(PersonalInfoView personalinfoview) {
        activity = personalinfoview;
    }

    public void onFailed(RequestError error) {
        String s = error.getMessage();
        if (TextUtils.isEmpty(s))
            s = ResourceHelper.getString("vivo_persional_get_data_failed");
        Toast.makeText(activity.activity, s, 0).show();
    }

    public void onSuccess(ParsedEntity entity) {
        // With no account the result is dropped. The entity is cast without a type check, so this
        // callback must be paired with a parser that returns PersonalInfoResult.
        if (activity.accountInfo != null) {
            PersonalInfoResult personalinforesult = (PersonalInfoResult) entity;
            AccountManager.getInstance().updateNickName(activity.accountInfo.getOpenId(), personalinforesult.getNickName());
            AccountManager.getInstance().updatePhoneNumber(activity.accountInfo.getOpenId(), personalinforesult.getPhoneNumber());
            AccountManager.getInstance().updateEmail(activity.accountInfo.getOpenId(), personalinforesult.getEmail());
        }
    }
}

/*
 * Content page that shows one strategy's text. It reads the strategy id from the extras and shows
 * the empty view when the id is missing. On load it requests the detail through StrategyApi, with
 * this page as the callback. It shows the returned item's content, or null when the request fails
 * or returns no item.
 */
package com.vivo.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.assist.data.StrategyApi;
import com.vivo.unionsdk.CommonUtils;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestError;
import com.vivo.unionsdk.ui.ContentPage;

import java.util.Map;

public final class StrategyDetailDialog extends ContentPage implements
        RequestCallback {
    /**
     * Field initialisers run after the super constructor, so this sees whatever extras that
     * constructor stored.
     */
    private String strategyId = (String) extras
            .get("stratetyId");

    public StrategyDetailDialog(Activity activity, Map extra) {
        super(activity, extra);
    }

    @Override
    protected final void onInit() {
        super.onInit();
        if (TextUtils.isEmpty(strategyId)) {
            showEmptyView();
        }
    }

    @Override
    protected final void loadData() {
        super.loadData();
        // The id is parsed with a default of -1, and the request is still sent with that value.
        long id = CommonUtils.parseLong(strategyId, -1L);
        StrategyApi.requestStrategyDetail(activity, id, this);
    }

    @Override
    public final void onFailed(RequestError err) {
        showContent((String) null);
    }

    @Override
    public final void onSuccess(ParsedEntity result) {
        StrategyItem item = (StrategyItem) result
                .getData();
        if (item != null) {
            showContent(item.getContent());
        } else {
            showContent((String) null);
        }
    }
}

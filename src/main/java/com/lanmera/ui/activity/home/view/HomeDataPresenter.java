/*
 * Turns HomeStats change notifications into header updates and announces increases in cash.
 * HomeStats calls onDataChanged with one of the three DATA_TYPE codes, and each code updates one
 * header field. The cash path also compares the new amount with the last amount stored in
 * preferences under key_last_cash. When cash rose from a positive earlier value, the latest cash
 * bill is requested; if its first entry matches the increase, a MoneyToast is shown and an
 * exposure event is reported. setHeader must be called before the first notification, because
 * onDataChanged dereferences header.
 */
package com.lanmera.ui.activity.home.view;

import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.personal.model.BillItem;
import com.lanmera.personal.model.BillList;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;

import java.util.Map;

public class HomeDataPresenter {
    public static final int DATA_TYPE_COIN_COUNT = 1;
    public static final int DATA_TYPE_CASH_TEXT = 2;
    public static final int DATA_TYPE_REMARK = 3;

    private HomeHeaderPresenter header;
    private HomeStats data;

    public void setHeader(HomeHeaderPresenter header) {
        this.header = header;
    }

    public void setData(HomeStats data) {
        this.data = data;
    }

    public void onDataChanged(HomeStats data, int type) {
        // The case labels are the literal values of the DATA_TYPE constants above, and any other
        // value is ignored. The remark is passed to loadAvatar as the image url.
        switch (type) {
            case 1:
                header.setCoinCount(data.getCoins());
                break;
            case 2:
                String cashText = data.getCashText();
                header.setCashText(cashText + "元");
                // For capped text such as 999+, Float.valueOf inside reportCashIncome throws and
                // the exception is swallowed, so the stored last cash is left unchanged.
                reportCashIncome(cashText);
                break;
            case 3:
                header.loadAvatar(data.getRemark());
                break;
            default:
                break;
        }
    }

    /**
     * Hands the url to AppRouter.openRoute; HomeHeaderPresenter calls this with HOME_URL when the
     * avatar is tapped.
     */
    public void setCashText(String url) {
        AppRouter.openRoute(url);
    }

    /**
     * Announces only when the newest bill entry equals the increase just computed; the check is
     * exact float equality with the rounded diff. Failures do nothing.
     */
    private static class CashBillCallback implements ResultCallback<Pack<BillList>> {
        private float amount;

        public CashBillCallback(float amount) {
            this.amount = amount;
        }

        @Override
        public void onSuccess(Pack<BillList> pack) {
            if (pack.data == null || pack.data.details == null || pack.data.details.length == 0)
                return;
            BillItem item = pack.data.details[0];
            if (item == null || item.cash != this.amount)
                return;

            String txt = HomeDataPresenter.shortenRemark(item.remark);
            MoneyToast.show(XgameApplication.getAppContext(), txt, this.amount, false);
            Map<String, String> params = Maps.newHashMap();
            params.put("money", String.valueOf(this.amount));
            StatisticReporter.reportExpose("EXPOSE", null, "现金到账信息曝光", "info", null, "主页", "底部浮层", params, -1);
        }

        @Override
        public void onFailure(Pack<BillList> pack) {

        }
    }

    /**
     * Builds the toast label. An empty remark gets a default label, a remark containing the reward
     * phrase gets a fixed reward label, and a longer remark is cut, e.g. a nine-character remark
     * becomes its first six characters plus "...".
     */
    private static String shortenRemark(String remark) {
        if (TextUtils.isEmpty(remark)) remark = "现金收入";
        else if (remark.contains("任务奖励")) remark = "完成任务奖励";
        else if (remark.length() > 6) remark = remark.substring(0, 6) + "...";
        return remark;
    }

    // Compares the new cash amount with the stored one and, on an increase, fetches the latest bill to announce it.
    private void reportCashIncome(String cashText) {
        try {
            float currentCash = Float.valueOf(cashText);
            float lastCash = getCoins();
            // Saved before the checks, so the next call compares against this value even when
            // nothing is announced.
            saveLastCash(currentCash);
            // Works in hundredths to absorb float noise: stored 12.35 and new 12.5 give about 1250
            // - 1235 = 15, which rounds to 15 and becomes 0.15.
            float diff = currentCash * 100 - lastCash * 100;
            diff = Math.round(diff) / 100f;
            // The default of 0 when nothing is stored yet makes lastCash 0, so the first reading
            // never announces anything.
            if (diff <= 0 || lastCash <= 0)// 收入为0或小于0
                return;
            CashBillCallback resultCallback = new CashBillCallback(diff);
            ApiProvider.getPersonalApi().getCashBill().enqueue(resultCallback);
        } catch (Exception e) {
        }
    }


    private float getCoins() {
        return PrefsStore.getFloat(XgameApplication.getAppContext(), "key_last_cash", 0f);
    }

    private void saveLastCash(float coin) {
        PrefsStore.putFloat(XgameApplication.getAppContext(), "key_last_cash", coin);
    }
}

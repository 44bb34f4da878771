/*
 * Stands in for the vendor payment SDK's result listener (billing, not served).
 */
package com.vivo.sdkplugin.payment;

public interface PaymentResultListener {
    void onPaymentResult(String rechargeAmount);
}

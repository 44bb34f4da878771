/*
 * Stands in for the vendor payment SDK's amount helper: whole amounts as text.
 */
package com.vivo.sdkplugin.payment.util;

public final class AmountUtils {
    public static long parseAmount(String s) {
        try { return (long) Double.parseDouble(s); } catch (Exception e) { return 0L; }
    }
    public static String formatAmount(long amount) { return String.valueOf(amount); }
}

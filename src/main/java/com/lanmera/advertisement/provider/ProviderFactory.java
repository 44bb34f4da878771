/*
 * Maps an ad item's advertiser label to a provider. ShowType matches the label exactly and falls
 * back to DEFAULT, and create builds a new UnityProvider, EmiProvider or DefaultProvider from it.
 * Each create call returns a new instance; AdsManager keeps one per type.
 */
package com.lanmera.advertisement.provider;

import android.text.TextUtils;

import com.lanmera.advertisement.data.AdsInfo;

public class ProviderFactory {

    public enum ShowType {
        UNITY("UNITY"),
        EMI("EMI"),
        DEFAULT("DEFAULT");

        private String label;

        ShowType(String value) {
            label = value;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Exact, case-sensitive match through TextUtils.equals: a null, unknown or lower-case
         * label such as "unity" yields DEFAULT.
         */
        public static ShowType fromLabel(String label) {
            for (ShowType showType: values()) {
                if (TextUtils.equals(showType.getLabel(), label)) {
                    return showType;
                }
            }
            return DEFAULT;
        }

        /**
         * Builds a comma-separated list of every label except DEFAULT, e.g. "UNITY,EMI", then
         * removes the trailing comma.
         */
        public static String joinLabels() {
            StringBuilder builder = new StringBuilder();

            for (ShowType showType: values()) {
                if (showType != DEFAULT) {
                    builder = builder.append(showType.getLabel()).append(",");
                }
            }

            if (builder != null) {
                builder.deleteCharAt(builder.lastIndexOf(","));
                return builder.toString();
            }

            return null;
        }
    }

    public static AdProvider create(AdsInfo.AdsItem adInfo) {
        if (adInfo == null) {
            return new DefaultProvider();
        }
        ShowType showType = ShowType.fromLabel(adInfo.getAdvertiser());
        switch (showType) {
            case UNITY:
                return new UnityProvider();
            case EMI:
                return new EmiProvider();
            case DEFAULT:
            default:
                return new DefaultProvider();
        }
    }
}

/*
 * Holds the ad priority response that Gson fills from JSON: a list under the IMPEL key, where each
 * entry has an advertiser, a request ID and an integer priority used for ordering.
 */
package com.lanmera.advertisement.data;

import java.util.List;

public class AdsInfo {
    @com.google.gson.annotations.SerializedName("IMPEL")
    private List<AdsItem> items;

    public List<AdsItem> getItems() {
        return items;
    }

    public static class AdsItem {
        @com.google.gson.annotations.SerializedName("priority")
        private int priority;
        @com.google.gson.annotations.SerializedName("advertiser")
        private String advertiser;
        @com.google.gson.annotations.SerializedName("reqId")
        private String reqId;

        public String getAdvertiser() {
            return advertiser;
        }

        public void setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }
}

/*
 * Models the default ad response that Gson fills from JSON: a conf block with display settings,
 * and an ad block with portrait and landscape image URLs and a content type. DefaultAdsPresenter
 * reads the ad block's type and picks one URL by orientation, and both blocks must be present for
 * anything to show.
 */
package com.lanmera.advertisement.data;

import com.lanmera.base.api.DataProtocol;

public class DefaultAdsData implements DataProtocol {

    @com.google.gson.annotations.SerializedName("conf")
    private DefaultConf mConf;
    @com.google.gson.annotations.SerializedName("ad")
    private DefaultData mAdData;

    public DefaultConf getDefaultConf() {
        return mConf;
    }

    public void setDefaultConf(DefaultConf conf) {
        this.mConf = conf;
    }

    public DefaultData getDefaultData() {
        return mAdData;
    }

    public void setDefaultData(DefaultData data) {
        this.mAdData = data;
    }

    public static class DefaultConf implements DataProtocol {

        /**
         * Both settings are kept as the raw strings received; this class does no parsing.
         */
        @com.google.gson.annotations.SerializedName("skipAble")
        private String mSkipAble;
        @com.google.gson.annotations.SerializedName("displayTime")
        private String mDisplayTime;

        public String getDisplayTime() {
            return mDisplayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.mDisplayTime = displayTime;
        }

        public String getSkipAble() {
            return mSkipAble;
        }

        public void setSkipAble(String skipAble) {
            this.mSkipAble = skipAble;
        }
    }

    public static class DefaultData implements DataProtocol {

        /**
         * Chosen when the ads type is anything other than 2, which is the portrait case.
         */
        @com.google.gson.annotations.SerializedName("urlVertical")
        private String mUrlVertical;
        /**
         * Chosen only when the ads type is 2, which is set for landscape screens.
         */
        @com.google.gson.annotations.SerializedName("urlHorizontal")
        private String mUrlHorizontal;
        /**
         * An image is shown only when this value is "image".
         */
        @com.google.gson.annotations.SerializedName("type")
        private String mType;

        public String getUrlVertical() {
            return mUrlVertical;
        }

        public void setUrlVertical(String urlVertical) {
            this.mUrlVertical = urlVertical;
        }

        public String getUrlHorizontal() {
            return mUrlHorizontal;
        }

        public void setUrlHorizontal(String urlHorizontal) {
            this.mUrlHorizontal = urlHorizontal;
        }

        public void setType(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }

}

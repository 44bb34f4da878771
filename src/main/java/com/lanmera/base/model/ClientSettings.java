package com.lanmera.base.model;

import com.google.gson.annotations.SerializedName;
import com.lanmera.update.AppUpdateModel;

/**
 * Client settings from the server (SettingsApi.loadSettings).
 */
public class ClientSettings {

    /** Open the home page first; also the value when the server says nothing. */
    @SerializedName("showHomePageFirst")
    public boolean showHomePageFirst = true;

    @SerializedName("updateSettings")
    public AppUpdateModel updateSettings;

    @SerializedName("taskCenterUrl")
    public String taskCenterUrl;

    @SerializedName("apprenticeUrl")
    public String apprenticeUrl;

    @SerializedName("cashRecord")
    public String cashRecord;

    @SerializedName("mall")
    public String mall;

    @SerializedName("goldMallUrl")
    private String goldMallUrl;

    /** Download the web-view kernel on wifi. */
    @SerializedName("wifiwebViewDownload")
    public boolean wifiwebViewDownload;

    /** Download the web-view kernel on mobile data too. */
    @SerializedName("mobileWebViewDownload")
    public boolean mobileWebViewDownload;

    @SerializedName("wxOpenidUpdate")
    public boolean wxOpenidUpdate;

    @SerializedName("useMiWebView")
    public boolean useMiWebView;

    public String getGoldMallUrl() {
        return goldMallUrl;
    }
}

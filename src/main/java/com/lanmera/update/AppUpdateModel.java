package com.lanmera.update;

import com.google.gson.annotations.SerializedName;

/**
 * The update the server offers (ClientSettings.updateSettings). latestVersion is the version code
 * of the offered APK, as text; it also names the downloaded file.
 */
public class AppUpdateModel {

    @SerializedName("latestVersion")
    public String latestVersion;

    @SerializedName("versionName")
    public String versionName;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("packageSize")
    public String packageSize;

    @SerializedName("desc")
    public String desc;

    /** The installed version may no longer be used. */
    @SerializedName("force")
    public boolean force;

    @SerializedName("backgroudUrl")
    public String backgroudUrl;

    @SerializedName("forceBackgroudUrl")
    public String forceBackgroudUrl;

    /** Days before the app itself offers the same update again. */
    @SerializedName("refreshTime")
    public int refreshTime;
}

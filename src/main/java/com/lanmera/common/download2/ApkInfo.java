package com.lanmera.common.download2;

/**
 * An APK to download: appId names the file (e.g. the version), downloadUrl is where it is.
 */
public class ApkInfo {
    public String appId;
    public String downloadUrl;
}

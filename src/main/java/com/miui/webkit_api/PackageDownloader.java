package com.miui.webkit_api;

/**
 * Set with WebView.setPackageDownloader. When the browser engine is not installed, WebView.preload
 * asks it to fetch the engine package and unpack it into the folder given as url; the engine is
 * used from the next start of the process.
 */
public interface PackageDownloader {
    void download(String url);
}

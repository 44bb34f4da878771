/*
 * Callback base class whose hooks do nothing by default, so subclasses override only what they
 * need.
 */
package com.miui.webview;

public class MiuiWebViewClient {
    /**
     * Returns false unless overridden, so no navigation is ignored by default.
     */
    public boolean shouldIgnoreNavigation(String str, boolean z, boolean z2, boolean z3, String str2) {
        return false;
    }

    public void onMainFrameFinishedParsing(String str) {
    }

    public void onSelectionChanged(String str) {
    }

    public void onReadModeDataReady(String str, String str2, String str3) {
    }

    public void onOffsetsForFullscreenChanged(float f, float f2, float f3) {
    }
}

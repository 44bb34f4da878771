/*
 * Implemented by clicked views that can hand onGameClick a progress view.
 */
package com.lanmera.util.preload;

import com.lanmera.preloadcache.ui.ProgressView;

public interface ProgressViewProvider {

    ProgressView getDownloadingProgress();
}

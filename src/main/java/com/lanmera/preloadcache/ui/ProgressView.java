/*
 * Interface with two setters, one for progress and one for visibility.
 */
package com.lanmera.preloadcache.ui;

public interface ProgressView {
    void setProgress(int progress);
    void setVisibility(int visibility);
}

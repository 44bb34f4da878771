/*
 * Stands in for the vivo union SDK's scroll host (a header that follows the attached list).
 */
package com.vivo.unionsdk.ui;

public interface ScrollHost {
    void attach(ScrollableView view);
}

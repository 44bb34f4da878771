/*
 * Stands in for the vivo union SDK's scrollable content marker.
 */
package com.vivo.unionsdk.ui;

public interface ScrollableView {
}

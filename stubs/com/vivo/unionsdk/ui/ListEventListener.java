/*
 * Stands in for the vivo union SDK's list event listener.
 */
package com.vivo.unionsdk.ui;

public interface ListEventListener {
    void onListScrollToEnd();
}

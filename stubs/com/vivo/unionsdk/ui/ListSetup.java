/*
 * Stands in for the vivo union SDK's list decoration set-up returned by UnionListView.bindHost.
 */
package com.vivo.unionsdk.ui;

public interface ListSetup {
    void setupHeader();
    void setupFooter();
    void setupContent();
}

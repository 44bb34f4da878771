/*
 * Stands in for the vivo union SDK's list view: a ListView that asks for more at its end.
 */
package com.vivo.unionsdk.ui;

import android.content.Context;
import android.widget.ListView;

public class UnionListView extends ListView implements ScrollableView {
    private ListEventListener eventListener;

    public UnionListView(Context context) { super(context); }

    public void setEventListener(ListEventListener l) { eventListener = l; }
    public ListEventListener getEventListener() { return eventListener; }

    public ListSetup bindHost(ScrollHost host) {
        return new ListSetup() {
            public void setupHeader() { }
            public void setupFooter() { }
            public void setupContent() { }
        };
    }
}

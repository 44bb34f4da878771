/*
 * Tab page reporting layout 1; items with spanSize 2 get type 6, all others 1.
 */
package com.lanmera.home.model;

public class MainTabPage extends TabPage {

    @Override
    public int layout() {
        return 1;
    }

    @Override
    public int itemType(Item item) {
        if (item.spanSize == 2) return 6;
        return 1;
    }
}

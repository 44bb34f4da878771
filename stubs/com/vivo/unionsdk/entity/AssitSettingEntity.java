/*
 * Stands in for the vivo union SDK's assistant setting: enabled flag and panel items.
 */
package com.vivo.unionsdk.entity;

import java.util.ArrayList;

public final class AssitSettingEntity {
    private boolean enabled;
    private ArrayList items = new ArrayList();

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public ArrayList getItems() { return items; }
    public void setItems(ArrayList items) { this.items = items; }
}

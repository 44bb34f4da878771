/*
 * One resource module: its index and its list of resource items. setResources only replaces the
 * list reference.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

import java.util.List;

public class ResourceChildBean implements DataProtocol {
    public int moduleIndex;
    public List<ResourceItemBean> resources;

    public void setResources(List<ResourceItemBean> resources) {
        this.resources = resources;
    }
}

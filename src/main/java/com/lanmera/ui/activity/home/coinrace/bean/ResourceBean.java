/*
 * A titled, sortable resource section made of modules, each a ResourceChildBean. The two setters
 * only assign the public fields.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import java.util.List;

/**
 * 资源位bean
 */

public class ResourceBean extends SortBean {
    public String title;
    public List<ResourceChildBean> moduleList;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModuleList(List<ResourceChildBean> moduleList) {
        this.moduleList = moduleList;
    }
}

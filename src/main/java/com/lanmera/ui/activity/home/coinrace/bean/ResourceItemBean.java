package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

/**
 * One resource slot (a banner image): its icon, the link it opens, and showType "static" or "gif".
 */
public class ResourceItemBean implements DataProtocol {
    public String resourceId;
    public String title;
    public String resourceIcon;
    public String resourceUrl;
    public String showType;

    public void setResourceIcon(String resourceIcon) {
        this.resourceIcon = resourceIcon;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}

/*
 * Plain data record for one banner card, read field by field by the card adapter; action() returns
 * actionUrl as is, null when unset.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import com.lanmera.home.model.ActionProvider;

public class BannerInfo implements ActionProvider {
    public String imageUrl;
    public int resId;
    public String actionUrl;
    public int setId;
    public String remark;
    public String mediaType;
    public String title;

    @Override
    public String action() {
        return actionUrl;
    }
}

/*
 * Banner bar that converts itself into a BannerInfo for the card pager.
 */
package com.lanmera.home.model;

import com.lanmera.ui.activity.home.view.cardpager.BannerInfo;

public class BussinessBannerBar extends ImageItemBar {
    public int pageType;//外链类型
    public int bannerId;

    /**
     * extension fills both actionUrl and title, so the two always match.
     */
    public BannerInfo transfer() {
        BannerInfo info = new BannerInfo();
        info.actionUrl = extension;
        info.imageUrl = img;
        info.setId = bannerId;
        info.title = extension;
        info.mediaType = imgExtension;
        info.remark = bannerComment;
        return info;
    }
}

/*
 * One goods entry. GoodsView shows its title, cost, icon and tag image, and opens goodUrl when the
 * entry is tapped.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

public class GoodsItemBean implements DataProtocol {
    public int goodId;
    public String goodTitle;
    public String cost;
    public String goodDesc;
    public String goodUrl;
    public String goodIcon;
    public String tagUrl;
}

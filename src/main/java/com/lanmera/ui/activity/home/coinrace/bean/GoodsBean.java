/*
 * A titled, sortable goods section with its item list and a mall link.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import java.util.List;

public class GoodsBean extends SortBean {
    public String title;
    public List<GoodsItemBean> goodsList;
    public String coinMallUrl;
}

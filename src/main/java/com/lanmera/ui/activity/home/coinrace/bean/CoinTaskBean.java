/*
 * A titled, sortable section that holds the list of coin task items.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import java.util.List;

/**
 * 金币任务位
 */

public class CoinTaskBean extends SortBean {
    public String title;
    public List<CoinTaskItemBean> taskList;
}

/*
 * Holds one entry of the assistant panel: its id, title, icon URL, jump URL, type and a
 * notify-badge flag. AssitManager keeps lists of these for each client, and AssitPanel builds one
 * row per entry. A click clears the badge flag so the manager can recompute the overall badge.
 */
package com.vivo.assist;

import android.graphics.drawable.Drawable;

/**
 * 此类负责代表助手的展示组件，分配通知数量和通知功能。
 * 
 */
public final class AssitItem {
  /** 组件id */
  private long id;
  /** 组件icon的url */
  private String iconUrl;
  /** 组件图标 */
  private Drawable icon;
  /** 组件类型 */
  private int type = 0;
  /** 组件名称 */
  private String title;
  /** 组件点击跳转url */
  private String jumpUrl;
  /** 组件通知可见性，默认为不可见 */
  private boolean notifyVisible = false;

  /**
   * The id is fixed at construction. The built-in entries use 1001 and 1004, and the id is
   * reported together with the type when the entry is clicked.
   */
  public AssitItem(long Id) {
    this.id = Id;
  }

  public long getId() {
    return id;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String url) {
    iconUrl = url;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String t) {
    title = t;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public void setJumpUrl(String url) {
    jumpUrl = url;
  }

  public void setIcon(Drawable d) {
    icon = d;
  }

  public boolean getNotifyVisible() {
    return notifyVisible;
  }

  public void setNotifyVisible(boolean visible) {
    notifyVisible = visible;
  }


  public int getType() {
    return type;
  }

  public void setType(int assitType) {
    type = assitType;
  }
}

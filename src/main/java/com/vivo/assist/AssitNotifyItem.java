/*
 * Carries one recommendation message for the floating notice. nextNotifyItem reads count as the
 * number of daily shows, with -1 meaning once a day without limit. It skips items whose enabled
 * flag is false and uses id as the key for the stored count and show time. The URL is opened on
 * click.
 */
package com.vivo.assist;

/**
 * 通知推荐消息体。
 * 
 */
public final class AssitNotifyItem {

  /** 产品id */
  private int id;
  /** 消息内容 */
  private String content;
  /** 推荐产品跳转地址 */
  private String url;
  /** 消息启用个数 */
  private int count;
  /** 产品优先级 */
  private int priority;
  /** 产品启用标识 */
  private boolean enabled;

  public String getContent() {
    return content;
  }

  public void setContent(String text) {
    content = text;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String address) {
    url = address;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int number) {
    count = number;
  }

  public int getId() {
    return id;
  }

  public void setId(int iD) {
    id = iD;
  }

  public void setPriority(int p) {
    priority = p;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enable) {
    enabled = enable;
  }
}

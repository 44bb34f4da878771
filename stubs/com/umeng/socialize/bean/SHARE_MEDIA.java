/*
 * Stands in for SHARE_MEDIA of the Umeng share SDK (an outside service, not served): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}

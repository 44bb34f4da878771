package com.miui.zeus.mario.sdk.web;

import android.graphics.Bitmap;

import com.umeng.socialize.UMShareListener;

/**
 * What a page asks to share (see ParseInfoFactory). type: 1 WeChat moments, 2 WeChat, 3 QQ, 4 SMS.
 */
public class UMShareInfo {
    public int type;
    public boolean isLinkShare;
    public String invitationCode;
    public String description;
    public String title;
    public String bgUrl;
    public String shareUrl;
    public String linkThumb;
    public String nickName;
    public String avatar;
    public String smsDescription;
    public Bitmap bitmap;
    public Bitmap thumb;
    public UMShareListener umShareListener;
}

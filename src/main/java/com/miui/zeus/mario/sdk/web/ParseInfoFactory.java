/*
 * Turns JSON objects sent by page script into UMShareInfo values for sharing. parseShareInfo
 * copies text fields and renders images: a QR code of shareUrl, an optional avatar loaded from its
 * URL, and a composed share card with a 100x100 thumbnail. parseShareLinkInfo copies text fields
 * only, for link shares. One instance is created on first getINSTANCE call and reused after that.
 */
package com.miui.zeus.mario.sdk.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.miui.zeus.mario.sdk.shareConverter.ShareViewHelper;
import com.miui.zeus.mario.sdk.util.QRCodeUtil;
import com.miui.zeus.mario.sdk.util.ViewUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

/**
 * 分享构造体解析工厂
 */
public class ParseInfoFactory {

    public static ParseInfoFactory INSTANCE;

    /**
     * Set by each parseShareInfo call and used only to build the share card view.
     */
    private Activity mActivity;

    private ParseInfoFactory() {

    }

    public static ParseInfoFactory getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new ParseInfoFactory();
        }
        return INSTANCE;
    }

    /**
     * 解析 html 传入的分享结构体
     *
     * @param jsonObject 请求构造体
     * @param activity   分享 context
     * @return umShareInfo 分享内容
     */
    public UMShareInfo parseShareInfo(JSONObject jsonObject, Activity activity) {
        // Returns null if either argument is null; AndroidJS passes the result straight on to
        // ShareUtil.
        if (jsonObject == null || activity == null) {
            return null;
        }
        mActivity = activity;
        UMShareInfo umShareInfo = new UMShareInfo();
        // Missing keys default to type 0 and empty strings; the page key "smsShareContent" is
        // stored as smsDescription.
        umShareInfo.type = jsonObject.optInt("type", 0);
        umShareInfo.invitationCode = jsonObject.optString("invitationCode", "");
        umShareInfo.description = jsonObject.optString("description", "");
        umShareInfo.bgUrl = jsonObject.optString("bgUrl", "");
        umShareInfo.shareUrl = jsonObject.optString("shareUrl", "");
        umShareInfo.nickName = jsonObject.optString("nickName", "");
        umShareInfo.avatar = jsonObject.optString("avatar", "");
        umShareInfo.smsDescription = jsonObject.optString("smsShareContent", "");

        Drawable drawable = null;
        Bitmap bitmap;
        // The QR image encodes shareUrl at 300 by 300 pixels.
        Bitmap qCodeBitmap = QRCodeUtil.createQRImage(umShareInfo.shareUrl, 300, 300);

        // The avatar is fetched only when a URL is given; otherwise a null drawable goes to the
        // head view.
        if (!TextUtils.isEmpty(umShareInfo.avatar)) {
            drawable = ViewUtil.getDrawableFromUrl(activity, umShareInfo.avatar);
        }

        /** 构造 分享 bitmap */


        ShareViewHelper shareViewHelper = new ShareViewHelper.Builder(mActivity)
                .addHeadView(drawable)
                .addQrCode(new BitmapDrawable(qCodeBitmap))
                .addNickName(umShareInfo.nickName).addInvitationNumber(umShareInfo.invitationCode)
                .setShareThumbnailWidth(100)
                .setShareThumbnailHeight(100)
                .build();
        /** 分享图片 */
        bitmap = shareViewHelper.getViewBitmap();
        // bitmap is the full rendered card, and thumb is the 100 by 100 thumbnail set on the
        // builder above.
        umShareInfo.bitmap = bitmap;
        umShareInfo.thumb = shareViewHelper.getShareThumbnail();
        /** 友盟相关分享 */
        umShareInfo.umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
        // Every listener callback is empty, so start, result, error and cancel of a share have no
        // effect here.
        return umShareInfo;
    }


    /**
     * Unlike parseShareInfo, this leaves mActivity unchanged and uses the activity only for the
     * null check; the page key "thumb" becomes linkThumb, and isLinkShare defaults to false.
     */
    public UMShareInfo parseShareLinkInfo(JSONObject jsonObject, Activity activity) {
        if (jsonObject == null || activity == null) {
            return null;
        }
        UMShareInfo umShareInfo = new UMShareInfo();
        umShareInfo.type = jsonObject.optInt("type", 0);
        umShareInfo.shareUrl = jsonObject.optString("shareUrl", "");
        umShareInfo.linkThumb = jsonObject.optString("thumb", "");
        umShareInfo.isLinkShare = jsonObject.optBoolean("isLinkShare", false);
        umShareInfo.description = jsonObject.optString("description", "");
        umShareInfo.title = jsonObject.optString("title", "");
        umShareInfo.smsDescription = jsonObject.optString("smsShareContent", "");
        return umShareInfo;
    }

}

/*
 * Hands a page's share request to the Umeng ShareAction API, or opens the SMS app for type 4. Both
 * share and shareLink first call prepare, which checks the input, sends SMS directly, and hands
 * the info to the hosting MarioWebViewActivity. While the storage permission is missing, prepare
 * also requests it. Image shares send info.bitmap to the platform matching info.type. Link shares
 * send a UMWeb built from shareUrl, title, description and an optional linkThumb. Results go to
 * info.umShareListener.
 */
package com.miui.zeus.mario.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.web.MarioWebViewActivity;
import com.miui.zeus.mario.sdk.web.UMShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares what a page asks through Umeng. Sharing needs the storage permission: without it the
 * permission is requested (request code 100) and MarioWebViewActivity shares once it is granted.
 */
public final class ShareUtil {
    private static final String TAG = "ShareUtil";
    /**
     * Public so the activity's permission-result handler can match the request it receives.
     */
    public static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * The type codes compared against UMShareInfo.type.
     */
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_WEIXIN = 2;
    private static final int TYPE_QQ = 3;
    private static final int TYPE_SMS = 4;

    private ShareUtil() {
    }

    /** Shares the generated invitation image. */
    public static void share(Activity activity, UMShareInfo info) {
        // A false return from prepare means nothing more happens here: the input was missing, SMS
        // was already opened, or a permission request is pending. Types other than 1–3 also end
        // with no share.
        if (prepare(activity, info)) {
            if (info.type == TYPE_CIRCLE) {
                shareToCircle(activity, info);
            } else if (info.type == TYPE_QQ) {
                shareToQQ(activity, info);
            } else if (info.type == TYPE_WEIXIN) {
                shareToWeiXin(activity, info);
            }
        }
    }

    /** Shares a link with title, description and thumbnail. */
    public static void shareLink(Activity activity, UMShareInfo info) {
        // The flag is set before prepare, so the info handed to the activity while permission is
        // pending already records that it is a link share.
        info.isLinkShare = true;
        if (prepare(activity, info)) {
            shareToLink(activity, info);
        }
    }

    /**
     * The platform comes from platform(info.type), and the thumbnail is added only when linkThumb
     * is non-empty.
     */
    public static void shareToLink(Activity activity, UMShareInfo info) {
        UMWeb web = new UMWeb(info.shareUrl);
        web.setTitle(info.title);
        web.setDescription(info.description);
        if (!TextUtils.isEmpty(info.linkThumb)) {
            web.setThumb(new UMImage(activity, info.linkThumb));
        }
        new ShareAction(activity).setPlatform(platform(info.type)).withMedia(web)
                .setCallback(info.umShareListener).share();
    }

    public static void shareToCircle(Activity activity, UMShareInfo info) {
        shareImage(activity, info, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void shareToWeiXin(Activity activity, UMShareInfo info) {
        shareImage(activity, info, SHARE_MEDIA.WEIXIN);
    }

    public static void shareToQQ(Activity activity, UMShareInfo info) {
        shareImage(activity, info, SHARE_MEDIA.QQ);
    }

    /**
     * The main image is built from info.bitmap, and info.thumb is attached as its thumbnail only
     * when it is non-null.
     */
    private static void shareImage(Activity activity, UMShareInfo info, SHARE_MEDIA platform) {
        UMImage image = new UMImage(activity, info.bitmap);
        if (info.thumb != null) {
            image.setThumb(new UMImage(activity, info.thumb));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(image)
                .setCallback(info.umShareListener).share();
    }

    /**
     * True when the share may go ahead now. SMS is sent here; otherwise the info is kept by the
     * activity and, while the storage permission is missing, it is requested.
     */
    private static boolean prepare(Activity activity, UMShareInfo info) {
        if (activity == null || info == null) {
            MLog.e(TAG, "share: no activity or nothing to share");
            return false;
        }
        if (info.type == TYPE_SMS) {
            // The smsto: URI carries no number, and the text goes in the "sms_body" extra; false
            // is returned because no Umeng share follows.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", info.smsDescription);
            activity.startActivity(intent);
            return false;
        }
        // The info is stored before the permission check, so the activity still has it when the
        // permission result arrives.
        if (activity instanceof MarioWebViewActivity) {
            ((MarioWebViewActivity) activity).setUmShareInfo(info);
        }
        // Runtime permissions exist only from API 23 (M). Below that this check is skipped and the
        // share goes ahead at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_PERMISSION);
            return false;
        }
        return true;
    }

    private static SHARE_MEDIA platform(int type) {
        // Example: 1 gives WEIXIN_CIRCLE and 3 gives QQ. Any other value, such as 2 or 4, gives
        // WEIXIN.
        return type == TYPE_CIRCLE ? SHARE_MEDIA.WEIXIN_CIRCLE : type == TYPE_QQ ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
    }
}

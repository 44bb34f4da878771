/*
 * Shares images, text and web pages to WeChat through the OpenSDK. Each share method wraps a
 * matching media object in a WXMediaMessage and adds a scaled thumbnail when a live bitmap is at
 * hand. It then calls send, which stores the listener, picks chat or moments from the platform
 * number and hands the request to WeChat. WeChat's answer returns as an Intent, which handleResult
 * decodes into completion, cancel or error for the stored listener. recycle clears the listener
 * and detaches the API.
 */
package com.lanmera.social.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lanmera.social.share.ShareImage;
import com.lanmera.social.share.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Platforms 3 (WeChat chat) and 4 (WeChat moments) through the WeChat OpenSDK. WeChat answers
 * through the app's WXEntryActivity, which is _ShareActivity, and handleResult reads the answer.
 */
public class WeChatPlatform extends SocialPlatform {

    /**
     * Side in pixels of the square thumbnail. The source bitmap is scaled to 150x150 whatever its
     * aspect ratio, so non-square images are stretched.
     */
    private static final int THUMB_SIZE = 150;

    private final IWXAPI wxApi;

    /**
     * Set by every send, so each answer goes to the listener of the most recent share.
     * handleResult drops answers while it is null, as it is after recycle.
     */
    private ShareListener listener;

    /**
     * Registration happens once, at construction, with the application context rather than the
     * Activity passed in.
     */
    public WeChatPlatform(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public boolean isInstalled(Context context) {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public boolean isTypeSupported(int type) {
        // Accepts exactly the four share types 1 to 4: image file, text, web page and the page's
        // own image.
        return type >= 1 && type <= 4;
    }

    @Override
    public void shareImage(int platform, ShareImage image, Activity activity, ShareListener listener) {
        WXImageObject imageObject;
        // A bitmap in memory is sent as image data. Without one, WeChat is given the file path or
        // URL the image holds.
        if (image.getBitmap() != null) {
            imageObject = new WXImageObject(image.getBitmap());
        } else {
            imageObject = new WXImageObject();
            imageObject.setImagePath(image.getPathOrUrl());
        }
        WXMediaMessage message = new WXMediaMessage(imageObject);
        setThumb(message, image);
        send(platform, "img", message, listener);
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        // The text also goes into the description field.
        message.description = text;
        send(platform, "text", message, listener);
    }

    @Override
    public void shareWebPage(int platform, String title, String url, String summary, ShareImage image,
                             Activity activity, ShareListener listener) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = summary;
        setThumb(message, image);
        send(platform, "webpage", message, listener);
    }

    private void setThumb(WXMediaMessage message, ShareImage image) {
        // The thumbnail is skipped when there is no image, no bitmap, or a recycled bitmap, since
        // a recycled bitmap can no longer be read for scaling.
        if (image != null && image.getBitmap() != null && !image.getBitmap().isRecycled()) {
            message.setThumbImage(Bitmap.createScaledBitmap(image.getBitmap(), THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    private void send(int platform, String kind, WXMediaMessage message, ShareListener listener) {
        this.listener = listener;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the kind followed by the millisecond clock, e.g. "text" plus the
        // current millis.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        // Platform 4 posts to moments (timeline). Every other number, 3 included, goes to a chat
        // session.
        req.scene = platform == 4 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false result means WeChat did not accept the request, so the error is reported at
        // once.
        if (!wxApi.sendReq(req)) {
            listener.onError(new Exception("WeChat did not take the share"));
        }
    }

    @Override
    public void handleResult(Intent data) {
        wxApi.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Answers that are not send-message responses are ignored, as are answers with no
                // stored listener.
                if (listener == null || !(resp instanceof SendMessageToWX.Resp)) {
                    return;
                }
                // The mapping is ERR_OK to complete, user cancel to cancel, and any other code to
                // an error carrying WeChat's errStr.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onComplete();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onError(new Exception(resp.errStr));
                }
            }
        });
    }

    @Override
    public void recycle() {
        listener = null;
        wxApi.detach();
    }
}

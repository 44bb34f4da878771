/*
 * Validates a JSON share request, checks the target platform and type, and hands the content to
 * ShareLauncher, reporting numeric result codes through the callback. Codes for bad input come
 * back at once, while success, error and cancel arrive later through a ShareListener.
 */
package com.lanmera.share;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmera.common.util.JsonParser;
import com.lanmera.social.share.platform.SocialPlatform;
import com.lanmera.social.share.platform.PlatformFactory;
import com.lanmera.social.share.ShareParams;
import com.lanmera.social.share.ShareListener;
import com.lanmera.social.share.ShareResultCallback;
import com.lanmera.social.ShareLauncher;

/**
 * 分享工具类
 *
 * 结果码：0 成功，1 参数为空或无法解析，2 平台不可用，3 分享类型不支持，
 * 4 分享出错，5 取消分享，6 没有可分享的内容
 */
public class ShareHelper {

    /**
     * shareParams：json string
     */
    public void share(Activity activity, String shareParams, ShareResultCallback callback) {
        // Any exception thrown below, including from platform creation or launching, is reported
        // as code 4.
        try {
            if (TextUtils.isEmpty(shareParams)){
                notifyResult(callback, 1);
                return;
            }    
            
            ShareParams params = null;
            // A parse exception is turned into null so that malformed JSON gets the same code 1 as
            // empty input.
            try {
				params = JsonParser.getInstance().fromJson(shareParams, ShareParams.class);
			} catch (Exception e) {
				params = null;
			}

            if (params == null) {
                notifyResult(callback, 1);
                return;
            }

            final int platform = params.getPlatform();
            SocialPlatform socialPlatform = PlatformFactory.create(activity, platform);
            if (!socialPlatform.isInstalled(activity)){
                notifyResult(callback, 2);
                return;
            }

            int type = params.getType();
            if (!socialPlatform.isTypeSupported(type)) {
                notifyResult(callback, 3);
                return;
            }
            
            // Maps the asynchronous share outcome to codes: complete 0, error 4, cancel 5.
            ShareListener shareListener = new ShareListener() {
                @Override
                public void onComplete() {
                    notifyResult(callback, 0);
                }

                @Override
                public void onError(Exception e) {
                    notifyResult(callback, 4);
                }

                @Override
                public void onCancel() {
                    notifyResult(callback, 5);
                }
            };
            // Type 1 shares the image field as a file, 2 the text, and 3 a web page built from
            // text, description, url and image.
            switch (type) {
                case 1:
                    ShareLauncher.shareImageFile(activity, platform, params.getImage(), shareListener);
                    break;
                case 2:
                    ShareLauncher.shareText(activity, platform, params.getText(), shareListener);
                    break;
                case 3:
                	ShareLauncher.shareWebPageUrl(activity, platform, params.getText(), params.getDescription(), params.getUrl(), params.getImage(), shareListener);
                    break;
                case 4:
                	// 图片由当前页面提供
                	if (activity!= null && activity instanceof ShareSource){
                		ShareSource source = (ShareSource) activity;
                		String imagePath = source.getShareImagePath();
                		if (TextUtils.isEmpty(imagePath) || !source.canShare()){
                			notifyResult(callback, 6);
                		}else {
                			ShareLauncher.shareImageFile(activity, platform, imagePath, shareListener);
                		}
                	}else {
                		notifyResult(callback, 6);
                	}
                	break;
                // A type that the platform accepts but that is not 1 to 4 ends here without any
                // result being reported.
                default:
                    break;
            }
        } catch (Exception e) {
            notifyResult(callback, 4);
        }
    }

    private void notifyResult(ShareResultCallback callback, int result) {
        // A null callback is allowed; results are then simply dropped.
        if (callback != null)
            callback.onShareResult(result);
    }
}

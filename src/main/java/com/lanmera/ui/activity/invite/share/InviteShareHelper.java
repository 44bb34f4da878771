/*
 * Builds an invitation link and share text from the stored profile's invite code, then hands them
 * to ShareLauncher, either as a web page or, after making a QR bitmap of the link, as an image.
 * prepare sets the view whose context is used, and the share methods call it themselves when it
 * has not run. Every launcher outcome goes through one result listener that forwards to the
 * optional ShareListener, so results are dropped when none is set.
 */
package com.lanmera.ui.activity.invite.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.app.AppConfig;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.invite.QrCodeHelper;
import com.lanmera.invite.model.InviteQrCode;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.personal.model.UserProfile;
import com.lanmera.social.ShareLauncher;

/**
 * Shares the user's invitation (a link with the invite code) to a social channel (1 QQ, 3 WeChat,
 * 4 WeChat moments, 6 Weibo), as a web page or as a QR-code image of the link.
 */
public class InviteShareHelper {

    /**
     * The base QR side length, multiplied by the QR code's size factor in shareWithQrCode.
     */
    private static final int QR_SIZE = 300;

    /**
     * The caller-facing outcome listener. It is separate from InviteCallback.ShareListener and
     * from the social library's listener it is adapted from.
     */
    public interface ShareListener {
        void onShareSuccess();

        void onShareFailure(Exception e);

        void onShareCancel();
    }

    private View shareLayout;
    private boolean prepared;
    private String shareText;
    private String link;
    private ShareListener shareListener;

    /**
     * Takes the view the share belongs to and builds the invitation from the user's profile.
     */
    public void prepare(View shareLayout) {
        this.shareLayout = shareLayout;
        UserProfile profile = ProfileRepository.getProfile();
        // A missing profile or invite code leaves the code empty rather than failing.
        String code = profile != null && profile.inviteCode != null ? profile.inviteCode : "";
        link = AppConfig.getBaseUrl() + "/pages/invite.html?code=" + code;
        shareText = context().getString(R.string.invite_share_text, code);
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public void share(int channel) {
        if (!prepared) {
            // shareLayout is only assigned in prepare, so here it is still null and context()
            // falls back to the application context.
            prepare(shareLayout);
        }
        Context context = context();
        ShareLauncher.shareWebPageUrl(context, channel, context.getString(R.string.invite_share_title),
                shareText, link, null, resultListener);
    }

    /**
     * Shares a QR-code image of the invitation link; made off the main thread, shared on it.
     */
    public void shareWithQrCode(final int channel, final InviteQrCode qrCode) {
        if (!prepared) {
            prepare(shareLayout);
        }
        // The given QR object gets the link and text before generation starts, and its bitmap only
        // after generation succeeds.
        qrCode.link = link;
        qrCode.text = shareText;
        // max(1, size) keeps the factor at least one: a size of 0 or 1 gives 300, and a size of 2
        // gives 600.
        new QrCodeHelper().generateQrCode(link, QR_SIZE * Math.max(1, qrCode.size), new QrCodeHelper.QrCallback() {
            @Override
            public void onError(final String error) {
                // Both outcomes are posted to the UI thread before they reach the result listener
                // or ShareLauncher.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onError(new Exception(error));
                    }
                });
            }

            @Override
            public void onSuccess(String url, final Bitmap qrBitmap) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrCode.qrBitmap = qrBitmap;
                        ShareLauncher.shareImage(context(), channel, qrBitmap, resultListener);
                    }
                });
            }
        });
    }

    private Context context() {
        return shareLayout != null ? shareLayout.getContext() : XgameApplication.getAppContext();
    }

    /**
     * Checks for a listener on each outcome, so one can be set or cleared between shares.
     */
    private final com.lanmera.social.share.ShareListener resultListener = new com.lanmera.social.share.ShareListener() {
        @Override
        public void onComplete() {
            if (shareListener != null) {
                shareListener.onShareSuccess();
            }
        }

        @Override
        public void onError(Exception e) {
            if (shareListener != null) {
                shareListener.onShareFailure(e);
            }
        }

        @Override
        public void onCancel() {
            if (shareListener != null) {
                shareListener.onShareCancel();
            }
        }
    };
}

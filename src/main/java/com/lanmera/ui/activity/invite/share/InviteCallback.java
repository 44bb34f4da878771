package com.lanmera.ui.activity.invite.share;

import android.view.View;

import com.lanmera.invite.model.InviteQrCode;

/**
 * Told which share button was tapped: the view and the QR code to share with.
 */
public interface InviteCallback {

  void onInviteThirdUser(View view, InviteQrCode qrCode);

  /**
   * Told the channel a share went to (1 QQ, 3 WeChat, 4 WeChat moments).
   */
  interface ShareListener {
    void onShare(int shareType);
  }
}

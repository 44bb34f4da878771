/*
 * An alert dialog with its own layout that holds a row of share targets. setupViews inflates the
 * share layout into the dialog's custom area. setInviteCallback then wires the three share buttons
 * to one listener that passes the clicked view and a newly built InviteQrCode to the callback. The
 * callback only takes effect once setupViews has set shareLayout; before that the call does
 * nothing.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baiwan.pk.R;
import com.lanmera.invite.model.InviteQrCode;
import com.lanmera.ui.activity.invite.share.InviteCallback;
import com.lanmera.util.dialog.NormalAlertDialog;

public class ShareDialog extends NormalAlertDialog {

  private View shareLayout;

  public ShareDialog(Builder builder) {
    super(builder);
  }

  @Override protected int getLayoutResId() {
    return R.layout.layout_share_dialog;
  }

  @Override protected void setupViews() {
    super.setupViews();
    LinearLayout layout = (LinearLayout) findViewById(R.id.custom_layout);
    layout.setPadding(0, 0, 0, getDimenPixelSize(R.dimen.dp_30));
    // With a root given, View.inflate attaches to it and returns the root, so shareLayout is the
    // custom_layout container itself.
    shareLayout = View.inflate(getContext(), R.layout.layout_share, layout);
  }

  private int getDimenPixelSize(int id) {
    return getContext().getResources().getDimensionPixelSize(id);
  }

  public void setInviteCallback(final InviteCallback callback) {
    // A null callback leaves any listeners set earlier in place.
    if (callback != null && shareLayout != null) {
      View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {

          // A new code with the same values is built on every click, whichever button was pressed;
          // the callback tells the buttons apart only by v.
          InviteQrCode code = new InviteQrCode(1);
          int pixels[] = new int[2];
          pixels[0] = 3;
          pixels[1] = 4;
          code.setPixels(pixels);
          callback.onInviteThirdUser(v, code);
        }
      };
      shareLayout.findViewById(R.id.share_qq).setOnClickListener(listener);
      shareLayout.findViewById(R.id.share_wechat).setOnClickListener(listener);
      shareLayout.findViewById(R.id.share_timeline).setOnClickListener(listener);
    }
  }

  public static class Builder extends AlertDialogBuilder {

    public Builder(Context context) {
      super(context);
    }

    /**
     * Overriding create makes callers that use the base builder receive a ShareDialog;
     * createShareDialog returns the same dialog with its specific type.
     */
    @Override public NormalAlertDialog create() {
      return createShareDialog();
    }

    public ShareDialog createShareDialog() {
      return new ShareDialog(this);
    }
  }
}

/*
 * Generated view binding for the rule-video fragment. The constructor looks up the video view,
 * cover layout, cover image and play button in the inflated layout and writes them into the
 * fragment's fields. `unbind` clears them again.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class MiniBWRuleVideoFragment_ViewBinding implements Unbinder {
  private MiniBWRuleVideoFragment target;

  /**
   * Each lookup is required, so a missing id or a wrong view type fails here at bind time rather
   * than on later use.
   */
  public MiniBWRuleVideoFragment_ViewBinding(MiniBWRuleVideoFragment target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'mPlayerView'", SimpleExoPlayerView.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.view_video_mask, "field 'mVideoMask'", RelativeLayout.class);
    target.mVideoMaskImage = Utils.findRequiredViewAsType(source, R.id.image_video_mask, "field 'mVideoMaskImage'", ImageView.class);
    target.mVideoMaskPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mVideoMaskPlay'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MiniBWRuleVideoFragment target = this.target;
    // A second `unbind` throws because `target` was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view is destroyed.
    target.mPlayerView = null;
    target.mVideoMask = null;
    target.mVideoMaskImage = null;
    target.mVideoMaskPlay = null;
  }
}

/*
 * Binds four views from a fragment's inflated layout into its fields by resource id and releases
 * them in unbind. The constructor must receive the layout's root view, and unbind may run only
 * once.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.ui.view.BattleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class BWIntervalFragment_ViewBinding implements Unbinder {
  private BWIntervalFragment target;

  public BWIntervalFragment_ViewBinding(BWIntervalFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'mDesc'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", BattleProgressBar.class);
  }

  @Override
  public void unbind() {
    BWIntervalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.mAvatar = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mProgressBar = null;
  }
}

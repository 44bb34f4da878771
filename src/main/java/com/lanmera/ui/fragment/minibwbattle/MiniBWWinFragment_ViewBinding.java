/*
 * Generated view binding for the win-result fragment. The constructor finds eight views by id in
 * the inflated layout and assigns them to that fragment's fields: the avatar, title, three
 * subtitle parts, description, share button and account text. `unbind` nulls each of them and may
 * run only once per binding.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MiniBWWinFragment_ViewBinding implements Unbinder {
  private MiniBWWinFragment target;

  /**
   * `target` is kept only so `unbind` can reach the fragment later.
   */
  public MiniBWWinFragment_ViewBinding(MiniBWWinFragment target, View source) {
    this.target = target;

    // Every lookup fails at bind time if the id is absent or the view is not of the stated type;
    // the avatar must be a `CircleImageView`, the rest `TextView`.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mTitle'", TextView.class);
    target.mPreSubTitle = Utils.findRequiredViewAsType(source, R.id.result_pre_sub, "field 'mPreSubTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.result_subtitle, "field 'mSubTitle'", TextView.class);
    target.mPostSubTitle = Utils.findRequiredViewAsType(source, R.id.result_post_sub, "field 'mPostSubTitle'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'mDes'", TextView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'mShareBtn'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.my_account, "field 'mAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniBWWinFragment target = this.target;
    // Throws if called twice, since the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are cleared, so any later use of them before a new bind sees null.
    target.mAvatar = null;
    target.mTitle = null;
    target.mPreSubTitle = null;
    target.mSubTitle = null;
    target.mPostSubTitle = null;
    target.mDes = null;
    target.mShareBtn = null;
    target.mAccount = null;
  }
}

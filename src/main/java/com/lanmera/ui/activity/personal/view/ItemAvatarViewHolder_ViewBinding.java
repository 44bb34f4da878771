/*
 * Binds the avatar holder's info container on top of the base row bindings, which the superclass
 * constructor sets first. unbind clears the container and then delegates, so the base fields are
 * cleared after it.
 */
package com.lanmera.ui.activity.personal.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class ItemAvatarViewHolder_ViewBinding extends ItemViewHolder_ViewBinding {
  private ItemAvatarViewHolder target;

  public ItemAvatarViewHolder_ViewBinding(ItemAvatarViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ItemAvatarViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;

    super.unbind();
  }
}

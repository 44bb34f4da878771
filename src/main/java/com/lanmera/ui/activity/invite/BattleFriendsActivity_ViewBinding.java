/*
 * Binds the two @BindView fields of BattleFriendsActivity by looking up required views by id in
 * the source view, and unbind nulls them. The target is cleared on the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.lanmera.ui.activity.invite;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BattleFriendsActivity_ViewBinding implements Unbinder {
  private BattleFriendsActivity target;

  public BattleFriendsActivity_ViewBinding(BattleFriendsActivity target, View source) {
    this.target = target;

    target.addFriendLayout = Utils.findRequiredViewAsType(source, R.id.add_friend_group, "field 'addFriendLayout'", LinearLayout.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", Button.class);
  }

  @Override
  public void unbind() {
    BattleFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFriendLayout = null;
    target.addBtn = null;
  }
}

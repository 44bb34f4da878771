/*
 * Binds four required row views from an inflated layout into a PersonalDetailActivity's fields and
 * nulls them again on unbind; the constructor binds once, and unbind may run only once, after
 * which no activity reference is held.
 */
package com.lanmera.ui.activity.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

/**
 * 个人详情页面的视图绑定
 */

public class PersonalDetailActivity_ViewBinding implements Unbinder {
  private PersonalDetailActivity target;

  public PersonalDetailActivity_ViewBinding(PersonalDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source; the quoted field name only appears in
    // that error message.
    target.mItemAvatar = Utils.findRequiredView(source, R.id.item_avatar, "field 'mItemAvatar'");
    target.mItemNickName = Utils.findRequiredView(source, R.id.item_nickname, "field 'mItemNickName'");
    target.mItemAge = Utils.findRequiredView(source, R.id.item_age, "field 'mItemAge'");
    target.mItemGender = Utils.findRequiredView(source, R.id.item_gender, "field 'mItemGender'");
  }

  @Override
  public void unbind() {
    PersonalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAvatar = null;
    target.mItemNickName = null;
    target.mItemAge = null;
    target.mItemGender = null;
  }
}

/*
 * Connects SettingActivity's annotated fields to views in the inflated layout and clears them
 * again. The constructor looks up each required view by id and fails, naming the field, when one
 * is missing. unbind nulls those fields, and a second unbind throws because target is cleared on
 * the first call.
 */
package com.lanmera.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mItemAccount = Utils.findRequiredView(source, R.id.item_bind_account, "field 'mItemAccount'");
    target.mItemGameHelp = Utils.findRequiredView(source, R.id.item_game_help, "field 'mItemGameHelp'");
    target.mItemFeedback = Utils.findRequiredView(source, R.id.item_feedback, "field 'mItemFeedback'");
    target.mItemCache = Utils.findRequiredView(source, R.id.item_clear_cache, "field 'mItemCache'");
    target.mItemAbout = Utils.findRequiredView(source, R.id.item_about_us, "field 'mItemAbout'");
    target.mItemUpgrade = Utils.findRequiredView(source, R.id.item_upgrade, "field 'mItemUpgrade'");
    // Only the logout button is cast to a concrete type, TextView; the rows stay plain Views.
    target.mLoginExit = Utils.findRequiredViewAsType(source, R.id.btn_login_exit, "field 'mLoginExit'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAccount = null;
    target.mItemGameHelp = null;
    target.mItemFeedback = null;
    target.mItemCache = null;
    target.mItemAbout = null;
    target.mItemUpgrade = null;
    target.mLoginExit = null;
  }
}

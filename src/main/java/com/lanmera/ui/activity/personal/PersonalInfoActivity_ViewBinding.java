/*
 * Finds the personal-info screen's header, profile texts, balance values with their links, scroll
 * container and menu rows in an inflated layout and stores each in PersonalInfoActivity's fields,
 * then nulls all of them on unbind. Binding happens in the constructor, and unbind must follow at
 * most once.
 */
package com.lanmera.ui.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

/**
 * 个人信息页面的视图绑定
 */

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredView(source, R.id.header, "field 'mHeader'");
    // findRequiredViewAsType also casts the found view to the given class, so a layout element of
    // another widget type fails here rather than later at use.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.baiwan_id, "field 'mId'", TextView.class);
    target.mCoin = Utils.findRequiredViewAsType(source, R.id.coin_value, "field 'mCoin'", TextView.class);
    target.mCoinLink = Utils.findRequiredViewAsType(source, R.id.coin_link, "field 'mCoinLink'", TextView.class);
    target.mCash = Utils.findRequiredViewAsType(source, R.id.cash_value, "field 'mCash'", TextView.class);
    target.mCashLink = Utils.findRequiredViewAsType(source, R.id.cash_link, "field 'mCashLink'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    // Rows from here on are bound as plain View with no type check, so any widget kind in the
    // layout is accepted.
    target.mItemBanner = Utils.findRequiredView(source, R.id.item_banner, "field 'mItemBanner'");
    target.mBannerGap = Utils.findRequiredView(source, R.id.banner_gap, "field 'mBannerGap'");
    target.mItemTask = Utils.findRequiredView(source, R.id.item_task, "field 'mItemTask'");
    target.mItemInputCode = Utils.findRequiredView(source, R.id.item_input_code, "field 'mItemInputCode'");
    target.mItemFeedback = Utils.findRequiredView(source, R.id.item_feedback, "field 'mItemFeedback'");
    target.mItemMall = Utils.findRequiredView(source, R.id.item_mall, "field 'mItemMall'");
    target.mItemUpgrade = Utils.findRequiredView(source, R.id.item_upgrade, "field 'mItemUpgrade'");
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding needs exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference and nulling the fields below leaves neither object pointing at the
    // other's views once the screen is gone.
    this.target = null;

    target.mHeader = null;
    target.mAvatar = null;
    target.mName = null;
    target.mId = null;
    target.mCoin = null;
    target.mCoinLink = null;
    target.mCash = null;
    target.mCashLink = null;
    target.mScrollView = null;
    target.mItemBanner = null;
    target.mBannerGap = null;
    target.mItemTask = null;
    target.mItemInputCode = null;
    target.mItemFeedback = null;
    target.mItemMall = null;
    target.mItemUpgrade = null;
  }
}

package com.lanmera.ui.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c;

import com.baiwan.pk.R;

/**
 * 个人信息页面的视图绑定
 */

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Looks up every view by id in source and stores it on the target; lines passing a class bind
   * typed ImageView, TextView or ScrollView fields.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    target.mHeader = c.a(source, R.id.header, "field 'mHeader'");
    target.mAvatar = c.a(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = c.a(source, R.id.name, "field 'mName'", TextView.class);
    target.mId = c.a(source, R.id.baiwan_id, "field 'mId'", TextView.class);
    target.mCoin = c.a(source, R.id.coin_value, "field 'mCoin'", TextView.class);
    target.mCoinLink = c.a(source, R.id.coin_link, "field 'mCoinLink'", TextView.class);
    target.mCash = c.a(source, R.id.cash_value, "field 'mCash'", TextView.class);
    target.mCashLink = c.a(source, R.id.cash_link, "field 'mCashLink'", TextView.class);
    target.mScrollView = c.a(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    target.mItemBanner = c.a(source, R.id.item_banner, "field 'mItemBanner'");
    target.mBannerGap = c.a(source, R.id.banner_gap, "field 'mBannerGap'");
    target.mItemTask = c.a(source, R.id.item_task, "field 'mItemTask'");
    target.mItemInputCode = c.a(source, R.id.item_input_code, "field 'mItemInputCode'");
    target.mItemFeedback = c.a(source, R.id.item_feedback, "field 'mItemFeedback'");
    target.mItemMall = c.a(source, R.id.item_mall, "field 'mItemMall'");
    target.mItemUpgrade = c.a(source, R.id.item_upgrade, "field 'mItemUpgrade'");
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes a repeated unbind() fail the check above instead of
    // touching the activity again.
    this.target = null;

    // Each field bound in the constructor is nulled here, so a view added there needs a matching
    // line here.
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

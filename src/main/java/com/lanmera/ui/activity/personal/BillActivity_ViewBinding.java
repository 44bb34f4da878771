/*
 * Copies the views of a BillActivity layout into the activity's fields, then clears them again.
 * The constructor finds each view by id under the given root view and stores it on the target.
 * unbind nulls the same eight fields and may run only once per binding.
 */
package com.lanmera.ui.activity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  public BillActivity_ViewBinding(BillActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw if an id is missing from source. The AsType variants
    // also cast the found view to the given class.
    target.mTabContainer = Utils.findRequiredView(source, R.id.tab_container, "field 'mTabContainer'");
    target.mCoinTab = Utils.findRequiredViewAsType(source, R.id.coin_bill, "field 'mCoinTab'", TextView.class);
    target.mCashTab = Utils.findRequiredViewAsType(source, R.id.cash_bill, "field 'mCashTab'", TextView.class);
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mDisclaimer = Utils.findRequiredView(source, R.id.bill_disclaimer, "field 'mDisclaimer'");
    target.mGetCoin = Utils.findRequiredViewAsType(source, R.id.coin_link, "field 'mGetCoin'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    // A second unbind call fails here, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabContainer = null;
    target.mCoinTab = null;
    target.mCashTab = null;
    target.mIndicator = null;
    target.mPager = null;
    target.mDisclaimer = null;
    target.mGetCoin = null;
    target.mButton = null;
  }
}

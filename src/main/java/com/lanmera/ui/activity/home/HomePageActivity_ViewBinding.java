/*
 * Binds six views of HomePageActivity's layout to its fields by id, and unbind sets them all back
 * to null.
 */
package com.lanmera.ui.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.common.view.XgameViewPager;

public class HomePageActivity_ViewBinding implements Unbinder {
    private HomePageActivity target;

    public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
        this.target = target;
        // Required lookups: a missing view or one of the wrong type throws, with the quoted field
        // name in the message.
        target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mTabViewPager'", XgameViewPager.class);
        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_indicator, "field 'mIndicatorLayout'", ViewGroup.class);
        target.mTvMainTab = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'mTvMainTab'", ImageView.class);
        target.mTvGoldTab = Utils.findRequiredViewAsType(source, R.id.tab_gold, "field 'mTvGoldTab'", ImageView.class);
        target.mTvUserTab = Utils.findRequiredViewAsType(source, R.id.tab_personal, "field 'mTvUserTab'", ImageView.class);
        // The red point is bound as a plain View, with no type cast.
        target.mTvHistoryRedPoint = Utils.findRequiredView(source, R.id.personal_center_dot_view, "field 'mTvHistoryRedPoint'");
    }

    @Override
    public void unbind() {
        HomePageActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTabViewPager = null;
            target.mIndicatorLayout = null;
            target.mTvMainTab = null;
            target.mTvGoldTab = null;
            target.mTvUserTab = null;
            target.mTvHistoryRedPoint = null;
        }
    }
}

/*
 * Finds the fragment's list, spinner and error stub in the source view by id and assigns them to
 * its fields; unbind clears those fields and this binding's target. Each findRequired lookup fails
 * with an exception if its view is missing or has the wrong type.
 */
package com.lanmera.home2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class TabFragmentV2_ViewBinding implements Unbinder {
    private TabFragmentV2 target;

    public TabFragmentV2_ViewBinding(TabFragmentV2 target, View source) {
        this.target = target;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.pb_loading, "field 'mLoadingView'");
        target.mVsErrorStub = Utils.findRequiredViewAsType(source, R.id.vs_alert_layout, "field 'mVsErrorStub'", ViewStub.class);
    }



    @Override
    public void unbind() {
        TabFragmentV2 target = this.target;
        // A second unbind throws, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvList = null;
        target.mLoadingView = null;
        target.mVsErrorStub = null;
    }
}

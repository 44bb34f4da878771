/*
 * Connects a BWBattleFragment2 to views from its layout: the constructor finds four views by id
 * under the given root and stores them in the fragment's fields, and unbind sets those fields back
 * to null.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class BWBattleFragment2_ViewBinding implements Unbinder {
    private BWBattleFragment2 target;

    public BWBattleFragment2_ViewBinding(BWBattleFragment2 target, View source) {
        this.target = target;

        target.mTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'mTimer'", TextView.class);
        target.mOnlineNum = Utils.findRequiredViewAsType(source, R.id.txt_online_num, "field 'mOnlineNum'", TextView.class);
        // If view_video is absent or not a SimpleExoPlayerView the lookup throws, with the field
        // name in its message; the other three must be TextViews.
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'mPlayerView'", SimpleExoPlayerView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'mDes'", TextView.class);
    }

    @Override
    public void unbind() {
        BWBattleFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimer = null;
        target.mOnlineNum = null;
        target.mPlayerView = null;
        target.mDes = null;
    }
}

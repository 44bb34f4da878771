/*
 * Connects a BWBattleFragment3 to its online-count text and video frame, looked up by id under the
 * given root view, and clears both fields on unbind.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class BWBattleFragment3_ViewBinding implements Unbinder {
    private BWBattleFragment3 target;

    public BWBattleFragment3_ViewBinding(BWBattleFragment3 target, View source) {
        this.target = target;

        target.mOnlineNum = Utils.findRequiredViewAsType(source, R.id.txt_online_num, "field 'mOnlineNum'", TextView.class);
        target.mFraVideo = Utils.findRequiredViewAsType(source, R.id.fra_video, "field 'mFraVideo'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BWBattleFragment3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the null check and throw, so the
        // fields are released only once.
        this.target = null;

        target.mOnlineNum = null;
        target.mFraVideo = null;
    }
}

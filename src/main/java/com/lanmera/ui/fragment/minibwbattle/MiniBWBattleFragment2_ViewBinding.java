/*
 * Connects MiniBWBattleFragment2's three TextView fields to its layout. The constructor finds the
 * timer, online count and description views by id and assigns them, throwing if any is missing or
 * has the wrong type. unbind sets all three to null.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class MiniBWBattleFragment2_ViewBinding implements Unbinder {

    private MiniBWBattleFragment2 target;

    public MiniBWBattleFragment2_ViewBinding(MiniBWBattleFragment2 target, View source) {
        this.target = target;

        target.mTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'mTimer'", TextView.class);
        target.mOnlineNum = Utils.findRequiredViewAsType(source, R.id.txt_online_num, "field 'mOnlineNum'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'mDes'", TextView.class);
    }

    @Override
    public void unbind() {
        MiniBWBattleFragment2 target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimer = null;
        target.mOnlineNum = null;
        target.mDes = null;
    }
}

/*
 * Connects MiniBWIntervalFragment's four views to its layout. The constructor finds the avatar,
 * title, description and progress bar by id in the inflated view and assigns them to the
 * fragment's fields, throwing if any is missing or has the wrong type. unbind detaches the target
 * and sets each field to null.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.ui.view.BattleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MiniBWIntervalFragment_ViewBinding implements Unbinder {
    private MiniBWIntervalFragment target;

    public MiniBWIntervalFragment_ViewBinding(MiniBWIntervalFragment target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'mDesc'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", BattleProgressBar.class);
    }

    @Override
    public void unbind() {
        MiniBWIntervalFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mTitle = null;
        target.mDesc = null;
        // The fragment checks mProgressBar for null in callbacks that can arrive after this runs.
        target.mProgressBar = null;
    }
}

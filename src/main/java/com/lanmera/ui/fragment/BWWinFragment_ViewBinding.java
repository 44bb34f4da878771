/*
 * Binds the view fields of a BWWinFragment to the views in its layout, then clears them. The
 * constructor finds each view by id under the given root and assigns it to the fragment. unbind
 * nulls the same fields and works once per instance.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BWWinFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. Null means the bindings are already cleared.
     */
    private BWWinFragment target;

    public BWWinFragment_ViewBinding(BWWinFragment target, View source) {
        this.target = target;
        // This throws if the id is missing or the view has another type. The quoted field name
        // goes into that error message.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'mTitle'", TextView.class);
        target.mPreSubTitle = Utils.findRequiredViewAsType(source, R.id.result_pre_sub, "field 'mPreSubTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.result_subtitle, "field 'mSubTitle'", TextView.class);
        target.mPostSubTitle = Utils.findRequiredViewAsType(source, R.id.result_post_sub, "field 'mPostSubTitle'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'mDes'", TextView.class);
        target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'mShareBtn'", TextView.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.my_account, "field 'mAccount'", TextView.class);
    }

    @Override
    public void unbind() {
        BWWinFragment target = this.target;
        if (target == null) {
            // A second unbind call ends here, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the fragment holds no references to views from the layout it was bound to.
        target.mAvatar = null;
        target.mTitle = null;
        target.mPreSubTitle = null;
        target.mSubTitle = null;
        target.mPostSubTitle = null;
        target.mDes = null;
        target.mShareBtn = null;
        target.mAccount = null;
    }
}

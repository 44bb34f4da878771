/*
 * Looks up the title, player count, image and progress views of a Games2LItemView by id within a
 * source view and assigns them to its fields; unbind clears them again. A missing id or wrong view
 * type fails the lookup, naming the field.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.ui.view.DownloadingProgress;

public class Games2LItemView_ViewBinding implements Unbinder {
    private Games2LItemView target;

    public Games2LItemView_ViewBinding(Games2LItemView target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'mTvPeople'", TextView.class);
        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
        target.downloadingProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'downloadingProgress'", DownloadingProgress.class);
    }

    @Override
    public void unbind() {
        Games2LItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled first, so unbinding twice throws IllegalStateException.
        this.target = null;

        target.mTvTitle = null;
        target.mTvPeople = null;
        target.mIvImg = null;
        target.downloadingProgress = null;
    }
}

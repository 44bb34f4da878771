/*
 * Looks up the four child views of a Games1LItemView by id within a source view and assigns them
 * to its fields; unbind clears them again. findRequiredViewAsType fails when an id is missing or
 * has the wrong type, and its message names the field.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.lanmera.ui.view.DownloadingProgress;

public class Games1LItemView_ViewBinding implements Unbinder {

    private Games1LItemView target;

    public Games1LItemView_ViewBinding(Games1LItemView target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'mTvPeople'", TextView.class);
        target.mTvImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mTvImg'", ImageView.class);
        target.downloadingProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'downloadingProgress'", DownloadingProgress.class);
    }

    @Override
    public void unbind() {
        Games1LItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before its fields are cleared, so a second unbind hits the
        // exception above.
        this.target = null;

        target.mTvName = null;
        target.mTvPeople = null;
        target.mTvImg = null;
        target.downloadingProgress = null;
    }
}

/*
 * Looks up the progress bar and the label under a source view, casts them to their required types
 * and stores them on the dialog; unbind clears both fields.
 */
package com.lanmera.miwebview.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
    private DownloadProgressDialog target;

    public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target, View source) {
        this.target = target;

        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadProgressDialog target = this.target;
        // Throws on a repeat call, because the first call sets target to null; the dialog's rebind
        // after unbind gets a new binding object instead.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPbProgress = null;
            target.mTvProgress = null;
        }
    }
}

/*
 * Connects a DownloadCheckDialog's annotated fields to the views under a source view, and wires
 * its two buttons to the dialog's click methods; unbind undoes this. Each lookup fails with its
 * description string if the id is absent, or if the view is not of the required type. The
 * listeners are DebouncingOnClickListener instances, so rapid repeat taps are dropped.
 */
package com.lanmera.miwebview.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class DownloadCheckDialog_ViewBinding implements Unbinder {
    private DownloadCheckDialog target;
    private View ensureView;
    private View cancelView;

    public DownloadCheckDialog_ViewBinding(final DownloadCheckDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ensure, "field 'mTvEnsure' and method 'onUpgradeClick'");
        target.mTvEnsure = Utils.castView(view, R.id.ensure, "field 'mTvEnsure'", TextView.class);
        // The raw view is kept so that unbind can detach its listener after the field is cleared.
        this.ensureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpgradeClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mTvCancel' and method 'onCancelClick'");
        target.mTvCancel = Utils.castView(view, R.id.cancel, "field 'mTvCancel'", TextView.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
        target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
        target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
        target.mVBg = Utils.findRequiredView(source, R.id.bg, "field 'mVBg'");
    }

    @Override
    public void unbind() {
        DownloadCheckDialog target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Fields and listeners are cleared so the dialog no longer holds its views and the
            // views no longer call the dialog.
            this.target = null;
            target.mTvEnsure = null;
            target.mTvCancel = null;
            target.mTvTips1 = null;
            target.mTvTips2 = null;
            target.mVBg = null;
            this.ensureView.setOnClickListener(null);
            this.ensureView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
        }
    }
}

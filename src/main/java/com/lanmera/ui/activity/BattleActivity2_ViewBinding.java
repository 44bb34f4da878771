/*
 * Binds the activity's web view field: the constructor requires the view with id web_view and
 * casts it to WebView, and unbind clears the field again.
 */
package com.lanmera.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.miui.webkit_api.WebView;

public class BattleActivity2_ViewBinding implements Unbinder {
    private BattleActivity2 target;

    public BattleActivity2_ViewBinding(BattleActivity2 target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        BattleActivity2 target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
    }
}

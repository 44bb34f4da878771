/*
 * Binds R.id.web_view into BattleActivity4.mWebView. unbind clears the field and throws if called
 * a second time.
 */
package com.lanmera.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiwan.pk.R;
import com.miui.webkit_api.WebView;

public class BattleActivity4_ViewBinding implements Unbinder {
  private BattleActivity4 target;

  public BattleActivity4_ViewBinding(BattleActivity4 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    BattleActivity4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}

/*
 * Binds GamesTitleView to its layout: the title text is stored, and the lookmore view is both
 * stored and wired with a debounced listener that calls onTitleClick. unbind clears these and
 * detaches the listener, and throws if called again.
 */
package com.lanmera.home2.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class GamesTitleView_ViewBinding implements Unbinder {
  private GamesTitleView target;

  /**
   * Kept so unbind can detach the listener after the target's field has been cleared.
   */
  private View lookmoreView;

  public GamesTitleView_ViewBinding(final GamesTitleView target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lookmore, "field 'mTvLookmore' and method 'onTitleClick'");
    target.mTvLookmore = Utils.castView(view, R.id.lookmore, "field 'mTvLookmore'", TextView.class);
    lookmoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GamesTitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvLookmore = null;

    lookmoreView.setOnClickListener(null);
    lookmoreView = null;
  }
}

/*
 * Finishes one MiniGridLayout cell move: a normal end unlocks the params and requests layout, and
 * every end drops the params from the layout's runningAnimators map.
 */
package com.f.minigrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CellAnimatorListener extends AnimatorListenerAdapter {

  final MiniGridLayout layout;
  final MiniGridLayoutParams params;
  final View view;
  boolean cancelled;

  CellAnimatorListener(final MiniGridLayout layout,
      final MiniGridLayoutParams params, final View target) {
	this.cancelled = false;
	this.layout = layout;
	this.params = params;
	this.view = target;
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    // Android also calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
    // move from unlocking the params or requesting layout.
    if (!this.cancelled) {
      params.locked = false;
      this.view.requestLayout();
    }
    if (layout.runningAnimators.containsKey(params)) {
      layout.runningAnimators.remove(params);
    }
  }

  @Override
  public final void onAnimationCancel(final Animator animation) {
    cancelled = true;
  }

}

/*
 * Starts the given ValueAnimator when run, so MiniGridLayout can stagger cell animations through
 * postDelayed.
 */
package com.f.minigrid;

import android.animation.ValueAnimator;

final class StartAnimatorRunnable implements Runnable {
  final MiniGridLayout layout;
  final ValueAnimator animator;

  StartAnimatorRunnable(final MiniGridLayout layout,
      final ValueAnimator animator) {
	this.layout = layout;
	this.animator = animator;
  }

  @Override
  public final void run() {
    animator.start();
  }

}

/*
 * Moves one grid cell's stored pixel position frame by frame: each update interpolates posX and
 * posY of the params between the start and end values and requests layout, so
 * MiniGridLayout.onLayout places the view at the new point.
 */
package com.f.minigrid;

import android.animation.ValueAnimator;
import android.view.View;

final class CellAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MiniGridLayout layout;
    final MiniGridLayoutParams params;
    final int startX;
    final int endX;
    final int startY;
    final int endY; 
    final View target;

  CellAnimatorUpdateListener(final MiniGridLayout layout,
      final MiniGridLayoutParams params, final int startX, final int endX,
      final int startY, final int endY, final View target) {
	this.layout = layout;
	this.params = params;
	this.startX = startX;
	this.endX = endX;
	this.startY = startY;
	this.endY = endY;
	this.target = target;
  }

  @Override
  public final void onAnimationUpdate(final ValueAnimator animation) {
    final float f = ((Float)animation.getAnimatedValue()).floatValue();
    // Linear interpolation over the fraction f from 0 to 1; with startX 10, endX 110 and f 0.25,
    // posX is 7.5 + 27.5 = 35, truncated to int.
    params.posX = (int)((1.0F - f) * startX + f * endX);
    params.posY = (int)((1.0F - f) * startY + f * endY);
    target.requestLayout();
  }
}

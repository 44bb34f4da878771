/*
 * Drives the slide-in phase of edge attaching, moving the window horizontally by the icon's width
 * while keeping y and not reporting to the client.
 */
package com.vivo.assist;

import android.animation.ValueAnimator;

final class AttachEdgeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   
   private final AssistPresenter presenter;

   private final boolean attachLeft;

   private final int edgeX;

   AttachEdgeUpdateListener(AssistPresenter presenter, boolean attachLeft, int edgeX) {
      this.presenter = presenter;
      this.attachLeft = attachLeft;
      this.edgeX = edgeX;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      // On the left, x runs from -width to 0; on the right, from edgeX to edgeX - width. For
      // example, with edgeX 1080, a width of 150 and a fraction of 0.5, x = 1005.
      float v = (float) animation.getAnimatedFraction();
      float x;
      if (attachLeft) {
         x = (v - 1f) * presenter.iconView.getMeasuredWidth();
      } else {
         x = edgeX - v * presenter.iconView.getMeasuredWidth();
      }
      presenter.updatePosition((int) (x + 0.5f), presenter.layoutParams.y, false);
   }

}

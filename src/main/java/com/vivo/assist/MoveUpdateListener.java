/*
 * Maps the animator's fraction linearly to a window x between startX and endX, keeping y unchanged
 * and not reporting to the client.
 */
package com.vivo.assist;

import android.animation.ValueAnimator;

final class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   
   private final AssistPresenter presenter;

   private final int endX;
   
   private final int startX;

   MoveUpdateListener(AssistPresenter presenter, int x, int startX) {
      this.presenter = presenter;
      this.endX = x;
      this.startX = startX;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float v = (float) animation.getAnimatedFraction();
      // For example, with startX 900, endX 1080 and a fraction of 0.5, x = 990; adding 0.5 before
      // the cast rounds to the nearest pixel.
      float x = v * (endX - startX) + startX;
      presenter.updatePosition((int) (x + 0.5f), presenter.layoutParams.y, false);
   }

}

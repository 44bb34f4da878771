/*
 * Reports the window's final edge position to the client once the slide-in ends; the earlier move
 * steps update the window without reporting.
 */
package com.vivo.assist;

import android.animation.Animator;

final class ShowOnEndListener implements Animator.AnimatorListener {
   
   private final AssistPresenter presenter;

   ShowOnEndListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   public final void onAnimationCancel(Animator animation) {
   }

   public final void onAnimationEnd(Animator animation) {
      presenter.updatePosition(presenter.layoutParams.x, presenter.layoutParams.y, true);
   }

   public final void onAnimationRepeat(Animator animation) {
   }

   public final void onAnimationStart(Animator animation) {
   }

}

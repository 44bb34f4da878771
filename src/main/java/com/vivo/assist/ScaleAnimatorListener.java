/*
 * Follows the notify pulse started in showImpl. It marks the presenter as animating and clears the
 * idle timer on each repeat. At the end it either restarts auto-hide after a tap or shows the
 * notify bar.
 */
package com.vivo.assist;

import android.animation.Animator;

import com.vivo.unionsdk.LogUtil;

final class ScaleAnimatorListener implements Animator.AnimatorListener {

   private final AssistPresenter presenter;

   ScaleAnimatorListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   public final void onAnimationStart(Animator paramAnimator) {
      presenter.startAnimation = true;
   }

   public final void onAnimationEnd(Animator paramAnimator) {
      presenter.startAnimation = false;

      // A tap during the pulse cleared needShow; it is restored here for the next pulse.
      if (!presenter.needShow) {
         LogUtil.debug(AssistPresenter.TAG, "onAnimationEnd, mIsNeedShow = " + presenter.needShow);
         presenter.needShow = true;
         presenter.autoHide();
      } else if (!presenter.scaleAnimationStopped) {
         LogUtil.debug(AssistPresenter.TAG, "onAnimationEnd, mIsScaleAnimationStop = " + presenter.scaleAnimationStopped);
         presenter.showNotify(false);
      }
   }

   public final void onAnimationCancel(Animator paramAnimator) {
   }

   public final void onAnimationRepeat(Animator paramAnimator) {
      // Each repeat clears the idle timer so the icon stays in place while it pulses.
      presenter.handler.removeMessages(AssistPresenter.MSG_ATTACH_EDGE);
      LogUtil.debug(AssistPresenter.TAG, "onAnimationRepeat");
   }

}

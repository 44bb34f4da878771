package com.vivo.assist;

import android.animation.Animator;
import android.view.View;

final class FadeOutListener implements Animator.AnimatorListener {

   private final AssistPresenter presenter;

   FadeOutListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   /**
    * The faded image shows while it comes in, and stays once the icon is gone.
    */
   public final void onAnimationStart(Animator animation) {
      presenter.fadeOutView.setVisibility(View.VISIBLE);
   }

   public final void onAnimationEnd(Animator animation) {
      presenter.fadeOutView.setAlpha(1f);
   }

   public final void onAnimationCancel(Animator animation) {
   }

   public final void onAnimationRepeat(Animator animation) {
   }

}

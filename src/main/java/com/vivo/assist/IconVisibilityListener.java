/*
 * Shows the icon when the reduced-state fade starts. When the fade ends, it hides the icon and
 * resets its alpha to 1, so a later resetView makes it visible and opaque again.
 */
package com.vivo.assist;

import android.animation.Animator;
import android.view.View;

final class IconVisibilityListener implements Animator.AnimatorListener {
   
   private final AssistPresenter presenter;

   IconVisibilityListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   public final void onAnimationCancel(Animator animation) {
   }

   public final void onAnimationEnd(Animator animation) {
      // Cancelling the animator also reaches here, which is why resetView sets the icon visible
      // after cancelling.
      presenter.iconView.setVisibility(View.GONE);
      presenter.iconView.setAlpha(1f);
   }

   public final void onAnimationRepeat(Animator animation) {
   }

   public final void onAnimationStart(Animator animation) {
      presenter.iconView.setVisibility(View.VISIBLE);
   }

}

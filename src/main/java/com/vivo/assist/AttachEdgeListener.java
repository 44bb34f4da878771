/*
 * Finishes the move phase of edge attaching. When the move animator ends, including through
 * cancel, it swaps the icon to the left-edge or right-edge image. It then applies the current
 * window position without reporting it, leaving the report to ShowOnEndListener after the
 * slide-in.
 */
package com.vivo.assist;

import android.animation.Animator;

import com.vivo.unionsdk.ResourceHelper;

final class AttachEdgeListener implements Animator.AnimatorListener {
   
   private final AssistPresenter presenter;

   private final boolean attachLeft;

   AttachEdgeListener(AssistPresenter presenter, boolean attachLeft) {
      this.presenter = presenter;
      this.attachLeft = attachLeft;
   }

   public final void onAnimationCancel(Animator animation) {
   }

   public final void onAnimationEnd(Animator animation) {
      if (attachLeft) {
         presenter.iconView.setImageDrawable(ResourceHelper.getDrawable("vivo_assit_view_attch_left_adge_bg"));
      } else {
         presenter.iconView.setImageDrawable(ResourceHelper.getDrawable("vivo_assit_view_attch_right_adge_bg"));
      }
      // Passing false leaves the client report to the slide-in that follows.
      presenter.updatePosition(presenter.layoutParams.x, presenter.layoutParams.y, false);
   }

   public final void onAnimationRepeat(Animator animation) {
   }

   public final void onAnimationStart(Animator animation) {
   }

}

/*
 * Fades the floating icon out as a 0-to-1 animator runs, and keeps the notify badge, when it is
 * visible, about half a step more opaque than the icon.
 */
package com.vivo.assist;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   
   private final AssistPresenter presenter;

   AlphaUpdateListener(AssistPresenter presenter) {
      this.presenter = presenter;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float x = ((Float) animation.getAnimatedValue()).floatValue();
      // The fraction x runs from 0 to 1, so the icon alpha falls from 1 to 0; for example, a
      // fraction of 0.4 gives an alpha of 0.6.
      presenter.iconView.setAlpha(1f - x);
      if (presenter.notifyView.getVisibility() == View.VISIBLE) {
         // Align with float view
         presenter.notifyView.setAlpha(1f - x + 0.5f);
      }
   }

}

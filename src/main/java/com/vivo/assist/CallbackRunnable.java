/*
 * Performs the delayed second half of resetView. It restores FLAG_LAYOUT_NO_LIMITS, clamps the
 * stored position to the screen, applies it and reports it to the client, then runs the optional
 * callback.
 */
package com.vivo.assist;

import android.view.WindowManager;

final class CallbackRunnable implements Runnable {
   
   private final AssistPresenter presenter;
   
   private final Runnable callback;

   CallbackRunnable(AssistPresenter presenter, Runnable callback) {
      this.presenter = presenter;
      this.callback = callback;
   }

   public final void run() {
      presenter.layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      int x = (int) presenter.clampX(presenter.layoutParams.x);
      int y = (int) presenter.clampY(presenter.layoutParams.y);
      presenter.updatePosition(x, y, true);
      // A null callback means only the re-clamp was wanted.
      if (callback != null) {
         callback.run();
      }
   }

}

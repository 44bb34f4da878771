/*
 * Shows the notify bar for the presenter's current item after resetView's re-clamp.
 */
package com.vivo.assist;

final class ShowNotifyRunnable implements Runnable {
   
   private final AssistPresenter presenter;

   ShowNotifyRunnable(AssistPresenter presenter) {
      this.presenter = presenter;
   }
   
   public final void run() {
      presenter.showNotifyBar(presenter.notifyItem);
   }

}

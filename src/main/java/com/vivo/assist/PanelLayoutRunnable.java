/*
 * Opens the side panel once resetView's delayed re-clamp has settled the icon's position.
 */
package com.vivo.assist;

final class PanelLayoutRunnable implements Runnable {

   private final AssistClickListener clickListener;

   PanelLayoutRunnable(AssistClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void run() {
      clickListener.presenter.updatePanel();
   }

}

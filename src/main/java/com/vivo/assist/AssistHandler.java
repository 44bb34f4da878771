/*
 * Delivers the presenter's queued requests to their implementation methods on the main looper.
 * Show, hide, edge-attach and notify-hide work therefore runs on the UI thread, in the order the
 * messages come due.
 */
package com.vivo.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class AssistHandler extends Handler {
   
   private final AssistPresenter presenter;

   AssistHandler(AssistPresenter presenter, Context context) {
      // Binding the handler to the main looper keeps delayed window and animation work on the
      // thread that owns the views.
      super(context.getMainLooper());
      this.presenter = presenter;
   }

   public final void handleMessage(Message msg) {
      switch (msg.what) {
      case AssistPresenter.MSG_SHOW:
         presenter.showImpl((ShowParams) msg.obj);
         break;
      case AssistPresenter.MSG_HIDE:
         presenter.hideImpl((String) msg.obj);
         break;
      case AssistPresenter.MSG_ATTACH_EDGE:
         presenter.enterHideStateImpl();
         break;
      case AssistPresenter.MSG_HIDE_ASSIT_NOTIFY:
         presenter.hideAssitNotifyImpl();
         break;
      default:
         // ignore unknown messages
      }
   }

}

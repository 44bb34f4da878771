package com.vivo.assist;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating icon: down shows the full icon, moves pass the deltas, up parks it; a touch
 * outside the window closes the panel and notify bar.
 */
final class AssistTouchListener implements View.OnTouchListener {

   private final GestureListener listener;

   private float lastX;

   private float lastY;

   private boolean moved;

   AssistTouchListener(GestureListener listener) {
      this.listener = listener;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         lastX = event.getRawX();
         lastY = event.getRawY();
         moved = false;
         listener.onShow();
         return false;
      case MotionEvent.ACTION_MOVE:
         float dx = event.getRawX() - lastX;
         float dy = event.getRawY() - lastY;
         if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
            moved = true;
            lastX = event.getRawX();
            lastY = event.getRawY();
            listener.onMove(dx, dy);
         }
         return moved;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         listener.onHide();
         return moved;
      case MotionEvent.ACTION_OUTSIDE:
         listener.onRelease();
         return false;
      default:
         return false;
      }
   }

}

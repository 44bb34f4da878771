/*
 * Controls a floating assist icon that lives in its own overlay window. It adds, moves and removes
 * that window through WindowManager, and after idle time animates the icon either to a screen edge
 * or to a faded reduced look. show, hide and the idle timer only post messages, and AssistHandler
 * then calls showImpl, hideImpl, enterHideStateImpl and hideAssitNotifyImpl on the main looper.
 * The state field tracks normal, reduced and edge-attached. resetView returns the icon to normal
 * and re-clamps the window 100 ms later, while the panel and notify bar are placed beside the
 * icon. Several listener classes read and change its package-private fields.
 */
package com.vivo.assist;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.f.presenter.ViewPresenter;
import com.vivo.unionsdk.DisplayUtil;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandManager;
import com.vivo.unionsdk.cmd.PositionCommand;

final class AssistPresenter extends ViewPresenter implements GestureListener {

   static final String TAG = "AssitPresenter";

   private static final int HIDE_EDGE_THRESHOLD_VALUE = 50;

   /**
    * These are the values of state: normal shows the full icon, reduced fades it in place, and
    * attached-edge leaves it tucked against a side.
    */
   static final int STATE_NORMAL = 0;

   static final int STATE_REDUCED = 1;

   static final int STATE_ATTACHED_EDGE = 2;

   /**
    * hide runs hideImpl at once when the timeout is at or below this value; any larger timeout is
    * posted as a delayed MSG_HIDE.
    */
   private static final int DEFAULT_HIDE_DURATION = 0;

   /**
    * This is the idle time in ms before autoHide's MSG_ATTACH_EDGE starts the edge or fade
    * animation.
    */
   private static final int DELAY_TO_HIDE = 2000;

   /**
    * These are the message codes dispatched by AssistHandler.
    */
   static final int MSG_SHOW = 0;

   static final int MSG_HIDE = 1;

   static final int MSG_ATTACH_EDGE = 2;

   static final int MSG_HIDE_ASSIT_NOTIFY = 3;

   WindowManager windowManager;

   WindowManager.LayoutParams layoutParams;

   AssistHandler handler;

   AssitPanel panelPresenter;

   AssitNotifyPresenter notifyPresenter;

   /**
    * True only between addView and removeView; it keeps addView and removeView from being called
    * twice and gates the window updates in updatePosition.
    */
   boolean assitViewShown = false;

   View fadeOutView;

   ImageView iconView;

   View notifyView;

   View windowLayout;

   AssitNotifyItem notifyItem;

   AnimatorSet hideAnimator;

   AnimatorSet attachAnimator;

   AnimatorSet scaleAnimator;

   /**
    * When false, clampY and the default y in show subtract the status bar height from the usable
    * screen height.
    */
   boolean topAligned = true;

   int state = STATE_NORMAL;

   /**
    * The constructor replaces this with 50 dp in pixels, for example 150 px at density 3; an icon
    * that comes to rest within this distance of a side attaches to the edge instead of fading.
    */
   int hideEdgeThreshold = HIDE_EDGE_THRESHOLD_VALUE;

   /**
    * ScaleAnimatorListener sets this for the length of the notify pulse; while it is set, showImpl
    * skips autoHide and enterHideStateImpl does not attach to an edge.
    */
   boolean startAnimation = false;

   /**
    * A tap clears this, so a pulse that is running ends by restarting auto-hide instead of showing
    * the notify bar.
    */
   boolean needShow = true;

   /**
    * cancelScaleAnimation sets this before ending the pulse, so the pulse's end callback does not
    * show the notify bar.
    */
   boolean scaleAnimationStopped = false;

   /**
    * stopNotifyAnimation sets this; a later show with the reason "[Activity Resume]" then runs the
    * notify flow again.
    */
   boolean stoppedByActivities = false;

   /**
    * True while a shown notify bar waits for its 5 s timed hide; in that case showNotify(true)
    * keeps the current notifyItem instead of fetching the next one.
    */
   boolean notifyHideStopped = false;

   @Override
   public final void onMove(float dx, float dy) {
      // The drag delta is added, clamped to the screen and rounded to the nearest pixel; for
      // example, 100 + 3.7 gives 103.7, and adding 0.5 then truncating gives 104. Positions are
      // not reported to the client while dragging.
      int x = (int) (clampX(layoutParams.x + dx) + 0.5f);
      int y = (int) (clampY(layoutParams.y + dy) + 0.5f);
      updatePosition(x, y, false);
   }

   @Override
   public final void onRelease() {
      // Closes an open panel or notify bar and restarts the 2 s idle timer.
      if (panelPresenter != null && panelPresenter.isShown()) {
         LogUtil.debug(TAG, "onAssitOutsideClick, mAssitPanelPresenter!=null");
         // need hide me
         panelPresenter.hide();
         autoHide();
      }
      if (notifyPresenter != null && notifyPresenter.isAttached()) {
         LogUtil.debug(TAG, "onAssitOutsideClick, mAssitNotifyPresenter!=null");
         // need hide me
         notifyPresenter.hide();
         autoHide();
      }
   }

   @Override
   public final void onShow() {
      // Restores the full icon and closes the panel, the pulse and any notify bar.
      resetView(null);
      // hide panel when assit view shown
      panelPresenter.hide();
      cancelScaleAnimation();
      if (notifyPresenter != null && notifyPresenter.isAttached()) {
         notifyPresenter.hide();
      }
   }

   @Override
   public final void onHide() {
      // When the icon rests away from both sides, the 2 s timer is used; near a side, it attaches
      // after 100 ms. For example, with a screen width of 1080, a view width of 150 and a
      // threshold of 150, any x between 150 and 780 (exclusive) waits 2 s.
      if (layoutParams.x > hideEdgeThreshold
               && layoutParams.x < DisplayUtil.getScreenWidth(context) - view.getMeasuredWidth() - hideEdgeThreshold) {
         autoHide();
      } else {
         scheduleHide(100);
      }

      int x = layoutParams.x;
      int y = layoutParams.y;
      // Reports the released position to the current client.
      updatePosition(x, y, true);
   }

   AssistPresenter(View view, AssitPanel assistPanelPresenter, AssitNotifyPresenter assitNotifyPresenter) {
      super(view);
      view.setOnTouchListener(new AssistTouchListener(this));

      this.panelPresenter = assistPanelPresenter;
      this.notifyPresenter = assitNotifyPresenter;

      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      // The window wraps its content, never takes focus, lets touches outside it reach the windows
      // behind, is told about outside touches, and may extend past the screen bounds, which the
      // edge animation needs.
      layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            DisplayUtil.getWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                  | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                  | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.RGBA_8888);
      // Anchoring at the top-left makes x and y plain pixel offsets, which is what clampX and
      // clampY assume.
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      layoutParams.x = 0;
      layoutParams.y = 0;

      handler = new AssistHandler(this, context);
      // The threshold is 50 dp converted to pixels by the screen density.
      hideEdgeThreshold = (int)(50 * DisplayUtil.getDensity(context));
   }

   @Override
   protected final void onDataBind(Object data) {
   }

   @Override
   protected final void onViewReady(View view) {
      // These child views stay null until this runs, which is why resetView checks each one for
      // null.
      fadeOutView = ResourceHelper.findView("float_view_fade_out_state", this.view);
      iconView = (ImageView) ResourceHelper.findView("float_view", this.view);
      notifyView = ResourceHelper.findView("float_view_notify", this.view);
      windowLayout = ResourceHelper.findView("float_window_layout", this.view);
      view.setOnClickListener(new AssistClickListener(this));
   }

   final void setNotifyVisible(boolean visible) {
      notifyView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   public final boolean isAssitViewShown() {
      return assitViewShown;
   }

   /**
    * @param x initial x position
    * @param y initial y position, a default position if negative
    */
   final void show(int x, int y, boolean clientChanged, boolean topAligned, String reason) {
      // Posts MSG_SHOW instead of showing directly, dropping any pending show or hide first so
      // that only the latest request takes effect.
      LogUtil.debug(TAG, "show, " + reason + ", clientChanged = " + clientChanged);

      // remove existing messages
      handler.removeMessages(MSG_SHOW);
      handler.removeMessages(MSG_HIDE);

      // For example, with a screen height of 2400, a status bar of 100 and topAligned false, y =
      // 2300 / 4 = 575.
      if (y < 0) {
         // default to 1/4 of the screen height
         int statusBarHeight = topAligned ? 0 : DisplayUtil.getStatusBarHeight(context);
         y = (DisplayUtil.getScreenHeight(context) - statusBarHeight) / 4;
      }

      ShowParams showParams = new ShowParams();
      showParams.x = x;
      showParams.y = y;
      showParams.clientChanged = clientChanged;
      showParams.topAligned = topAligned;
      showParams.reason = reason;

      Message msg = new Message();
      msg.what = MSG_SHOW;
      msg.obj = showParams;

      handler.sendMessage(msg);
   }

   void showImpl(ShowParams params) {
      // A new client always starts from the normal state.
      if (params.clientChanged) {
         state = STATE_NORMAL;
      }
      topAligned = params.topAligned;
      layoutParams.x = (int) clampX(params.x);
      layoutParams.y = (int) clampY(params.y);
      LogUtil.debug(TAG, "showImpl, " + params.reason + ", mAssitViewshow = " + assitViewShown);
      // The first show adds the window; later shows move the window and report the new position to
      // the client.
      if (!assitViewShown) {
         windowManager.addView(view, layoutParams);
         assitViewShown = true;
      } else {
         updatePosition(layoutParams.x, layoutParams.y, true);
      }
      LogUtil.debug(TAG, "showImpl, mAssitState = " + state + " mIsStartAnimation = " + startAnimation);
      if (state == STATE_NORMAL) {
         resetView(null);
         // Only these reasons can start the pulse or the notify flow, and "[Activity Resume]"
         // counts only after stopNotifyAnimation has set stoppedByActivities.
         if (params.reason.equals("[Settings Request]") || params.reason.equals("[Service Compat]")
               || params.reason.equals("[Activity Resume]") && stoppedByActivities) {
            boolean shown = SdkSettings.getInstance(context)
                  .isAssistShown(AssitManager.getInstance(context).getCurrentClientPkg());
            LogUtil.debug(TAG, "showImpl, isShowed = " + shown + " mIsScaleAnimationStopByActivities = "
                  + stoppedByActivities);
            // If the assist was not yet shown and a notify is pending, the icon pulses: the X and
            // Y scale play together, each 1200 ms with 2 repeats, about 3.6 s in all.
            // ScaleAnimatorListener then shows the notify bar.
            if (!shown && SdkSettings.getInstance(context).hasPendingNotify()) {
               // pulse the view before the notify bar is shown
               needShow = true;
               scaleAnimationStopped = false;
               scaleAnimator = new AnimatorSet();
               ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(windowLayout, "scaleX", 1.0f, 0.8f, 1.0f);
               scaleXAnimator.setRepeatCount(2);
               scaleXAnimator.setDuration(1200);
               ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(windowLayout, "scaleY", 1.0f, 0.8f, 1.0f);
               scaleYAnimator.setRepeatCount(2);
               scaleYAnimator.setDuration(1200);
               scaleAnimator.play(scaleXAnimator).with(scaleYAnimator);
               scaleAnimator.addListener(new ScaleAnimatorListener(this));
               scaleAnimator.start();
               SdkSettings.getInstance(context).setPendingNotify(false);
               stoppedByActivities = false;
            } else if (shown && SdkSettings.getInstance(context).hasPendingNotify()) {
               showNotify(false);
               SdkSettings.getInstance(context).setPendingNotify(false);
               stoppedByActivities = false;
            } else if (stoppedByActivities) {
               stoppedByActivities = false;
               showNotify(true);
            }
         }
      } else if (state == STATE_ATTACHED_EDGE
            ? layoutParams.x != 0
                  && layoutParams.x != DisplayUtil.getScreenWidth(context) - view.getMeasuredWidth()
            : state == STATE_REDUCED
                  && (layoutParams.x <= hideEdgeThreshold
                        || layoutParams.x >= DisplayUtil.getScreenWidth(context) - view.getMeasuredWidth()
                              - hideEdgeThreshold)) {
         // the position no longer matches the current state, so return to the normal state
         resetView(null);
      }
      // While the pulse runs, auto-hide is left to ScaleAnimatorListener, which also clears the
      // idle timer on each repeat.
      if (!startAnimation) {
         autoHide();
      }
   }

   final void hide(long timeout, String reason) {
      LogUtil.debug(TAG, "hide, " + reason + ", delay = " + timeout);

      // Every pending message is cleared so that no queued show, edge attach or notify hide fires
      // after this hide.
      handler.removeMessages(MSG_HIDE);
      handler.removeMessages(MSG_SHOW);
      handler.removeMessages(MSG_ATTACH_EDGE);
      handler.removeMessages(MSG_HIDE_ASSIT_NOTIFY);
      if (timeout > DEFAULT_HIDE_DURATION) {
         Message msg = new Message();
         msg.what = MSG_HIDE;
         msg.obj = reason;
         handler.sendMessageDelayed(msg, timeout);
      } else {
         // A timeout of zero or less hides synchronously on the calling thread.
         hideImpl(reason);
      }
   }

   /**
    * Closes the panel, the notify bar and the pulse, then removes the window if it was added, so
    * the next showImpl adds it again.
    */
   void hideImpl(String reason) {
      panelPresenter.hide();
      notifyPresenter.hide();
      cancelScaleAnimation();
      LogUtil.debug(TAG, "hideImpl, " + reason + ", mAssitViewshow = " + assitViewShown);
      if (assitViewShown) {
         windowManager.removeView(view);
         assitViewShown = false;
      }
      state = STATE_NORMAL;
   }

   /**
    * Keeps the window fully on screen horizontally; with a screen width of 1080 and a view width
    * of 150, x = 1000 becomes 930 and x = -20 becomes 0.
    */
   float clampX(float x) {
      float limitMax = DisplayUtil.getScreenWidth(context) - view.getMeasuredWidth();
      return Math.max(Math.min(x, limitMax), 0.0f);
   }

   /**
    * For example, with a screen height of 2400, topAligned false, a status bar of 100 and a view
    * height of 150, y is limited to the range 0 to 2150.
    */
   float clampY(float y) {
      int statusBarHeight = topAligned ? 0 : DisplayUtil.getStatusBarHeight(context);
      float limitMax = DisplayUtil.getScreenHeight(context) - statusBarHeight - view.getMeasuredHeight();
      return Math.max(Math.min(y, limitMax), 0.0f);
   }

   void showNotify(boolean stopByActivities) {
      // The next item is fetched from AssitManager unless this is a resume while a shown bar's
      // timed hide was pending and an item is still held.
      if (!notifyHideStopped || !stopByActivities || notifyItem == null) {
         notifyItem = AssitManager.getInstance(context).nextNotifyItem();
      }
      LogUtil.debug(TAG, "showNotifyBar, mIsNotifyHideStop = " + notifyHideStopped + " isStopByActivities = " + stopByActivities);
      if (null != notifyItem) {
         LogUtil.debug(TAG, "mAssitNotifyItem != null");
         // ShowNotifyRunnable places the bar after resetView's 100 ms re-clamp; when there is no
         // item, the idle timer restarts instead.
         resetView(new ShowNotifyRunnable(this));
      } else {
         autoHide();
      }
   }

   /**
    * Opens the panel on the side with more room, centered vertically on the icon. For example,
    * with a screen width of 1080, an icon width of 150, a panel width of 500 and x = 450, the icon
    * center is 525, which is at most 540. The panel goes to the right, sx = 1080 - 450 - 150 - 500
    * = -20, and the icon moves to 430 so the panel ends exactly at 1080.
    */
   void updatePanel() {
      int x = layoutParams.x;

      int screenWidth = DisplayUtil.getScreenWidth(context);
      int iconWidth = view.getMeasuredWidth();
      float iconCenterX = layoutParams.x + iconWidth * 0.5f;
      float halfScreenWidth = screenWidth * 0.5f;

      int panelWidth = panelPresenter.getWidth();
      int panelHeight = panelPresenter.getHeight();

      int iconHeight = view.getMeasuredHeight();
      // y is the icon's vertical center minus half the panel height.
      int y = layoutParams.y + iconHeight / 2 - panelHeight / 2;

      if (iconCenterX <= halfScreenWidth) {
         // if the panel would pass the right edge, move the view left
         int sx = screenWidth - x - iconWidth - panelWidth;
         if (sx < 0) {
            x = x + sx;
            updatePosition(x, layoutParams.y, true);
         }
         panelPresenter.setBackground(ResourceHelper.getDrawable("vivo_assit_view_panel_bg"));
         // This reads layoutParams.x again because updatePosition may just have moved the window.
         panelPresenter.show(layoutParams.x + view.getMeasuredWidth(), y);
      } else {
         // if the panel would pass the left edge, move the view right
         int sx = x - panelWidth;
         if (sx < 0) {
            x = x - sx;
            updatePosition(x, layoutParams.y, true);
         }
         panelPresenter.setBackground(ResourceHelper.getDrawable("vivo_assit_view_panel_bg_reverse"));
         // The panel's right edge touches the icon's left edge; for example, with x = 600 and a
         // panel width of 500, sx = 100 is non-negative and the panel opens at 100.
         panelPresenter.show(layoutParams.x - panelWidth, y);
      }
   }

   /**
    * Runs 5 s after showNotifyBar: it clears the pending-hide flag, closes the bar, and attaches
    * the icon 1 s later.
    */
   void hideAssitNotifyImpl() {
      LogUtil.debug(TAG, "hideAssitNotifyImpl");
      notifyHideStopped = false;
      notifyPresenter.hide();
      scheduleHide(1000);
   }

   /**
    * animate assit view to sides of the screen
    */
   void enterHideStateImpl() {
      // Move to either attached edge state or reduced state.
      boolean toAttachEdgeState = (layoutParams.x <= hideEdgeThreshold)
            || (layoutParams.x >= (DisplayUtil.getScreenWidth(context) - view.getMeasuredWidth() - hideEdgeThreshold));
      LogUtil.debug(TAG, "enterHideStateImpl, toAttachEdgeState = " + toAttachEdgeState);
      // An icon within hideEdgeThreshold of either side slides to that edge; otherwise it fades in
      // place.
      if (toAttachEdgeState) {
         LogUtil.debug(TAG, "toAttachEdgeState, stat = " + state + ", AnimSet = " + attachAnimator);
         // Nothing happens if the icon is already attached, an attach is still animating, or the
         // pulse is running.
         if (state != STATE_ATTACHED_EDGE && (attachAnimator == null || !attachAnimator.isRunning())
               && !startAnimation) {
            state = STATE_ATTACHED_EDGE;

            attachAnimator = new AnimatorSet();
            int screenWidth = DisplayUtil.getScreenWidth(context);
            int assitViewWidth = view.getMeasuredWidth();
            int startX = layoutParams.x;

            // check which side of the screen the assitView is located then move assitView to the edge
            int x;
            final boolean useLeftImage;
            // The side is chosen by comparing the icon center with the screen center. The left
            // target of -width takes the icon fully off screen, for example -150 for a width of
            // 150; the right target is the screen width.
            if (startX + assitViewWidth / 2 < screenWidth / 2) {
               // move assitView to the left edge
               x = -assitViewWidth;
               useLeftImage = true;
            } else {
               // move assitView to the right edge
               x = screenWidth;
               useLeftImage = false;
            }

            ValueAnimator moveAnimator = ValueAnimator.ofFloat(0f, 1f);
            // MoveUpdateListener interpolates from startX to the target over 350 ms with
            // deceleration, and AttachEdgeListener swaps in the edge image when the move finishes.
            moveAnimator.addUpdateListener(new MoveUpdateListener(this, x, startX));

            moveAnimator.addListener(new AttachEdgeListener(this, useLeftImage));
            moveAnimator.setInterpolator(new DecelerateInterpolator());
            moveAnimator.setDuration(350);

            // partially hide assitview
            ValueAnimator hideAnimator = ValueAnimator.ofFloat(0f, 1f);
            // AttachEdgeUpdateListener then brings the icon back by its width, ending at 0 on the
            // left or at the screen width minus the icon width on the right.
            hideAnimator.addUpdateListener(new AttachEdgeUpdateListener(this, useLeftImage, screenWidth));
            hideAnimator.addListener(new ShowOnEndListener(this));
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.setDuration(200);

            // The slide-in waits for both the 500 ms delay and the 350 ms move, which start
            // together, so it begins 500 ms after start and ends at 700 ms.
            attachAnimator.play(hideAnimator).after(500).after(moveAnimator);
            attachAnimator.start();
         }
      } else {
         // Move to reduced state. Animate assit view transparency.
         if (state != STATE_REDUCED && (hideAnimator == null || !hideAnimator.isRunning())) {
            state = STATE_REDUCED;
            hideAnimator = new AnimatorSet();

            ValueAnimator assitAnimator = ValueAnimator.ofFloat(0f, 1f);
            // AlphaUpdateListener fades the icon over 500 ms; IconVisibilityListener hides the
            // icon at the end and restores its alpha.
            assitAnimator.addUpdateListener(new AlphaUpdateListener(this));
            assitAnimator.addListener(new IconVisibilityListener(this));
            assitAnimator.setDuration(500);

            // Center image will disappear while the transparent image will show up and to come over the two floatViews.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fadeOutView, "alpha", 0.3f, 1f);
            alphaAnimator.addListener(new FadeOutListener(this));
            alphaAnimator.setDuration(200);
            hideAnimator.play(assitAnimator);
            hideAnimator.play(alphaAnimator).after(300);
            hideAnimator.start();
         }
      }
   }

   /**
    * Restarts the idle timer, keeping at most one MSG_ATTACH_EDGE pending, but only when neither
    * the panel nor the notify bar is open.
    */
   final void autoHide() {
      if (panelPresenter.isShown()) {
         LogUtil.debug(TAG, "Panel show");
      } else if (notifyPresenter.isAttached()) {
         LogUtil.debug(TAG, "Notify show");
      } else {
         handler.removeMessages(MSG_ATTACH_EDGE);
         handler.sendEmptyMessageDelayed(MSG_ATTACH_EDGE, DELAY_TO_HIDE);
      }
   }

   /**
    * Works like autoHide but with a caller-chosen delay.
    */
   private void scheduleHide(long delayMillis) {
      if (!panelPresenter.isShown() && !notifyPresenter.isAttached()) {
         handler.removeMessages(MSG_ATTACH_EDGE);
         handler.sendEmptyMessageDelayed(MSG_ATTACH_EDGE, delayMillis);
      }
   }

   /**
    * stop any animation
    */
   void resetView(final Runnable callback) {
      // Cancelling comes first because an animator's cancel also fires its listeners' end
      // callbacks, which hide the icon or set an edge image; the steps below then undo those
      // changes.
      if (null != hideAnimator) {
         hideAnimator.cancel();
      }
      if (null != attachAnimator) {
         attachAnimator.cancel();
      }
      handler.removeMessages(MSG_ATTACH_EDGE);
      if (null != fadeOutView) {
         fadeOutView.setVisibility(View.GONE);
      }
      if (null != iconView) {
         iconView.setVisibility(View.VISIBLE);
         iconView.setImageDrawable(ResourceHelper.getDrawable("vivo_assit_view_bg"));
      }
      if (null != notifyView && notifyView.getVisibility() == View.VISIBLE) {
         notifyView.setAlpha(1.0f);
      }
      // Lay the window out without FLAG_LAYOUT_NO_LIMITS first; the flag is restored and the
      // position clamped to the screen shortly afterwards.
      layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      updatePosition(layoutParams.x, layoutParams.y, false);
      // CallbackRunnable restores the flag, clamps and reports the position, and then runs the
      // callback, so the panel or notify bar is placed against the settled position.
      handler.postDelayed(new CallbackRunnable(this, callback), 100);
      // The state becomes normal at once, even though the re-clamp still waits 100 ms.
      state = STATE_NORMAL;
   }

   private void cancelScaleAnimation() {
      // The flag is set before end() because end() fires ScaleAnimatorListener.onAnimationEnd,
      // which would otherwise show the notify bar.
      scaleAnimationStopped = true;
      if (scaleAnimator != null) {
         scaleAnimator.end();
      }
   }

   public final void stopNotifyAnimation() {
      // Only a pulse that is actually running loses its item, so the next resume fetches a fresh
      // item.
      if (scaleAnimator != null && scaleAnimator.isRunning()) {
         cancelScaleAnimation();
         notifyItem = null;
      }
      stoppedByActivities = true;
      LogUtil.debug(TAG, "stopNotifyAnimationByActivities, mIsScaleAnimationStopByActivities = " + stoppedByActivities);
   }

   /**
    * @param x new window x position
    * @param y new window y position
    * @param animated true to report the position to the current client
    */
   void updatePosition(int x, int y, boolean animated) {
      // The window moves only while it is added. The client report reads layoutParams, so when the
      // window is not added it reports the last stored position rather than x and y.
      if (assitViewShown) {
         layoutParams.x = x;
         layoutParams.y = y;
         windowManager.updateViewLayout(view, layoutParams);
      }
      String pkg = AssitManager.getInstance(context).getCurrentClientPkg();
      if (animated && !TextUtils.isEmpty(pkg)) {
         final PositionCommand mPositionMessage = new PositionCommand();
         mPositionMessage.setPosition(layoutParams.x, layoutParams.y);
         CommandManager.getInstance(context).sendCommand(pkg, mPositionMessage);
      }
   }

   public final void showNotifyBar(AssitNotifyItem notifyItem) {
      LogUtil.debug(TAG, "showNotifyBar");
      // Binding the item first lets notifyPresenter report the width used for placement below; the
      // height comes from a dimension resource instead.
      notifyPresenter.bind(notifyItem);

      int x = layoutParams.x;
      int screenWidth = DisplayUtil.getScreenWidth(context);
      int iconWidth = view.getMeasuredWidth();
      float iconCenterX = layoutParams.x + iconWidth * 0.5f;
      float halfScreenWidth = screenWidth * 0.5f;

      int panelWidth = notifyPresenter.getWidth();
      int panelHeight = ResourceHelper.getDimension("vivo_pay_notify_height");

      int iconHeight = view.getMeasuredHeight();
      int y = layoutParams.y + iconHeight / 2 - panelHeight / 2;

      // The bar is placed exactly like the panel in updatePanel: to the right of an icon in the
      // left half and to the left otherwise, nudging the icon when the bar would cross a screen
      // edge.
      if (iconCenterX <= halfScreenWidth) {
         // if the panel would pass the right edge, move the view left
         int sx = screenWidth - x - iconWidth - panelWidth;
         if (sx < 0) {
            x = x + sx;
            updatePosition(x, layoutParams.y, true);
         }
         notifyPresenter.setBackground(ResourceHelper.getDrawable("vivo_assit_view_panel_bg"));
         notifyPresenter.show(layoutParams.x + view.getMeasuredWidth(), y);
      } else {
         // if the panel would pass the left edge, move the view right
         int sx = x - panelWidth;
         if (sx < 0) {
            x = x - sx;
            updatePosition(x, layoutParams.y, true);
         }
         notifyPresenter.setBackground(ResourceHelper.getDrawable("vivo_assit_view_panel_bg_reverse"));
         notifyPresenter.show(layoutParams.x - panelWidth, y);
      }

      // If the bar did not attach, no hide timer is armed.
      if (notifyPresenter != null && !notifyPresenter.isAttached()) {
         LogUtil.debug(TAG, "mAssitNotifyPresenter == null or mAssitNotifyPresenter is not show");
         return;
      }
      LogUtil.debug(TAG, "hideAssitNotify");
      // The bar is marked as awaiting its timed hide and the idle timer is cancelled so the icon
      // does not attach while the bar is open; the bar closes after 5 s.
      notifyHideStopped = true;
      handler.removeMessages(MSG_HIDE_ASSIT_NOTIFY);
      // Remove the timer
      handler.removeMessages(MSG_ATTACH_EDGE);
      handler.sendEmptyMessageDelayed(MSG_HIDE_ASSIT_NOTIFY, 5000);
   }

}

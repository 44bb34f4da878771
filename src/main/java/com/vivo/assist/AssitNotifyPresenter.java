/*
 * Shows one AssitNotifyItem as its own overlay window holding a clickable text. onDataBind sets
 * the text and click handler and measures the view, so callers can read getWidth before placing
 * it. show adds or moves the window and reports a display event, and hide removes it. The attached
 * flag records whether the view is in the WindowManager, so it is added and removed only once
 * each.
 */
package com.vivo.assist;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.DisplayUtil;
import com.vivo.unionsdk.stat.StatReporter;
import com.f.presenter.ViewPresenter;

/**
 * This class used to show the assit notify.
 * 
 */
public final class AssitNotifyPresenter extends ViewPresenter {

  /** 包名 */
  String clientPkg;
  /** 展示文字 */
  private TextView textView;
  /** Window Manager */
  private WindowManager windowManager;
  /** 窗口布局参数 */
  private WindowManager.LayoutParams layoutParams;
  /** attach flag */
  private boolean attached = false;
  /** item */
  private AssitNotifyItem item;

  @Override
  protected final void onDataBind(Object data) {
    // A null item is ignored, and the previous text, listener and item stay in place.
    AssitNotifyItem assitNotifyItem = (AssitNotifyItem) data;
    if (assitNotifyItem != null) {
      this.item = assitNotifyItem;

      LogUtil.debug("AssitNotifyPresenter", "onBind, content = " + assitNotifyItem.getContent());
      textView.setText(assitNotifyItem.getContent());
      textView.setOnClickListener(new NotifyClickListener(this, assitNotifyItem));
      // Measured with the screen size as an upper bound because the window is not attached yet.
      // Without this, getWidth would read 0.
      view.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.AT_MOST), View.MeasureSpec
          .makeMeasureSpec(DisplayUtil.getScreenHeight(context), View.MeasureSpec.AT_MOST));
    }
  }

  public AssitNotifyPresenter(View view, String packageName) {
    super(view);
    clientPkg = packageName;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // The window is not focusable, so key input stays with the app, and not touch modal, so
    // touches outside the notice reach the windows behind it.
    layoutParams =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, DisplayUtil.getWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
    // With top-left gravity, x and y are offsets from the screen's top-left corner.
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    layoutParams.x = 0;
    layoutParams.y = 0;
  }

  @Override
  protected final void onViewReady(View view) {
    textView = (TextView) findView("assit_pannel_notify_text");
  }

  /**
   * 显示通知框。
   * 
   * @param x 横坐标
   * @param y 纵坐标
   */
  final void show(int x, int y) {
    // Requires a bound item, because the display report reads item.getId(). Every call reports
    // again, including calls that only move the window.
    LogUtil.debug("AssitNotifyPresenter", "show, x = " + x + " y = " + y);

    // 重新设置位置
    layoutParams.x = x;
    layoutParams.y = y;

    // Adding a view that is already attached would throw, so later calls only update its position.
    if (!attached) {
      windowManager.addView(view, layoutParams);
      attached = true;
    } else {
      windowManager.updateViewLayout(view, layoutParams);
    }
    // 上传展示数据
    StatReporter.report(context, "101", String.valueOf(item.getId()), clientPkg, null, 1);
  }

  /**
   * 隐藏视图。
   */
  final void hide() {
    // Does nothing when the view is not attached, so hide may be called more than once.
    if (attached) {
      windowManager.removeView(view);
      attached = false;
    }
  }

  final int getWidth() {
    return view.getMeasuredWidth();
  }

  final void setBackground(Drawable drawable) {
    view.setBackgroundDrawable(drawable);
  }

  final boolean isAttached() {
    return attached;
  }
}

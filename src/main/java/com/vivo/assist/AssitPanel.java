/*
 * Shows the list of AssitItem entries as an overlay window whose root view is the LinearLayout
 * that holds one row per item. onDataBind rebuilds the rows, giving each one an AssitItemHolder
 * and a PanelItemClickListener, and measures the panel so getWidth and getHeight are known before
 * it is shown. show and hide add, move and remove the window, and the shown flag keeps the view
 * from being added to the WindowManager twice.
 */
package com.vivo.assist;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.DisplayUtil;
import com.f.presenter.ViewPresenter;

import java.util.ArrayList;

/**
 * This class used to show and hide the assit panel view, there is a LinearLayout used to show the
 * assit items.
 * 
 */
final class AssitPanel extends ViewPresenter {
  /** Whether the views is shown/attached. */
  private boolean shown = false;
  /** Window Manager */
  private WindowManager windowManager;
  /** Window parameters. */
  private WindowManager.LayoutParams layoutParams;
  /** Item Container */
  private LinearLayout itemContainer;

  @Override
  protected final void onDataBind(Object data) {
    ArrayList assitItems = (ArrayList) data;
    // A null or empty list leaves the current rows in place.
    if (assitItems != null && assitItems.size() > 0) {
      // Old rows are removed first so that a rebind does not append duplicates.
      itemContainer.removeAllViews();
      int length = assitItems.size();
      for (int i = 0; i < length; i++) {
        AssitItem item = (AssitItem) assitItems.get(i);
        // Null entries are skipped, so there can be fewer rows than list elements.
        if (item != null) {
          View itemView = ResourceHelper.inflateLayout("vivo_assit_panel_item", itemContainer);
          itemContainer.addView(itemView);
          // The listener holds the same AssitItem object that sits in the manager's item list, so
          // clearing its badge on click is seen when the manager rescans.
          itemView.setOnClickListener(new PanelItemClickListener(this, item, itemView));
          AssitItemHolder holder = new AssitItemHolder(itemView);
          holder.bind(item);
        }
      }
      view.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), View.MeasureSpec.AT_MOST), View.MeasureSpec
          .makeMeasureSpec(DisplayUtil.getScreenHeight(context), View.MeasureSpec.AT_MOST));
    }
  }

  AssitPanel(View view) {
    super(view);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Same window setup as the notify window: the overlay type comes from DisplayUtil, the window
    // is not focusable and not touch modal, and it is positioned from the top-left corner.
    layoutParams =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, DisplayUtil.getWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    layoutParams.x = 0;
    layoutParams.y = 0;
  }

  @Override
  protected final void onViewReady(View view) {
    // The inflated root itself must be a LinearLayout, or this cast fails.
    itemContainer = (LinearLayout) view;
  }

  final boolean isShown() {
    return shown;
  }

  final void show(int x, int y) {
    layoutParams.x = x;
    layoutParams.y = y;
    // The first call adds the window, and later calls move it to the new x and y.
    if (!shown) {
      windowManager.addView(view, layoutParams);
      shown = true;
    } else {
      windowManager.updateViewLayout(view, layoutParams);
    }
  }

  final void hide() {
    if (shown) {
      windowManager.removeView(view);
      shown = false;
    }
  }

  final int getWidth() {
    return view.getMeasuredWidth();
  }

  final int getHeight() {
    return view.getMeasuredHeight();
  }

  final void setBackground(Drawable drawable) {
    view.setBackgroundDrawable(drawable);
  }
}

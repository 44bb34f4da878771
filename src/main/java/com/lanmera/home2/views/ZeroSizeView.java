/*
 * Always measures 0 by 0, whatever the parent's constraints, so it takes no space in layout.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.view.View;

public class ZeroSizeView extends View {
  public ZeroSizeView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(0, 0);
  }
}

/*
 * Changes only the drawing order, not the layout position: children are still laid out in XML
 * order, while getChildDrawingOrder maps each drawing step to the child with the next-higher
 * zOrder. The mapping is built once in onFinishInflate from the ZOrderLayoutParams that
 * generateLayoutParams supplies during inflation.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A LinearLayout that draws its children in the order given by each child's zOrder layout
 * attribute, lowest first.
 */
public class ZOrderLinearLayout extends LinearLayout {
  private final List<Pair<View, Integer>> orderedChildren = new ArrayList<>();

  public ZOrderLinearLayout(Context context) {
    this(context, null);
  }

  public ZOrderLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setChildrenDrawingOrderEnabled(true);
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int index) {
    // Drawing step index takes the index-th entry of the sorted list and returns that child's real
    // position, so the highest zOrder is drawn last and appears on top.
    Pair<View, Integer> child = orderedChildren.get(index);
    return indexOfChild(child.first);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    sortChildren();
  }

  private void sortChildren() {
    int childCount = getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);

      // Every child must carry ZOrderLayoutParams; inflated children do, because
      // generateLayoutParams below creates them.
      ZOrderLayoutParams layoutParams = (ZOrderLayoutParams) child.getLayoutParams();

      Pair<View, Integer> orderChild = new Pair<>(child, layoutParams.zOrder);
      orderedChildren.add(orderChild);
    }

    // Example: children A (zOrder 2), B (0) and C (default 1) sort to B, C, A, so B draws first
    // and A on top; Collections.sort is stable, so equal zOrders keep their XML order.
    Collections.sort(orderedChildren, new Comparator<Pair<View, Integer>>() {
      @Override
      public int compare(Pair<View, Integer> c1, Pair<View, Integer> c2) {
        return c1.second - c2.second;
      }
    });
  }

  @Override
  public ZOrderLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new ZOrderLayoutParams(getContext(), attrs);
  }

  public static class ZOrderLayoutParams extends LayoutParams {
    public int zOrder;

    public ZOrderLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ZOrderLinearLayout_Layout);
      // A child without the attribute gets zOrder 1.
      zOrder = array.getInt(0 /*index*/, 1 /*default*/);
      array.recycle();
    }
  }
}

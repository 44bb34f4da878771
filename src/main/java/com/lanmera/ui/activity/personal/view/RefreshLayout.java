/*
 * Pull-to-refresh container that supplies its own header view and never offers load-more. The
 * header view comes from a view or layout id passed to a constructor, or from a layout reference
 * in XML attributes. Refreshing is allowed unless a Checker has been set and returns false.
 */
package com.lanmera.ui.activity.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lanmera.ui.activity.home.view.RefreshLoadLayoutBase;

public class RefreshLayout extends RefreshLoadLayoutBase {
  private View customView;
  private Checker checker;

  public RefreshLayout(Context context) {
    super(context);
  }

  public RefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RefreshLayout(Context context, View aView) {
    super(context);
    customView = aView;
    initHeader(context);
  }

  public RefreshLayout(Context context, int layoutId) {
    super(context);
    // The layout is inflated without a parent, so its root layout params are not applied here.
    customView = View.inflate(context, layoutId, null);
    initHeader(context);
  }

  @Override
  protected void initAttributes(Context context, AttributeSet attrs) {
    parseAttributes(context, attrs);
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    if (attrs == null) return;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lanmera.R.styleable.RefreshLayout);
    // Reads index 0 of the RefreshLayout styleable. A result of 0 means no layout was given, and
    // the header view is left unset.
    int layoutId = typedArray.getResourceId(0, 0);
    if (layoutId != 0) {
      customView = View.inflate(context, layoutId, null);
      initHeader(context);
    }
    // The TypedArray is recycled on every non-null path, whether or not a header was built.
    typedArray.recycle();
  }

  public void setChecker(Checker aChecker) {
    checker = aChecker;
  }

  @Override
  protected View createHeaderView(Context context) {
    return customView;
  }

  @Override
  protected void onHeaderShow(View view) {
  }

  @Override
  protected boolean canLoadMore() {
    return false;
  }

  @Override
  protected void onHeaderHide(View view) {
  }

  @Override
  protected boolean canRefresh() {
    // With no Checker, refresh is always allowed; otherwise each check decides afresh.
    return checker == null ? true : checker.check();
  }

  public interface Checker {
    boolean check();
  }
}

/*
 * Click listener for a quick adapter whose four callbacks do nothing: item click, item long-click,
 * child click and child long-click. A subclass can override only the events it needs.
 */
package com.lanmera.ui.activity.personal.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

public class ItemClickListener extends SimpleClickListener {
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
  }

  @Override
  public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
  }

  @Override
  public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

  }
}

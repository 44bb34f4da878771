/*
 * Binds one AssitItem to a row of the assistant panel. onViewReady looks up the icon, title and
 * badge views by resource name, and onDataBind fills them, loading the icon URL through
 * AssitManager's shared image cache. When PanelItemClickListener finds a holder in the row's tag,
 * it calls setNotifyVisible to clear the badge after a click.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;
import com.widget.image.cache.RemoteImageView;
import com.f.presenter.ViewPresenter;

/**
 * This class used to bind the views specified by a group.
 * 
 */
final class AssitItemHolder extends ViewPresenter {

  /** The title TextView */
  private TextView titleView;

  /** The icon grouped ImageView */
  private RemoteImageView iconView;

  /** The notify grouped View */
  private View notifyView;

  @Override
  protected final void onDataBind(Object data) {
    AssitItem assitItem = (AssitItem) data;
    // The image cache is shared by every row. AssitManager clears it before each panel rebind, so
    // icons are fetched again for a new item list.
    iconView.setImageUrl(assitItem.getIconUrl(), AssitManager.getInstance(context).getImageCache());
    titleView.setText(assitItem.getTitle());
    setNotifyVisible(assitItem.getNotifyVisible());
  }

  AssitItemHolder(View view) {
    super(view);
  }

  @Override
  protected final void onViewReady(View view) {
    iconView = (RemoteImageView) ResourceHelper.findView("assit_pannel_item_icon", view);
    // The same placeholder is shown while the icon loads and when loading fails.
    iconView.setDefaultImage("vivo_assit_panel_item_default");
    iconView.setErrorImage("vivo_assit_panel_item_default");
    titleView = (TextView) ResourceHelper.findView("assit_pannel_item_title", view);
    notifyView = ResourceHelper.findView("assit_pannel_item_notify", view);
  }

  /** 组件notify可见性设置 */
  public final void setNotifyVisible(boolean visible) {
    // GONE takes the badge out of the layout instead of leaving an empty gap.
    notifyView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

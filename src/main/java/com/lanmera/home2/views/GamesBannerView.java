/*
 * Shows a strip of game banners by turning a GameResourcesItem into the ResourceBean shape that a
 * ResourceContainerView renders. The constructor creates and adds that single container child with
 * design-scaled side margins and item spacing. setData converts the item's resource list and binds
 * it, then reports one statistics record per entry. Every element of the resource list is cast to
 * GamesBean, so the list must hold only games.
 */
package com.lanmera.home2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrovo.common.display.DisplayUnits;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.GameResourcesItem;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceBean;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceChildBean;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceItemBean;
import com.lanmera.ui.activity.home.coinrace.view.ResourceContainerView;

import java.util.ArrayList;
import java.util.List;

public class GamesBannerView extends FrameLayout implements DataBindable<GameResourcesItem> {

  private final ResourceContainerView resourceView;

  public GamesBannerView(Context context) {
    this(context, null);
  }

  public GamesBannerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GamesBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    resourceView = new ResourceContainerView(context);
    // The container gets 20 design units of horizontal margin on each side and none vertically;
    // setSpace sets the 10-unit gap between banners.
    resourceView.setMargins((int) DisplayUnits.designToPx(20.0F), 0, (int) DisplayUnits.designToPx(20.0F), 0);
    resourceView.setSpace((int) DisplayUnits.designToPx(10.0F));

    addView(resourceView);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // Converts incoming params into FrameLayout params so the gravity or margins they carry are
    // kept; any other params fall back to the superclass conversion.
    if (p instanceof FrameLayout.LayoutParams) {
      return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) p);
    } else if (p instanceof MarginLayoutParams) {
      return new FrameLayout.LayoutParams((MarginLayoutParams) p);
    }
    return super.generateLayoutParams(p);
  }

  @Override
  public void setData(GameResourcesItem data) {
    ResourceBean resourceBean = buildResourceBean(data);
    resourceView.bindData(resourceBean);
    // One record is reported per banner on every bind, so binding the same item again reports
    // again; a null game title falls back to a fixed stock name.
    for (int i = 0; i < data.getResourceList().size(); i++) {
      GamesBean gamesBean = (GamesBean) data.getResourceList().get(i);
      StatisticDispatcher.reportEvent(new StatisticRecord.Builder().setStockId(gamesBean
              .getAdId()).setStockName(gamesBean.getGameTitle() == null ? "资源位" : gamesBean.getGameTitle()).setSection(data.getTitle()).setPage
              ("主页").setStockType("banner").build());
    }
  }

  private ResourceBean buildResourceBean(GameResourcesItem data) {
    ResourceBean bean = new ResourceBean();
    List<ResourceChildBean> children = new ArrayList<>();
    ResourceChildBean child = new ResourceChildBean();
    List<ResourceItemBean> items = new ArrayList<>();
    // All games go into one ResourceChildBean, so the container always receives exactly one
    // module; an empty resource list yields one module with no items.
    for (int i = 0; i < data.getResourceList().size(); i++) {
      GamesBean gameData = (GamesBean) data.getResourceList().get(i);
      ResourceItemBean item = new ResourceItemBean();
      item.setResourceIcon(gameData.getGameIcon());
      item.setResourceUrl(gameData.getGameUrl());
      item.setShowType(gameData.isGif() ? "gif" : "static");
      items.add(item);
    }
    child.setResources(items);
    children.add(child);
    bean.setModuleList(children);
    return bean;
  }
}

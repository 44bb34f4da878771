/*
 * Runs the floating assistant for whichever client package is current. It keeps item lists and
 * enable flags for each package in clientStates, builds one AssitPanel, AssistPresenter and
 * AssitNotifyPresenter when they are needed, and drops them when the client or the configuration
 * changes. showAssitView is the main path: it checks login, switches clients, loads settings from
 * the database when a package has no items, falls back to two built-in items, rebinds the panel
 * when the state is marked as changed, and shows the presenter. updateSetting and parseSetting
 * feed settings in, onItemClicked keeps the badge in step, and nextNotifyItem picks daily messages
 * using counts and times kept in AssitPreference.
 */
package com.vivo.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.AssitPreference;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtil;
import com.vivo.unionsdk.cmd.CommandManager;
import com.vivo.unionsdk.cmd.RefreshAssitCommand;
import com.vivo.unionsdk.cmd.ReleaseAssitCommand;
import com.vivo.unionsdk.db.AssitSettingDao;
import com.vivo.unionsdk.entity.AssitSettingEntity;
import com.vivo.unionsdk.model.ResponseData;
import com.widget.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class responsible for assit operations.
 * 
 */
public final class AssitManager {
  /** Instance */
  private static AssitManager instance;

  /** Save the state of all clients. */
  private HashMap clientStates = new HashMap();

  /** Force showing next time, even if the assit view is already shown. */
  private boolean forceNext = false;

  /** Assit notification items */
  private ArrayList notifyItems;

  /** Assit panel */
  private AssitPanel panel;

  /** Assit presenter */
  private AssistPresenter assitPresenter;

  /** Assit notification presenter */
  private AssitNotifyPresenter notifyPresenter;

  /** The X,Y for assit show. */
  private int[] position = new int[2];

  /** Current client package, this flag used to recognize Application is same. */
  String currentClientPkg;

  /** Application context */
  private Context appContext;

  /** Cache holder for bitmap cache */
  private CacheHolder bitmapCache;

  /**
   * Keeps the application context so the singleton does not hold an activity. It registers a
   * PackageChangeReceiver on the given context; the package data scheme is required because these
   * broadcasts carry a package: URI, and a filter without a scheme would not match them.
   */
  private AssitManager(Context context) {
    appContext = context.getApplicationContext();
    bitmapCache = new CacheHolder(context);

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    BroadcastReceiver receiver = new PackageChangeReceiver(this);
    context.registerReceiver(receiver, filter);
  }

  /**
   * 获取对象
   * 
   * @param context context
   * @return AssitManager
   */
  public synchronized static AssitManager getInstance(Context context) {
    // Created lazily under the class lock. Only the first caller's context is used; contexts
    // passed on later calls are ignored.
    if (instance == null) {
      instance = new AssitManager(context);
    }
    return instance;
  }

  /**
   * 获取图片缓存器。
   * 
   * @return 图片缓存器
   */
  public ImageCache getImageCache() {
    return bitmapCache.getStore();
  }

  /**
   * 更新助手设置。
   * 
   * @param clientPkg 业务方包名
   * @param entity {@link AssitSettingEntity} 实例
   */
  public void updateSetting(String clientPkg, AssitSettingEntity entity) {
    // The state is created on first use, so settings can arrive for a package before it is ever
    // shown.
    StateHolder state = (StateHolder) clientStates.get(clientPkg);
    if (state == null) {
      state = new StateHolder((byte) 0);
      clientStates.put(clientPkg, state);
    }
    parseSetting(state, entity, false);
    // The refresh command goes to the current client whatever clientPkg was updated, and it is
    // skipped while no client has shown the assistant yet.
    if (!TextUtils.isEmpty(currentClientPkg)) {
      CommandManager.getInstance(appContext).sendCommand(currentClientPkg, new RefreshAssitCommand());
    }
  }

  /**
   * 通知栏消息请求处理。
   * 
   * @param message Message
   */
  public void onNotifyRequested(ResponseData message) {
    LogUtil.debug("AssitManager", "onAssitNotifyRequested");
    // Replaces the whole list. nextNotifyItem returns null until this has been called once.
    notifyItems = (ArrayList) message.getDataList();
  }

  /**
   * 显示助手视图。
   * 
   * @param clientPkg 业务方应用包名
   * @param x 位置x
   * @param y 位置y
   * @param top 是否放在最上面
   * @param from from
   */
  public void showAssitView(String clientPkg, int x, int y, boolean top, String from) {
    // A package without a logged-in account gets nothing but a warning in the log.
    if (AccountManager.getInstance().getAccount(clientPkg) == null) {
      LogUtil.warn("AssitManager", "showAssitView, but does not login yet, clientPkg = " + clientPkg);
    } else {

      // 版本低于 600 的客户端使用兼容模式
      boolean old = CommandManager.getInstance(appContext).getClientVersion(clientPkg) < 600;
      // Below 600, the saved position replaces x and y.
      if (!old) {
        LogUtil.info("AssitManager", "showAssitView, clientPkg = " + clientPkg + ", mCurrentClientPkg = "
            + currentClientPkg);
      }
      // An empty package name skips everything without a log entry.
      if (!TextUtils.isEmpty(clientPkg)) {
        boolean isDiff = false;
        // Switching from another client tears down the views and sends a release to the previous
        // package, then shows for the new one.
        if (!clientPkg.equals(currentClientPkg)) {
          // isDiff is passed on to assitPresenter.show so the show is made knowing the client
          // changed.
          isDiff = true;
          if (!TextUtils.isEmpty(currentClientPkg)) {
            // Different pkg, reset.
            release(currentClientPkg);
          }
        }
        currentClientPkg = clientPkg;

        StateHolder state = (StateHolder) clientStates.get(clientPkg);
        if (state == null) {
          state = new StateHolder((byte) 0);
          clientStates.put(clientPkg, state);
        }

        // An empty list means nothing has been parsed for this package yet, so the saved setting
        // is read from AssitSettingDao. If that returns null, parseSetting leaves the state
        // unchanged.
        if (state.items.size() <= 0) {
          // Parse from database
          AssitSettingEntity entity = AssitSettingDao.getInstance(appContext).getSetting(clientPkg);

          parseSetting(state, entity, true);
        }

        // refreshing holds the enabled flag of the last parsed setting. When it is false the
        // method stops before any view is created or shown.
        if (!state.refreshing) {
          LogUtil.warn("AssitManager", "showAssitView, but assit disabled, mAssitEnable = "
              + state.refreshing);
          return;
        }
        // defalut 如果结构构造失败，这里进行缺省构造
        if (state.items.size() <= 0) {
          // finished marks the item list as changed so the panel is rebound further down.
          state.finished = true;
          // Built-in entry 1001 opens the personal page through the openjump URL with j_type 10.
          // Its badge is lit only when the account is a visitor; a missing account leaves it off.
          AssitItem personal = new AssitItem(1001);
          personal.setTitle(ResourceHelper.getString("vivo_assit_persional"));
          personal.setIconUrl(ResourceHelper.getDrawableUrl("vivo_assit_panel_item_personal"));
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("j_type", "10");
          map.put("title", ResourceHelper.getString("vivo_persional_activity_title"));
          personal.setJumpUrl(UrlUtil.buildUrl("vivounion://union.vivo.com/openjump", map));
          AccountInfo account = AccountManager.getInstance().getAccount(clientPkg);
          if (account != null) {
            if (account.isVisitor()) {
              personal.setNotifyVisible(true);
            }
          }
          state.items.add(personal);
          // Built-in entry 1004 opens the strategy page with j_type 11 and never lights a badge.
          AssitItem strategy = new AssitItem(1004);
          strategy.setTitle(ResourceHelper.getString("vivo_assit_strategy"));
          strategy.setIconUrl(ResourceHelper.getDrawableUrl("vivo_assit_panel_item_strategy"));
          HashMap<String, String> strategyMap = new HashMap<String, String>();
          strategyMap.put("j_type", "11");
          strategyMap.put("title", ResourceHelper.getString("vivo_stratery_title"));
          strategy.setJumpUrl(UrlUtil.buildUrl("vivounion://union.vivo.com/openjump", strategyMap));
          state.items.add(strategy);
        }
        // Initialize the views and presenters.

        if (panel == null) {
          View contentView = ResourceHelper.inflateLayout("vivo_assit_panel", null);
          panel = new AssitPanel(contentView);
          // A newly built panel has no rows, so finished is forced on to bind the current items
          // even if they did not change.
          state.finished = true;
        }

        if (assitPresenter == null) {
          // The notify presenter keeps the package that was current when it was created. release
          // drops assitPresenter on a client switch, so both presenters are rebuilt for the new
          // package.
          View assitView = ResourceHelper.inflateLayout("vivo_assit", null);
          View assitNotifyView = ResourceHelper.inflateLayout("vivo_assit_notify", null);
          notifyPresenter = new AssitNotifyPresenter(assitNotifyView, currentClientPkg);
          assitPresenter = new AssistPresenter(assitView, panel, notifyPresenter);
          assitPresenter.bind(null);
        }

        if (state.finished) {
          // The flag is reset after binding, so later shows with the same items reuse the existing
          // rows and cached icons.
          bitmapCache.clearCache();
          panel.bind(state.items);
          state.finished = false;
        }

        // For compatibility clients, a repeated show is ignored while the view is up unless an
        // item click set forceNext. The caller's x and y are replaced by the position saved for
        // this package.
        if (old) {
          LogUtil.debug("AssitManager", "showAssitView, force = " + forceNext);
          if (assitPresenter.isAssitViewShown() && !forceNext) {
            LogUtil.debug("AssitManager", "showAssitView, not show");
            return;
          }
          AssitPreference.getInstance(appContext).loadPosition(currentClientPkg, position);
          x = position[0];
          y = position[1];
        }
        // forceNext lasts for one show only.
        forceNext = false;

        assitPresenter.show(x, y, isDiff, top, from);

        // Runs after show so the badge matches the current items, for example a visitor's built-in
        // personal entry.
        updateNotifyVisibility(clientPkg);

      }
    }
  }

  /**
   * 隐藏助手视图。
   * 
   * @param clientPkg 业务方应用包名
   * @param delaySeconds 延迟隐藏的时间
   * @param diaLogv diaLogv
   */
  public void hideAssitView(String clientPkg, long delaySeconds, String diaLogv) {
    // There is nothing to hide before the first show or after a release.
    if (assitPresenter == null || TextUtils.isEmpty(clientPkg)) {
      LogUtil.error("AssitManager", "hideAssitView, but return, mAssitPresenter = " + assitPresenter
          + ", clientPkg = " + clientPkg);
      return;
    }

    // A hide for a package other than the current one is only logged, so a late request from a
    // previous client cannot hide the new client's view.
    if (!clientPkg.equals(currentClientPkg)) {
      LogUtil.error("AssitManager",
          "hideAssitView, but mCurrentClientPkg changed, mCurrentClientPkg = " + currentClientPkg
              + ", clientPkg = " + clientPkg);
    } else {
      // Compatibility clients skip the call when the view is already hidden. Newer clients always
      // forward it with the delay.
      if (CommandManager.getInstance(appContext).getClientVersion(currentClientPkg) < 600) {
        if (!assitPresenter.isAssitViewShown()) {
          LogUtil.debug("AssitManager", "hideAssitView compat assit view has hiden, return.");
          return;
        }
      }
      assitPresenter.hide(delaySeconds, diaLogv);
      // The notification window is removed at once, regardless of delaySeconds.
      notifyPresenter.hide();
    }
  }

  /**
   * 返回当前业务方的包名。
   * 
   * @return 业务方应用包名
   */
  public String getCurrentClientPkg() {
    return currentClientPkg;
  }

  /**
   * 当屏幕方向更改的时候移除存在的窗口，在下次显示的时候才重新创建。
   * 
   * @param apPkgName 应用包名
   */
  public void onConfigurationChanged(String apPkgName) {
    if (TextUtils.isEmpty(apPkgName)) {
      LogUtil.error("AssitManager", "onConfigurationChanged, but clientPkg is null!");
    } else {
      LogUtil.debug("AssitManager", "onConfigurationChanged, clientPkg = " + apPkgName
          + ", mCurrentClientPkg = " + currentClientPkg);
      // Only the current client has views here. Other packages are ignored.
      if (apPkgName.equals(currentClientPkg)) {
        release(apPkgName);
      }
      // Else do nothing.
    }
  }

  /**
   * Update notify visibility.
   * 
   * @param clientPkg 业务方应用包名
   */
  private void updateNotifyVisibility(String clientPkg) {
    // The badge is on when any item of the current client has notifyVisible set. For example,
    // after the visitor's personal entry is clicked and no other item has a badge, it turns off.
    if (!TextUtils.isEmpty(currentClientPkg) && currentClientPkg.equals(clientPkg)) {
      StateHolder state = (StateHolder) clientStates.get(clientPkg);
      if (state != null) {
        boolean visible = false;
        for (AssitItem item : state.items) {
          if (item.getNotifyVisible()) {
            visible = true;
            break;
          }
        }
        assitPresenter.setNotifyVisible(visible);
      }
    }
  }

  /**
   * Call back for notify {@link PanelItemClickListener} is clicked.
   * 
   * @param clientPkg 业务方应用包名
   */
  final void onItemClicked(String clientPkg) {
    updateNotifyVisibility(clientPkg);
    // Lets the next showAssitView from a compatibility client display again even though the view
    // is still shown.
    forceNext = true;
  }

  /**
   * Release this manager, this should be called while call hide().
   * 
   * @param clientPkg 业务方应用包名
   */
  private void release(String clientPkg) {
    LogUtil.debug("AssitManager", "release, clientPkg = " + clientPkg);
    // Hides with no delay and drops the references, so the next showAssitView inflates new views.
    // notifyPresenter is left in place and replaced at that point.
    if (assitPresenter != null) {
      assitPresenter.hide(0, "[Assit Release]");
      assitPresenter = null;
    }
    if (panel != null) {
      panel.hide();
      panel = null;
    }
    // The release command goes to the package passed in, which on a client switch is the previous
    // client.
    CommandManager.getInstance(appContext).sendCommand(clientPkg, new ReleaseAssitCommand());
  }

  /**
   * 解析助手的设置。
   * 
   * @param state {@link StateHolder}
   * @param entity {@link AssitSettingEntity} 实例
   * @param cached 是否为缓存
   */
  private static void parseSetting(StateHolder state, AssitSettingEntity entity, boolean cached) {
    // A null entity only logs, and the state keeps its previous items and flags. cached changes
    // nothing except the log text.
    if (entity == null) {
      LogUtil.error("AssitManager", "onAssitSettingParsed, entity = " + entity + ", fromCache = " + cached);
    } else {
      // A disabled setting clears the enabled flag but keeps the old items and does not mark them
      // as changed.
      state.refreshing = entity.isEnabled();
      if (state.refreshing) {
        state.finished = true;
        state.items.clear();
        ArrayList list = entity.getItems();
        // An enabled setting with a null or empty list leaves the items empty. The next
        // showAssitView then reads the database again and builds the two built-in entries if the
        // list is still empty.
        if (list != null && list.size() > 0) {
          state.items.addAll(list);
        }
      }
    }
  }

  /**
   * 刷新。
   * 
   */
  public void refresh() {
    if (assitPresenter != null) {
      // Only stops the presenter's notify animation. Settings and items are not reloaded.
      assitPresenter.stopNotifyAnimation();
    }
  }

  /**
   * 获取下一条通知。
   * @return AssitNotifyItem
   */
  public AssitNotifyItem nextNotifyItem() {
    AssitNotifyItem item = null;

    if (notifyItems == null) {
      LogUtil.debug("AssitManager", "getAssitNotifyItem == null");
      return null;
    }

    int size = notifyItems.size();
    long crranetTime = System.currentTimeMillis(); // 当前时间

    // Items are checked in list order, and the first eligible one is returned, so each call
    // chooses at most one message.
    for (int i = 0; i < size; i++) {
      // 如果启用
      item = (AssitNotifyItem) notifyItems.get(i);
      // Disabled items are skipped, and their stored count and time are cleared.
      if (!item.getEnabled()) {
        // 清除计数以及时间标识
        AssitPreference.getInstance(appContext).clearNotifyCount(item.getId());
        AssitPreference.getInstance(appContext).clearNotifyTime(item.getId());
        continue;
      }

      // 获取保存的信息,计数以及时间
      int id = item.getId();
      int count = AssitPreference.getInstance(appContext).getNotifyCount(id); // 计数，初始值为-2
      long time = AssitPreference.getInstance(appContext).getNotifyTime(id); // 时间，初始值为-1

      LogUtil.debug("AssitManager", "id = " + id + " count = " + count + " time = " + time + " Ctime = "
          + crranetTime);
      // An item is eligible when it was never shown (stored count -2 and time -1), or when shows
      // remain and its stored time has passed. With an item count of 3, the first show stores 2
      // and later daily shows store 1 and then 0, after which the item stops. An item count of 0
      // is shown once, because the stored count stays -2 while the time is set.
      if ((count == -2 && time == -1) || (count > 0 && crranetTime > time)) {
        // 需要显示
        if (item.getCount() > 0) {
          if (count == -2) {// 初始计数
            AssitPreference.getInstance(appContext).setNotifyCount(id, (item.getCount() - 1));
          } else {
            AssitPreference.getInstance(appContext).setNotifyCount(id, count - 1);
          }
        } else if (item.getCount() == -1) {
          // -1 is stored as it is and means no limit. The else-if branch below keeps showing such
          // items once a day.
          AssitPreference.getInstance(appContext).setNotifyCount(id, -1);
        }
        // 更新时间
        AssitPreference.getInstance(appContext).setNotifyTime(id, crranetTime + 86400000l);// 一天后
        return item;
      } else if (item.getCount() == -1 && crranetTime > time) {
        // 需要显示
        AssitPreference.getInstance(appContext).setNotifyCount(id, item.getCount());
        // 更新时间
        AssitPreference.getInstance(appContext).setNotifyTime(id, crranetTime + 86400000l);// 一天后
        // An item count of -1 is shown again once its stored time has passed, even after a click
        // stored 0. Each show moves the time 86,400,000 ms (24 hours) ahead.
        return item;
      }
    }

    // Reached when the list is empty or no item is eligible.
    return null;
  }
}

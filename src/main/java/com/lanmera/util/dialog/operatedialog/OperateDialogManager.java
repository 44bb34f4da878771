/*
 * Process-wide singleton that turns loaded dialog settings into display-ready items for one scene.
 * getDialogs filters the models by scene and keeps only those inside their time window and allowed
 * by their display strategy. It builds items with tracking listeners and a fixed size of 340 by
 * 487 dp, and returns them highest priority first. Models whose window has not started only have
 * their resources cached ahead of time. loadSettings must run before getDialogs, because the scene
 * filter iterates the stored models directly.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;

import com.google.common.collect.Lists;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.download.DownloadManager2;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.common.util.VersionUtil;
import com.lanmera.util.download.SharedInstanceHolder;
import com.lanmera.util.dialog.TrackingClickHandler;
import com.lanmera.util.dialog.TrackingPvCallback;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogModel;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * dialog管理类
 */
public class OperateDialogManager {

    private DownloadManager2 resourceCache;
    private List<OperateDialogModel> models;

    private static class InstanceHolder {
        /**
         * The holder class delays creating the instance until the first getInstance call.
         */
        private static OperateDialogManager INSTANCE = new OperateDialogManager();
    }

    public static OperateDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OperateDialogManager() {
        resourceCache = SharedInstanceHolder.getInstance();
    }

    public DownloadManager2 getResourceCache() {
        return resourceCache;
    }

    public void loadSettings(OperateDialogSettings settings) {
        models = settings.getAllDialogs();
    }

    public List<OperateDialogItem> getDialogs(Context context, int scene) {
        List<OperateDialogModel> filteredByScene = filterByScene(models, scene);
        List<OperateDialogItem> filteredByTime = createDialogs(context, filteredByScene);
        List<OperateDialogItem> orderedDialogs = new ArrayList<>();
        if (filteredByTime != null && filteredByTime.size() > 0) {
            orderedDialogs.addAll(sortByPriority(filteredByTime));
        }
        return orderedDialogs;
    }

    /**
     * Strategy 3 allows a dialog once ever per key, strategy 2 allows it up to displayCountInDay
     * times per day, and any other value always allows it. Example: strategy 2 with
     * displayCountInDay 0 treats the limit as 1, so a stored count of 1 hides the dialog.
     */
    public static boolean shouldShow(Context context, int displayStrategy, int id, int displayCountInDay) {
        boolean show = true;
        // 一生一次
        if (displayStrategy == 3) {
            if (PrefsStore.getInt(context, "common_dialog_pref", buildPrefKey(id), 0) >= 1) {
                show = false;
            }
        } else if (displayStrategy == 2) {
            // 一天N次
            int maxTimes = displayCountInDay == 0 ? 1 : displayCountInDay;
            if (PrefsStore.getInt(context, "common_dialog_pref", buildDailyPrefKey(id), 0) >= maxTimes) {
                show = false;
            }
        }
        return show;
    }

    public static String buildPrefKey(int id) {
        // Keys combine the current user id and the dialog id without a separator, so counts are
        // kept per user.
        return "comm_dialog_" + AccountManager2.getInstance().getUserId() + id;
    }

    public static String buildDailyPrefKey(int id) {
        // Appending the local date gives a new key, and so a fresh count of zero, each day.
        return buildPrefKey(id) + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static List<OperateDialogItem> sortByPriority(List<OperateDialogItem> mockModels) {
        List<OperateDialogItem> items = null;
        if (mockModels != null && mockModels.size() != 0) {
            items = mockModels;
            // Sorts the passed list in place in descending priority, so priorities 2, 5, 3 become
            // 5, 3, 2; an empty or null list gives null.
            Collections.sort(items, Collections.reverseOrder());
        }
        return items;
    }

    public List<OperateDialogModel> filterByScene(List<OperateDialogModel> mockModels, int scene) {
        List<OperateDialogModel> out = Lists.newArrayList();
        for (OperateDialogModel m : mockModels) {
            if (m.scenes == scene) {
                out.add(m);
            }
        }
        return out;
    }

    private List<OperateDialogItem> createDialogs(Context context, List<OperateDialogModel> sceneDialogs) {
        List<OperateDialogItem> filteredItems = null;
        if (sceneDialogs != null) {
            int modelCount = sceneDialogs.size();
            if (modelCount > 0) {
                filteredItems = new ArrayList<>(modelCount);
                for (int i = 0; i < modelCount; i++) {
                    OperateDialogModel model = sceneDialogs.get(i);
                    // A result of 1 means not started yet and 0 means inside the window; any other
                    // result skips the model.
                    int code = VersionUtil.compareTimeRange(model.startTime, model.endTime);
                    switch (code) {
                        case 1:
                            // 未开始
                            cacheResources(model);
                            break;
                        case 0:
                            // 是否符合展示策略
                            if (shouldShow(context, model.displayStrategy, model.id, model.displayCountInDay)) {
                                OperateDialogItem item = createDialog(context, model);
                                // Only items that pass both checks get a size;
                                // AbstractOperateDialog later copies it into the window layout.
                                item.width = DensityUtil.dpToPx(XgameApplication.getInstance(), 340);
                                item.height = DensityUtil.dpToPx(XgameApplication.getInstance(), 487);
                                filteredItems.add(item);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return filteredItems;
    }




    /**
     * Attaches tracking listeners for the show and for button clicks; the factory decides the item
     * class.
     */
    public static OperateDialogItem createDialog(Context context, OperateDialogModel model) {
        OperateDialogItem item = OperateDialogFactory.create(context, model);
        item.showListener = new TrackingPvCallback(context, model);
        item.buttonClickListener = new TrackingClickHandler();
        return item;
    }

    /**
     * Caching is skipped when the model reports that its resources cannot be cached.
     */
    private void cacheResources(OperateDialogModel model) {
        if (resourceCache != null && model != null && model.canResCached()) {
            model.cacheRes(resourceCache);
        }
    }

}

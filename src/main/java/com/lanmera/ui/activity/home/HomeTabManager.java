/*
 * Routes a tab identifier to one of six navigation entries, which are registered under fixed keys
 * in the instance held by Holder.INSTANCE. dispatchTabAction ignores an empty identifier.
 * Otherwise it asks each entry whether it matches and opens the first one that does.
 */
package com.lanmera.ui.activity.home;

import com.lanmera.ui.nav.BackpackEntry;
import com.lanmera.ui.nav.CoinMallEntry;
import com.lanmera.ui.nav.GameListEntry;
import com.lanmera.ui.nav.IndividualCenterEntry;
import com.lanmera.ui.nav.ApprenticeEntry;
import com.lanmera.ui.nav.NavEntry;
import com.lanmera.ui.nav.TaskH5Entry;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面tab入口分发
 */

public class HomeTabManager {

    /**
     * The map keys are only labels: dispatch asks each entry's matches method and never looks the
     * identifier up as a key.
     */
    private HomeTabManager() {
        tabHandlers.put("coinMall", new CoinMallEntry());
        tabHandlers.put("gameList", new GameListEntry());
        tabHandlers.put("individualCenter", new IndividualCenterEntry());
        tabHandlers.put("apprentice", new ApprenticeEntry());
        tabHandlers.put("taskH5", new TaskH5Entry());
        tabHandlers.put("backpack",new BackpackEntry());
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor above fills it, even though it is declared below.
     */
    private Map<String, NavEntry> tabHandlers = new HashMap<>();

    public static class Holder{
        public static HomeTabManager INSTANCE = new HomeTabManager();
    }

    /**
     * 打开第一个与给定tab匹配的入口
     *
     * @param tabOrderPosition
     */
    public void dispatchTabAction(String tabOrderPosition) {

        if (StringUtil.isEmpty(tabOrderPosition)) {
            return;
        }

        // HashMap iteration order is unspecified, so if several entries match the same identifier,
        // which one opens does not follow the order they were registered in.
        for (String key : tabHandlers.keySet()){
            NavEntry handler = tabHandlers.get(key);
            if (handler.matches(tabOrderPosition)){
                handler.open();
                break;
            }
        }
    }
}

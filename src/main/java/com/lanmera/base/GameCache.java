/*
 * Keeps game entries in two stores. One is a per-instance ConcurrentHashMap that put, addGame and
 * addGameItem fill one entry at a time. The other is a static request cache that buildMap replaces
 * as a whole from a list of XGameItem. getByGameId checks the per-instance map first and then
 * scans the request cache, while findInCache scans only the request cache. The request cache is
 * filled in the background by cacheAsync, or on demand by getGameMap, which requests the home page
 * data through ApiProvider when the user is logged in.
 */
package com.lanmera.base;

import android.text.TextUtils;

import com.lanmera.account.AccountManager2;
import com.lanmera.common.api.Call;
import com.lanmera.common.api.CallExecutor;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.home.model.MainTabPage;
import com.lanmera.home.model.XGameItem;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.ui.activity.home.coinrace.bean.GamesItemBean;
import com.lanmera.util.StringUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 游戏入口缓存
 */
public class GameCache {

	/**
	 * Serializable record of one game, with final fields set once in the constructor; the three
	 * factories below convert the different source beans into it.
	 */
	public static class GameEntry implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public final String title;
		public final String icon;
		public final String gameId;
		public final String url;
		public final String schema;
		public final int orientation;
		public final String preloadUrl;
		
		GameEntry(String title, String icon, String gameId, String url, String schema, int orientation, String preloadUrl) {
			this.title = title;
			this.icon = icon;
			this.gameId = gameId;
			this.url = url;
			this.schema = schema;
			this.orientation = orientation;
			this.preloadUrl = preloadUrl;
		}
		
		static GameEntry fromItem(XGameItem item) {
			return new GameEntry(item.title(), 
					item.icon(), item.gameId(), 
					item.gameUrl(), item.schema(), 
					item.gameOrient(), item.getPreloadResource());
		}
		
		/**
		 * The numeric game id becomes the string key used by both stores; schema is left null.
		 */
		static GameEntry fromBean(GamesBean bean) {
		    return new GameEntry(bean.getGameTitle(), bean.getGameIcon(), 
		            StringUtil.intToString(bean.getGameId()), 
		            bean.getGameUrl(), null, bean.getGameOrient(), 
		            bean.getPreCacheUrl());
		}

        /**
         * Entries from this bean always get a null schema, a null preloadUrl and orientation 1.
         */
        static GameEntry fromGamesItemBean(GamesItemBean bean) {
            return new GameEntry(bean.gameTitle, bean.gameIcon,
                    StringUtil.intToString(bean.gameId), 
                    bean.gameUrl, null, 1, null);
        }
	}
	
	private static final GameCache INSTANCE = new GameCache();
	
	/**
	 * Static, so every caller shares it; it stays null until buildMap has built a map from a
	 * non-empty list.
	 */
	private static final AtomicReference<Map<String, GameEntry>> cacheRef = new AtomicReference<Map<String, GameEntry>>();
	
	/**
	 * Keyed by gameId; ConcurrentHashMap rejects null keys, so put with a null gameId and
	 * getByGameId(null) both throw NullPointerException.
	 */
	private Map<String, GameEntry> gameMap;
	
	private GameCache() {
		gameMap = new ConcurrentHashMap<String, GameEntry>();
	}
	
	public static GameCache getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Replaces any earlier entry with the same gameId.
	 */
	public void put(GameEntry e) {
	    gameMap.put(e.gameId, e);
	}

	public void addGame(GamesBean bean) {
	    GameEntry e = GameEntry.fromBean(bean);
	    put(e);
	}

	public void addGameItem(GamesItemBean bean) {
	    GameEntry e = GameEntry.fromGamesItemBean(bean);
	    put(e);
	}

	public GameEntry getByGameId(String gameId) {
	    // 优先从gameMap查
	    GameEntry e = gameMap.get(gameId);
	    
	    // 如果未命中，再从请求缓存查
        if (e == null) {
            if (cacheRef.get() != null && cacheRef.get().values() != null) {
                Iterator<GameEntry> i = cacheRef.get().values().iterator();
                while (i.hasNext()) {
                    e = i.next();
                    if (TextUtils.equals(e.gameId, gameId)) {
                        return e;
                    }
                }
            }
            // Reset, because a scan that finds no match leaves e pointing at the last entry it
            // visited.
            e = null;
	    }

	    return e;
	}

    /**
     * Live view of gameMap only, not of the request cache, so it reflects later puts.
     */
    public Collection<GameEntry> values2() {
        return gameMap.values();
    }

	/**
	 * A null or empty list is ignored, so this call never clears an existing request cache.
	 */
	public void cacheAsync(final List<XGameItem> items) {
		if (items != null && !items.isEmpty()) {
			ThreadUtils.runInBackground(new Runnable() {
				@Override
				public void run() {
					buildMap(items);
				}
			});
		}
	}

    /**
     * Double-checked under the cacheRef lock, so a caller that waited sees the map a concurrent
     * first caller built. A null result (logged out, failed request, empty list) leaves cacheRef
     * unset, and the next call tries again.
     */
    public Map<String, GameEntry> getGameMap() {
		Map<String, GameEntry> tab = cacheRef.get();
		if (tab == null) {
			synchronized (cacheRef) {
				tab = cacheRef.get();
				if (tab == null) {
					tab = requestGames();
				}
			}
		}
		
		return tab;
	}
	
	private Map<String, GameEntry> requestGames() {
		Map<String, GameEntry> results;
		
		// Logged-out users get null and no request is made.
		if (AccountManager2.getInstance().isLoggedIn()) {
			Call<MainTabPage> call = ApiProvider.getHomeApi().reqDynamicData();
			
			try {
				MainTabPage page = CallExecutor.executeDefault(call);
				// Any exception, including one from a null item list reaching buildMap, ends in a
				// null result.
				results = page == null ? null : buildMap(page.items());
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
		} else {
			results = null;
		}
		
		return results;
	}
	
	public GameEntry findInCache(String gameId) {
		if (cacheRef == null
				|| cacheRef.get() == null
				|| cacheRef.get().size() == 0) {
			return null;
		}
		
		Iterator<GameEntry> i = cacheRef.get().values().iterator();
		while (i.hasNext()) {
			GameEntry e = i.next();
			if (TextUtils.equals(e.gameId, gameId)) {
				return e;
			}
		}
		
		return null;
	}

	/**
	 * Example: items with ids 1, 2, 1 give a two-entry map in which key 1 holds the third item but
	 * keeps the first position. An empty list returns null and leaves cacheRef as it was.
	 */
	private Map<String, GameEntry> buildMap(List<XGameItem> values) {
		final int size = values.size();
		final Map<String, GameEntry> tab;
		
		if (size == 0) {
			tab = null;
		} else {
			tab = new LinkedHashMap<String, GameEntry>(size);
			for (XGameItem item : values) {
				tab.put(item.gameId(), GameEntry.fromItem(item));
			}
			cacheRef.getAndSet(tab);
		}
		return tab;
	}
}

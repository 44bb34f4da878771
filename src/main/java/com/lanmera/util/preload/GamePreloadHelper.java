/*
 * Chooses which games to preload and sends them down one of two download paths. A game whose
 * getGameCp() is "bailu" gets a zip URL from RemoteConfig, handled by DownloadRes4GameService and
 * DownloadProgressManager. Any other game that is not yet cached becomes a DownloadTask for
 * DownloadManager2, with click progress going through a shared PreloadProgressBinder. The batch
 * methods walk items into two static pending lists through queueGame, then flushPending hands over
 * each list that is not empty and clears it. The click methods start one tracked download and
 * return whether the caller should go ahead with the click now.
 */
package com.lanmera.util.preload;

import android.text.TextUtils;
import android.view.View;

import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.RemoteConfig;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.battle.model.SoloBattleDetail;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.GameGroupItem;
import com.lanmera.home2.items.GameTwoLineItem;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.items.RankItem;
import com.lanmera.home2.items.RankTop3Item;
import com.lanmera.home2.items.SingleGameItem;
import com.lanmera.home2.utils.HomeDataSource;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.preloadcache.DownloadManager2;
import com.lanmera.preloadcache.DownloadTask;
import com.lanmera.preloadcache.ui.ProgressView;
import com.lanmera.ui.activity.home.coinrace.bean.CoinResultBean;

import java.util.ArrayList;
import java.util.List;

public class GamePreloadHelper {

    /**
     * Shared by every non-"bailu" click preload. The binder holds one listener, so tracking a new
     * game replaces the earlier callback.
     */
    private static PreloadProgressBinder progressBinder = new PreloadProgressBinder();
    /**
     * Filled by queueGame and preloadSoloBattle, emptied by flushPending. The capacities are only
     * initial sizes.
     */
    private static ArrayList<DownloadTask> pendingTasks = new ArrayList<>(6);
    private static ArrayList<String> pendingResUrls = new ArrayList<>(8);
    /**
     * 预加载首页所有游戏
     */
    public static void preloadHomeData(HomeDataSource.HomeData homeData){
        if(homeData==null) return;
        if(homeData.getItems()!=null&&homeData.getItems().size()>0){
            preloadItems(homeData.getItems());
        }
        if(homeData.getGroups()!=null&&homeData.getGroups().size()>0){
            for(List<HomeItem> items : homeData.getGroups().values()){
                preloadItems(items);
            }
        }
        flushPending();
    }

    public static void preloadForCoinRace(CoinResultBean data) {
        flushPending();
    }

    /**
     * 预加载分组游戏
     */
    public static void preloadGroup(GameGroup sectionList){
        if(sectionList!=null&&sectionList.getGames()!=null&&sectionList.getGames().size()>0){
            queueGames(sectionList.getGames());
        }
        flushPending();
    }

    /**
     * 预加载单机对决游戏
     */
    public static void preloadSoloBattle(SoloBattleDetail data) {
        // data must be non-null. Each solo game not yet preloaded is queued by its game URL, and
        // these games never take the "bailu" path.
        SoloBattleGameDetail[] games = data.getItems();
        if(games!=null&&games.length>0){
            for(SoloBattleGameDetail gameDetail : games){
                if(!CacheManager.isPreloaded(gameDetail.getGameUrl(),gameDetail.getPreloadResource())) {
                    pendingTasks.add(new DownloadTask(gameDetail.getPreloadResource(), true, gameDetail.getGameUrl()));
                }
            }
        }
        flushPending();
    }

    /**
     * 游戏点击时的预加载处理，外层需要实现ProgressViewProvider接口，提供UI
     * @param clickedView 游戏图片图片所在的View需要实现ProgressViewProvider接口，提供预加载进度条UI
     * @param bean 游戏对象
     * @param callback 预加载完成后的回调接口
     */
    public static boolean onGameClick(View clickedView,GamesBean bean,PreloadCallback callback){
        boolean plainClick;
        if(!AccountManager2.getInstance().isLoggedIn()){
            plainClick = true;
            AccountManager2.getInstance().dismissDialog();
        }else if(clickedView!=null&&bean!=null&&clickedView instanceof ProgressViewProvider&&(needsPreload(bean)||isBailuGame(bean))){
            if(isBailuGame(bean)){
                // Clears the binder's callback, so an earlier click preload cannot fire as well.
                progressBinder.setListener(null);
                String url = RemoteConfig.getInstance().getZip(String.valueOf(bean.getGameId()));
                DownloadProgressManager.getInstance().startDownload(clickedView.getContext(),url,((ProgressViewProvider) clickedView).getDownloadingProgress(),callback);
                plainClick = false;
            }else{
                if(needsPreload(bean)){
                    // Clears the resource manager's callback for the same reason, before the
                    // binder takes the new one.
                    DownloadProgressManager.getInstance().reset();
                    startGamePreload(bean, ((ProgressViewProvider) clickedView).getDownloadingProgress(),callback);
                    plainClick = false;
                }else{
                    plainClick = true;
                }
            }
        }else{
            plainClick = true;
            DownloadProgressManager.getInstance().reset();
            progressBinder.setListener(null);
        }
        return plainClick;
    }

    /**
     * UI恢复等情况，需要重新绑定同一游戏的下载进度条到新的UI对象
     */
    public static void preloadGame(GamesBean bean, ProgressView progressView){
        String channel = bean.getGameCp();
        int gameId = bean.getGameId();
        if("bailu".equals(channel)){
            String url = RemoteConfig.getInstance().getZip(String.valueOf(gameId));
            DownloadProgressManager.getInstance().attachView(url,progressView);
        }else {
            progressBinder.attachView(bean.getGameUrl(), progressView);
        }
    }

    /**
     * track ignores a game URL it already tracks, so a second click during a download neither
     * restarts it nor swaps the callback.
     */
    private static void startGamePreload(GamesBean bean,ProgressView progressView,PreloadCallback callback){
        progressBinder.track(XgameApplication.getAppContext(),bean.getPreCacheUrl(),bean.getGameUrl(),progressView,callback);
    }

    /**
     * 点击单机对决游戏时的预加载处理，外层需要自行处理预加载UI
     * @param gameItem 单机对决游戏对象
     * @param callback 预加载完成后的回调接口
     */
    public static boolean preloadSoloGame(SoloBattleGameDetail gameItem,ProgressView progressView,PreloadCallback callback){
        // Returns true for a null item or one already preloaded. Otherwise it tracks through the
        // binder like onGameClick's non-"bailu" path.
        boolean plainClick;
        if(gameItem!=null&&!CacheManager.isPreloaded(gameItem.getGameUrl(),gameItem.getPreloadResource())){
            plainClick = false;
            progressBinder.track(XgameApplication.getAppContext(),gameItem.getPreloadResource(),gameItem.getGameUrl(),progressView,callback);
        }else{
            plainClick = true;
        }
        return plainClick;
    }

    private static void preloadItems(List<HomeItem> games){
        final int size = games.size();
        for(int i=0;i<size;++i){
            HomeItem item = games.get(i);
            preloadItem(item);
        }
    }

    /**
     * Item types not matched here are skipped.
     */
    private static void preloadItem(HomeItem item){
        if(item instanceof GameTwoLineItem){
            preloadSection((GameTwoLineItem)item);
        }else if(item instanceof GameGroupItem){
            preloadSectionList((GameGroupItem)item);
        }else if(item instanceof SingleGameItem){
            preloadBannerList((SingleGameItem)item);
        }else if(item instanceof RankTop3Item){
            preloadGroupList((RankTop3Item)item);
        }else if(item instanceof RankItem){
            preloadEntryList((RankItem)item);
        }
    }

    private static void preloadSection(GameTwoLineItem item){
        queueGame(item.getGame());
    }

    private static void preloadSectionList(GameGroupItem item){
        queueGames(item.getGames());
    }

    private static void preloadBannerList(SingleGameItem item){
        queueGames(item.getGames());
    }

    private static void preloadGroupList(RankTop3Item item){
        queueGames(item.getGames());
    }

    private static void preloadEntryList(RankItem  item){
        queueGame(item.getGame());
    }

    private static void queueGames(List<GamesBean> games){
        if(games!=null&&games.size()>0){
            final int size = games.size();
            for(int i=0;i<size;++i){
                GamesBean game = games.get(i);
                queueGame(game);
            }
        }
    }

    private static void queueGame(GamesBean game){
        // isBailuGame is true only while the zip is not cached, so cached "bailu" games queue
        // nothing. An empty zip URL is skipped.
        if(isBailuGame(game)){
            String zip = RemoteConfig.getInstance().getZip(String.valueOf(game.getGameId()));
            if(!TextUtils.isEmpty(zip)) {
                pendingResUrls.add(zip);
            }
        }else if(needsPreload(game)){
            DownloadTask task = new DownloadTask(game.getPreCacheUrl(),true,game.getGameUrl());
            pendingTasks.add(task);
        }
    }

    /**
     * Each list is handed over and then cleared, so the next batch starts empty.
     */
    private static void flushPending(){
        if(pendingTasks.size()>0){
            DownloadManager2.getInstance().downloadAll(pendingTasks,XgameApplication.getAppContext());
            pendingTasks.clear();
        }
        if(pendingResUrls.size()>0){
            DownloadRes4GameService.downloadMulRes(pendingResUrls,XgameApplication.getAppContext());
            pendingResUrls.clear();
        }
    }

    /**
     * 是否需要预加载该游戏
     */
    private static boolean needsPreload(GamesBean gameBean){
        // False for null, for titles containing "安卓", for "bailu" games, and for games that
        // CacheManager reports preloaded for this game URL and pre-cache URL pair. getGameTitle()
        // must not return null.
        return gameBean!=null&&!gameBean.getGameTitle().contains("安卓")&&!"bailu".equals(gameBean.getGameCp())&&!CacheManager.isPreloaded(gameBean.getGameUrl(), gameBean.getPreCacheUrl());
    }

    /**
     * True only for a "bailu" game whose zip URL is not cached yet.
     */
    private static boolean isBailuGame(GamesBean bean){
        boolean isBailu = false;
        if(bean!=null&&"bailu".equals(bean.getGameCp())) {
            String url = RemoteConfig.getInstance().getZip(String.valueOf(bean.getGameId()));
            isBailu = !DownloadRes4GameService.isCached(url);
        }
        return isBailu;
    }
}

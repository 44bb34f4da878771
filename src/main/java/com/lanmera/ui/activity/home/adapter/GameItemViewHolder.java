/*
 * Binds one game entry to a list row and starts the game on a tap, fetching its resources first
 * when they are missing. bindItem fills texts, image and corner badge, and installs a click
 * listener. That listener either starts a download or passes the tap to ItemClickListener, which
 * opens a web page, launches the intent or routes the game url. Download state is static and
 * shared by all holders, so a row rebound to a url still downloading shows progress again. Results
 * arrive through the DownloadListener2 callback or as EventBus TaskInfo events. The constructor
 * registers the holder with EventBus and onViewRecycled unregisters it.
 */
package com.lanmera.ui.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.RemoteConfig;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.IntentUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.TextViewUtil;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.common.util.VersionUtil;
import com.lanmera.home.model.XGameItem;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.preloadcache.DownloadListener2;
import com.lanmera.preloadcache.DownloadManager2;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.ui.view.DownloadingProgress;
import com.lanmera.util.StringUtil;
import com.lanmera.util.UrlSigner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameItemViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = GameItemViewHolder.class.getSimpleName();
    /**
     * Task id whose completion replays the click. There is only one across all rows, and each new
     * tap clears it.
     */
    private static String pendingGameId;
    /**
     * Ids of downloads in progress, shared by every holder; bindItem checks the row's url against
     * it to show or hide the progress views.
     */
    private static Set<String> downloadingIds = new HashSet<>(1);
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView stampView;
    private final TextView remindView;
    private final RelativeLayout cornerLayout;
    private final TextView cornerView;
    private DownloadingProgress progressView;
    private TextView progressText;
    /**
     * Task of the cocos download started by the latest tap; the DownloadListener2 callbacks report
     * against it.
     */
    private DownloadRes4GameService.TaskInfo downloadTaskInfo;
    private DownloadListener2 downloadCallback;
    /**
     * Zip url derived from the item's game url; EventBus TaskInfo events are matched against it.
     */
    private String gameUrl;
    /**
     * Raw game url of the bound item, which the cocos download uses as its task id.
     */
    private String itemUrl;
    /**
     * Bound to the looper of the thread that builds the holder; used to delay hiding the progress
     * views after a failure.
     */
    private Handler handler = new Handler();

    GameItemViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        stampView = (TextView) view.findViewById(R.id.stamp);
        remindView = (TextView) view.findViewById(R.id.remind);
        cornerLayout = (RelativeLayout) view.findViewById(R.id.rl_corner);
        cornerView = (TextView) view.findViewById(R.id.tv_corner);
        progressView = (DownloadingProgress) view.findViewById(R.id.downloading);
        progressText = (TextView) view.findViewById(R.id.downloading_text);
        // The callbacks read downloadTaskInfo when they fire, not when the listener is built, so
        // they apply to the task set by the latest tap.
        downloadCallback = new DownloadListener2() {
            @Override
            public void onSuccess(String filePath, String remark, String newsInfo) {
                onDownloadFinished(downloadTaskInfo);
            }

            @Override
            public void onFailure(String filePath, String remark, String newsInfo) {
                onDownloadFailed(downloadTaskInfo);
            }

            @Override
            public void onProgress(String filePath, String remark, int progress) {
                // Progress is stored on the task but shown only while its id is still in
                // downloadingIds.
                downloadTaskInfo.setProgress(progress);
                resumeDownload(downloadTaskInfo);
            }
        };
        EventBus.getDefault().register(this);
    }

    /**
     * Blank or null text hides the view with GONE so it takes no space; the text is passed to
     * TextViewUtil in both cases.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (StringUtil.isBlankOrNullString(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            TextViewUtil.setText(textView, text);
        }
    }

    private void resumeDownload(DownloadRes4GameService.TaskInfo info) {
        if (isDownloading(info.getTaskId())) {
            updateProgress(info.getProgress());
        }
    }

    private void onDownloadFailed(DownloadRes4GameService.TaskInfo info) {
        // The failure text set below stays visible for 200 ms before both progress views are
        // hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDownloadViews();
            }
        }, 200);

        if (progressText != null) {
            progressText.setText(R.string.downloading_game_res_failed);
        }
        removeDownloadTask(info);
    }

    /**
     * Frees the id for a later download. pendingGameId is cleared only when it is this task, so a
     * tap pending on another row is kept.
     */
    private void removeDownloadTask(DownloadRes4GameService.TaskInfo info) {
        downloadingIds.remove(info.getTaskId());
        if (info.getTaskId().equals(pendingGameId)) {
            pendingGameId = null;
        }
    }

    private void onDownloadFinished(DownloadRes4GameService.TaskInfo info) {
        hideDownloadViews();
        // Launch the item the user tapped once its resources are ready
        if (info.getTaskId().equals(pendingGameId)
                && (info.getTaskId().equals(gameUrl) || info.getTaskId().equals(itemUrl))) {
            if (itemView != null) {
                itemView.performClick();
            }
        }
        removeDownloadTask(info);
    }

    /**
     * Resets the shared download state for every holder; progress views of rows already bound keep
     * their current state.
     */
    public static void clearAll() {
        pendingGameId = null;
        downloadingIds.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadTaskInfo(DownloadRes4GameService.TaskInfo info) {
        // Only events whose task id equals this row's zip url are handled. Executing tasks update
        // progress, successful ones finish, and any other state counts as failure.
        if (info != null && info.getTaskId() != null && info.getTaskId().equals(gameUrl)) {
            if (info.isExecuting()) {
                resumeDownload(info);
            } else if (info.isSuccess()) {
                onDownloadFinished(info);
            } else {
                onDownloadFailed(info);
            }
        }
    }

    /**
     * Picks the report from the intent's data uri: one of the two battle redirect prefixes, a
     * decoded url containing bwbattle, or a uri containing chat. Any other uri reports nothing,
     * and missing extras default to -1 for page_type and banner_id and 0 for otherId.
     */
    private static void trackIntentClick(Intent intent, int index) {

        String intentUri = intent.getDataString();
        if (intentUri != null) {
            String gameId = IntentUtils.getStringExtra(intent, "gameId");
            String gameName = IntentUtils.getStringExtra(intent, "gameName");
            String pageType = "" + intent.getIntExtra("page_type", -1);
            String labelId = "" + intent.getIntExtra("banner_id", -1);
            String url = "";
            try {
                // If decoding throws, url stays empty and the bwbattle branch cannot match.
                url = URLDecoder.decode(intentUri, StandardCharsets.UTF_8.name());
            } catch (Exception ignored) {
            }
            String title = "";
            if (intentUri.startsWith(XGameItem.REDIRECT_BATTLE_MATCH.toString())) {
                StatisticReporter.reportClick("CLICK", gameId,
                        gameName,
                        "game",
                        "真人对战首页",
                        "游戏列表",
                        null);
            } else if (intentUri.startsWith(XGameItem.REDIRECT_BATTLE_COIN.toString())) {
                StatisticReporter.reportClick("CLICK", gameId,
                        gameName,
                        "game",
                        "金币场首页",
                        "游戏列表",
                        null);
            } else if (url.contains("bwbattle")) {
                // page_type 1 and 0 choose the two page titles; a missing extra gives -1 and
                // leaves the title empty.
                if (Integer.valueOf(pageType) == 1) {
                    title = "金币场首页";
                } else if (Integer.valueOf(pageType) == 0) {
                    title = "真人对战首页";
                }
                StatisticReporter.reportClickWithUrl("CLICK", labelId,
                        labelId,
                        "btn",
                        url,
                        title,
                        "预热banner",
                        null);
            } else if (intentUri.contains("chat")) {
                long userId = intent.getLongExtra("otherId", 0L);
                Map value = Maps.newHashMap();
                value.put("other_user_id", "" + userId);
                StatisticReporter.reportClickWithUrl("CLICK", "" + index,
                        "好友对话框打开",
                        "btn",
                        null,
                        "好友列表页",
                        "好友列表",
                        value);
            }
        }
    }

    void bindItemWithList(ItemInfo item, List list, int index, int progress) {
        bindItem(item, index, progress);
    }

    private boolean isDownloading(String remark) {
        return downloadingIds.contains(remark);
    }

    /**
     * Most values are captured as final locals by the click listener. gameUrl is a field, so
     * onClick reads the value from the holder's latest binding.
     */
    void bindItem(ItemInfo info, int index, int progress) {
        Context context = itemView.getContext();
        final Intent intent = info.getLaunchIntent();
        final String title = info.getTitle(titleView);
        final String gameId = info.getGameId();
        final String url = info.getGameUrl();
        final String realUrl = info.getRealUrl();
        final String battleId = info.getBattleId();
        final String remark = info.getRemark();
        final String gameName = info.getGameName();
        // RemoteConfig maps the game url to a zip url, which names the generic resource download
        // and its EventBus task id.
        gameUrl = RemoteConfig.getInstance().getZip(info.getGameUrl());
        itemUrl = url;
        // With neither an intent nor a game id there is nothing to launch, so the row gets no
        // click listener.
        if (intent == null && StringUtil.isBlankOrNullString(gameId)) {
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                ItemClickListener clickListener = new ItemClickListener(context,
                        intent,
                        title,
                        url,
                        progress,
                        gameId,
                        remark,
                        realUrl,
                        battleId);

                @Override
                public void onClick(View v) {
                    // A logged-out user gets no launch; the account dialog is dismissed and the
                    // tap ends.
                    if (!AccountManager2.getInstance().isLoggedIn()) {
                        AccountManager2.getInstance().dismissDialog();
                        return;
                    }
                    // Clearing first means only a download started by this tap can replay a click.
                    pendingGameId = null;
                    // Resources are fetched first; the click is replayed once the download finishes
                    if (!TextUtils.isEmpty(remark)
                            && remark.contains("/cocos/")
                            && !CacheManager.isPreloaded(remark, gameName)) {
                        // A cocos game is fetched through DownloadManager2 with the raw url as its
                        // task id, and results come back through downloadCallback.
                        downloadTaskInfo = new DownloadRes4GameService.TaskInfo(url);
                        markDownloading(url, url);
                        DownloadManager2.getInstance().download(context, gameName, remark, downloadCallback);
                    } else if (!TextUtils.isEmpty(gameUrl) && !DownloadRes4GameService.isCached(gameUrl)) {
                        // Other games with an uncached zip url start a generic download, whose
                        // result arrives as an EventBus TaskInfo.
                        DownloadRes4GameService.downloadOneRes(context, gameUrl);
                        markDownloading(gameUrl, gameUrl);
                    } else {
                        // The resources are present or there is no zip url, so the game launches
                        // straight away.
                        clickListener.onClick(v);
                    }
                }
            });
        }

        if (imageView != null) {
            String imageUrl = info.getImageUrl(imageView);
            if (!TextUtils.isEmpty(imageUrl)) {
                // A .gif url loads as an animated image; an empty url leaves the image view
                // unchanged.
                if (imageUrl.endsWith(".gif")) {
                    ImageLoader.with(context)
                            .asGif()
                            .load(imageUrl)
                            .into(imageView);
                } else {
                    ImageLoader.with(context)
                            .load(imageUrl)
                            .into(imageView);
                }
            }
        }

        setTextOrHide(subTitleView, info.getSubtitle(subTitleView));
        setTextOrHide(stampView, info.getStamp(stampView));

        if (remindView != null) {
            // INVISIBLE rather than GONE keeps the reminder's space in the layout.
            remindView.setVisibility(info.isRemindVisible(remindView)
                    ? View.VISIBLE
                    : View.INVISIBLE);
        }

        String cornerText = info.getCornerText(cornerView);

        // The badge needs non-blank text and VersionUtil.compare returning 0 for timestamp against
        // duration; otherwise the whole corner layout is hidden.
        if (cornerLayout != null
                && !StringUtil.isBlankOrNullString(cornerText)
                && VersionUtil.compare(info.getTimestamp(), info.getDuration()) == 0) {
            cornerLayout.setVisibility(View.VISIBLE);
            cornerView.setText(cornerText);
        } else if (cornerLayout != null) {
            cornerLayout.setVisibility(View.GONE);
        }

        // The progress views follow the shared set, so a row rebound to a url still downloading
        // shows them again. The label is reset because a failure may have replaced its text.
        boolean isDownloading = isDownloading(url);
        if (progressView != null) {
            progressView.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        }
        if (progressText != null) {
            progressText.setText(R.string.downloading_game_res);
            progressText.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        }

        resetProgress(progress);
    }

    private void resetProgress(int defaultValue) {
    }

    /**
     * Shows progress from 0, records remark as downloading and makes taskId the pending click.
     * Both callers pass the same url for both arguments.
     */
    private void markDownloading(String remark, String taskId) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0);
        }
        if (progressText != null) {
            progressText.setText(R.string.downloading_game_res);
            progressText.setVisibility(View.VISIBLE);
        }
        downloadingIds.add(remark);
        pendingGameId = taskId;
    }


    private void hideDownloadViews() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
    }

    private void updateProgress(int progress) {
        if (progressView != null) {
            // A progress update shows any hidden views again, for example after the row was
            // rebound. The label text is reset only when the label was hidden.
            if (progressView.getVisibility() == View.GONE) {
                progressView.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(progress);
        }
        if (progressText != null) {
            if (progressText.getVisibility() == View.GONE) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(R.string.downloading_game_res);
            }
        }
    }

    /**
     * Needed when the row is recycled, since the constructor registered the holder with EventBus.
     */
    public void onViewRecycled() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Performs the launch itself, using values captured when the row was bound.
     */
    private static class ItemClickListener implements View.OnClickListener {

        private final Intent intent;
        private final Context context;
        private final String title;
        private final String url;
        private final int index;
        private final String gameId;
        private final String remark;
        private final String realUrl;
        private final String battleId;

        ItemClickListener(Context context, Intent intent, String title, String url, int index, String gameId, String remark, String realUrl, String battleId) {
            this.intent = intent;
            this.context = context;
            this.title = title;
            this.url = url;
            this.index = index;
            this.gameId = gameId;
            this.remark = remark;
            this.realUrl = realUrl;
            this.battleId = battleId;
        }

        @Override
        public void onClick(View v) {
            try {
                // Without a game url the intent decides. http or https data opens in
                // CommonWebViewActivity with default params appended, and any other data is
                // launched as an intent and tracked.
                if (StringUtil.isBlankOrNullString(url)) {
                    String targetUrl = intent.getDataString();
                    if (URLUtil.isHttpUrl(targetUrl) || URLUtil.isHttpsUrl(targetUrl)) {
                        CommonWebViewActivity.startWithTitle(context, UrlSigner.appendDefaultParams(targetUrl), title);
                    } else {
                        IntentLauncher.launch(context, intent);
                        trackIntentClick(intent, index);
                    }
                } else {
                    String realUrlParam = url;
                    if (!TextUtils.isEmpty(realUrl)) {
                        Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("game_real_url", realUrl).build();
                        realUrlParam = uri.toString();
                    }
                    if (!TextUtils.isEmpty(battleId)) {
                        // The battle id is handed to BattleManager2 before the url is routed.
                        BattleManager2.getInstance().setBattleId(battleId);
                    }
                    AppRouter.openWithFlags(realUrlParam, true, true);
                    trackClick();
                }
            } catch (Exception e) {
                Logger.log(TAG, "start activity fail: %s", e);
                ToastUtil.show(context, context.getString(R.string.lauch_fail, e));
            }
        }

        private void trackClick() {
            Map<String, String> extra = new HashMap<>();
            // A null game id becomes the text "null" through string concatenation.
            extra.put("game_id", "" + gameId);
            extra.put("remark", remark);
            StatisticReporter.reportClickWithUrl("CLICK", "" + index,
                    "游戏列表",
                    "btn",
                    url,
                    "主页",
                    "游戏列表",
                    extra);
        }
    }
}

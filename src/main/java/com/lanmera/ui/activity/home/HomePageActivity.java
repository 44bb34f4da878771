/*
 * Runs the home screen: three tab fragments sit in a ViewPager that cannot be swiped, and a
 * TabController plus three bottom image buttons switch between them, with tab 1 selected first.
 * When the user is logged in, onResume and the login events both call refreshAllData, which
 * reloads the profile, the user, the task status and the operate dialogs. Two AtomicBooleans make
 * sure one refresh is not repeated between a login and the next resume. Push and bubble events
 * arriving over EventBus update an unread count and a red dot, and pass bubbles to the fragment at
 * index 2. Operate dialog settings are fetched at most once per cooldown, measured by a static
 * timestamp, and split by scene number among HomeDialogManager, DialogHolder and DialogQueue.
 */
package com.lanmera.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.google.common.collect.Lists;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.event.FastLoginAuthorityEvent;
import com.lanmera.account.event.LoginResultEvent;
import com.lanmera.account.model.User;
import com.lanmera.advertisement.manager.AdsManager;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.lazy.Lazy;
import com.lanmera.common.lazy.ResettableLazy;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.LocationUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.common.view.XgameViewPager;
import com.lanmera.home.HomeLinks;
import com.lanmera.home.model.TaskStatus;
import com.lanmera.miwebview.AutoDownloadUiCallback;
import com.lanmera.miwebview.DialogDownloadUi;
import com.lanmera.miwebview.DownloadUiCallback;
import com.lanmera.miwebview.NoOpDownloadUiCallback;
import com.lanmera.miwebview.WebViewDownloader;
import com.lanmera.monitor.ActivityTracker;
import com.lanmera.monitor.NetFlowMonitor;
import com.lanmera.personal.model.Bubble;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.personal.model.UserProfile;
import com.lanmera.personal.pair.NamedValue;
import com.lanmera.push.request.BackpackUpdatePush;
import com.lanmera.push.request.FriendPassPush;
import com.lanmera.push.request.FriendVerifyPush;
import com.lanmera.push.request.GameInvitationPush;
import com.lanmera.push.request.NewFollowerPush;
import com.lanmera.push.request.TaskCompletePush;
import com.lanmera.retrievewchat.WChatRetriever;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.StatusBarActivity;
import com.lanmera.ui.activity.home.adapter.ConstantViewFactory;
import com.lanmera.ui.activity.home.adapter.ItemTypeRegistry;
import com.lanmera.ui.activity.home.coinrace.model.PowerCount;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.ui.activity.home.view.HomeStats;
import com.lanmera.ui.activity.home.view.dialog.DialogHolder;
import com.lanmera.ui.activity.personal.UpdateRedPointHelper;
import com.lanmera.ui.activity.personal.bubble.BubbleCache;
import com.lanmera.ui.activity.personal.bubble.BubbleKeys;
import com.lanmera.ui.activity.personal.bubble.BubbleManager;
import com.lanmera.ui.activity.personal.bubble.event.BubbleEvent;
import com.lanmera.ui.AppRouter;
import com.lanmera.update.AppUpdateManager;
import com.lanmera.update.AppUpdateModel;
import com.lanmera.update.view.UpdateDialog;
import com.lanmera.uisupport.IndexedConsumer;
import com.lanmera.util.PermissionUtils;
import com.lanmera.util.download.SharedInstanceHolder;
import com.lanmera.util.dialog.DialogLifecycle;
import com.lanmera.util.dialog.operatedialog.DialogQueue;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;
import com.lanmera.util.dialog.operatedialog.OperateDialogManager;
import com.lanmera.util.dialog.operatedialog.model.GeneralDialogModel;
import com.lanmera.util.dialog.operatedialog.model.OperateDialogSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class HomePageActivity extends StatusBarActivity implements HomeCallback, IndexedConsumer {

    private static final String TAG = HomePageActivity.class.getSimpleName();

    /**
     * The three bottom buttons that select tabs 0, 1 and 2. Clicks on them go through
     * tabClickListener, which compares the clicked view against these fields by identity.
     */
    @BindView(R.id.home_menu_tab1) ImageView mTvGoldTab;
    @BindView(R.id.home_menu_tab2) ImageView mTvMainTab;
    @BindView(R.id.home_menu_tab3) ImageView mTvUserTab;

    @BindView(R.id.home_page_tab_indicator) ViewGroup mIndicatorLayout;

    @BindView(R.id.home_page_res_tab_viewpager) XgameViewPager mTabViewPager;

    /**
     * Red dot on the personal tab button. updateRedPointVisibility and handleBubbleEvent show or
     * hide it.
     */
    @BindView(R.id.home_menu_history_red_point) View mTvHistoryRedPoint;

    /**
     * Static, so every instance of this activity shares it. OperateSettingsCallback sets it on a
     * successful settings fetch. Setting it back to 0 makes isDialogCooldownExpired true, so the
     * next check fetches the settings again.
     */
    private static long lastDialogShowTime = 0;

    /**
     * The last user delivered through UserHandler. updateUser compares the next user against it
     * with equals so the head image is only reapplied when the user really changed.
     */
    private User currentUser;

    private HomeStats homeStats;

    /**
     * Created while the activity is being constructed, so the handler is bound to that thread's
     * looper. It only holds the activity weakly.
     */
    private final Handler handler = new UserHandler(this);

    private TabPagerAdapter pagerAdapter;

    private TabController tabController;

    /**
     * Public static one-shot flag. applyPendingDialogReset consumes it on the next refreshAllData:
     * it clears the dismissed dialogs and resets the cooldown, then sets the flag back to false.
     */
    public static boolean dialogCheckPending = false;

    private WebViewDownloader webViewManager;

    /**
     * Set by a friend-verify push and cleared by the "clear_friend_verify" event. It is passed
     * along with every invite bubble shown on the personal tab.
     */
    private boolean hasFriendVerify;

    /**
     * Goes up by one per friend-verify, friend-pass or invitation push. A handled invitation
     * lowers it but never below zero, and the "clear_red_msg_count" event sets it back to 0.
     */
    private int unreadMessageCount;

    /**
     * Notice text waiting to be shown on the personal tab. An empty string or null means nothing
     * is pending.
     */
    private String pendingNotice;

    private ActivityStateListener lifecycleListener;

    /**
     * Set by onBeforeRoute so that the next onResume skips refreshing the current tab fragment
     * exactly once, then clears the flag again.
     */
    private boolean skipResumeRefresh;

    /**
     * Only one listener is held; setting a new one replaces the old. It is told about onRestart,
     * onResume and onPause.
     */
    public void setLifecycleListener(ActivityStateListener listener) {
        lifecycleListener = listener;
    }

    public void clearLifecycleListener() {
        lifecycleListener = null;
    }

    /**
     * Routes the launch intent and every later intent. The URI fragment of the data decides
     * whether to relaunch a path, finish the activity or switch tabs.
     */
    private final HomeIntentHandler navigationListener = new HomeIntentHandler() {
        @Override
        public void onNewIntent(Intent intent) {
            // An intent with no data does nothing.
            Uri uri = intent.getData();
            if (null != uri) {
                String fragment = uri.getFragment();
                if (fragment.startsWith("/")) {
                    uri = uri.buildUpon().fragment(null).path(fragment).build();
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // Restricting the intent to the app's own package keeps other apps from
                    // resolving it. The original extras and the current coin count are copied onto
                    // it.
                    viewIntent.setPackage("com.baiwan.pk");
                    viewIntent.setData(uri);
                    viewIntent.putExtras(intent);
                    viewIntent.putExtra("goldCoin", getGoldCoin());
                    IntentLauncher.launch(HomePageActivity.this, viewIntent);
                }
                // This check runs even after a relaunch. A "/..." fragment matches none of "exit",
                // "0", "1" or "2", so handleFragmentTarget ignores it.
                if ("exit".equals(fragment)) {
                    finish();
                    // The timestamp is static, so resetting it makes the next home activity fetch
                    // the dialog settings right away instead of waiting out the cooldown.
                    resetDialogTimer();
                } else {
                    handleFragmentTarget(fragment);
                }
            }
        }

        @Override
        public void onResult(String tab) {
            // "0" and "1" always switch tabs. "2" only switches and clears the red points when tab
            // 2 is not already showing, so staying on the personal tab does not trigger another
            // refresh.
            if ("0".equalsIgnoreCase(tab)) {
                tabController.selectTab(0);
            } else if ("1".equalsIgnoreCase(tab)) {
                tabController.selectTab(1);
            } else if ("2".equalsIgnoreCase(tab) && mTabViewPager.getCurrentItem() != 2) {
                tabController.selectTab(2);
                clearTabRedPoints();
            }
        }

        @Override
        protected void onBeforeRoute() {
            skipResumeRefresh = true;
        }
    };

    /**
     * Unlike onResult, the value "2" here opens the battle friends screen instead of selecting the
     * personal tab. Any other value is ignored.
     */
    private void handleFragmentTarget(String tabIndex) {
        if ("0".equalsIgnoreCase(tabIndex)) {
            tabController.selectTab(0);
        } else if ("1".equalsIgnoreCase(tabIndex)) {
            tabController.selectTab(1);
        } else if ("2".equalsIgnoreCase(tabIndex)) {
            AppRouter.openBattleFriends(this);
        }
    }

    /**
     * -1 means the coin count has not been loaded yet. The value is also attached to routed
     * intents as "goldCoin".
     */
    private int goldCoin = -1;

    /**
     * The scene-2 dialog list that backs generalDialogQueue. It is reused across loads and emptied
     * after the queue shows its next dialog.
     */
    private List<OperateDialogItem> operateDialogs;

    /**
     * The first scene-4 dialog from the latest settings, or null. checkOperateDialogs and
     * loadPopupDialogs put it back into the dialog flow when a recheck is requested.
     */
    private OperateDialogItem popupDialogModel;

    /**
     * Public static one-shot flag. applyDialogRecheck reads it and resets it.
     */
    public static boolean forceDialogRefresh = false;

    /**
     * Set when an activity result carries code 101. It is consumed, and reset, by whichever of
     * checkOperateDialogs or loadPopupDialogs runs first.
     */
    private boolean dialogRecheckNeeded;
    private DialogHolder bannerDialogHolder;
    private HomeDialogManager homeDialogManager;
    private DialogQueue generalDialogQueue;

    /**
     * Returns -1 before setupTabController has built the controller.
     */
    public int getCurrentTabIndex() {
        return tabController != null ? tabController.getSelectedTab() : -1;
    }

    public HomeStats getHomeStats() {
        return homeStats;
    }

    /**
     * Reads the cached profile rather than a callback argument. The cash text is always updated,
     * and is null when there is no profile. Coins are only pushed to homeStats when they change.
     * For example, if goldCoin is 120 and the profile holds 120, the method returns early; if the
     * profile holds 150, goldCoin becomes 150 and setCoins is called. With no profile the coin
     * value is taken as 0.
     */
    private void refreshProfileInfo() {
        UserProfile profile = ProfileRepository.getProfile();
        if (null == homeStats) {
            homeStats = new HomeStats();
        }
        int coin = profile != null ? profile.coin : 0;
        String cash = profile != null ? profile.cash + "" : null;
        homeStats.setCashText(cash);
        // goldCoin starts at -1, so the first call always applies the coin value.
        boolean coinChangedApart = goldCoin == -1 || goldCoin != coin;
        if (!coinChangedApart) {
            return;
        }

        goldCoin = coin;
        homeStats.setCoins(goldCoin);
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    /**
     * When logged out, a click only calls dismissDialog and the tab does not change. When logged
     * in, the statistics report is throttled to one per 500 ms, shared by all three buttons, but
     * the tab switch happens on every click. The report records the tab that was selected before
     * the switch.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean loggedIn = AccountManager2.getInstance().isLoggedIn();
            if (!loggedIn) {
                AccountManager2.getInstance().dismissDialog();
            } else if (view == mTvGoldTab) {
                if (System.currentTimeMillis() - lastTabClickTime > 500) {
                    reportTabClick("金币商城按钮", tabController.getSelectedTab());
                    lastTabClickTime = System.currentTimeMillis();
                }
                tabController.selectTab(0);
            } else if (view == mTvMainTab) {
                if (System.currentTimeMillis() - lastTabClickTime > 500) {
                    reportTabClick("主页按钮", tabController.getSelectedTab());
                    lastTabClickTime = System.currentTimeMillis();
                }
                tabController.selectTab(1);
            } else if (view == mTvUserTab) {
                if (System.currentTimeMillis() - lastTabClickTime > 500) {
                    reportTabClick("个人中心按钮", tabController.getSelectedTab());
                    lastTabClickTime = System.currentTimeMillis();
                }
                // The personal tab is only switched to, and its red points cleared, when it is not
                // already showing.
                if (mTabViewPager.getCurrentItem() != 2) {
                    tabController.selectTab(2);
                    clearTabRedPoints();
                }
            } else {
                Logger.debug(TAG, "Unknown click mClickListener: " + view);
            }
        }
    };

    private long lastTabClickTime;

    /**
     * Maps the tab index to its label. An index other than 0, 1 or 2 reports an empty label. The
     * action names the button that was clicked.
     */
    private void reportTabClick(String action, int tabIndex) {
        String currentTab = "";
        switch (tabIndex) {
            case 0:
                currentTab = "金币商城";
                break;
            case 1:
                currentTab = "主页";
                break;
            case 2:
                currentTab = "个人中心";
                break;
        }
        StatisticReporter.reportClick("CLICK", "", action, "btn", currentTab, "底部栏", null);
    }

    /**
     * If a login event refreshes first, it sets this flag so the next onResume skips its own
     * refresh once and then clears the flag.
     */
    private AtomicBoolean resumeRefreshPending = new AtomicBoolean(false);

    /**
     * Set once onResume has refreshed. Nothing in this class ever resets it, so after that, login
     * events only reload the profile and do not call refreshAllData again.
     */
    private AtomicBoolean loginRefreshed = new AtomicBoolean(false);

    /**
     * Overridden with an empty body so the base class's version does nothing here. onCreate sets
     * the dark status bar instead.
     */
    @Override
    protected void applyStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with EventBus first means events posted while the rest of onCreate runs are
        // already received. onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        registerItemLayouts();
        setDoubleBackQuitEnabled(true);
        setContentView(R.layout.home_act);
        setDarkStatusBar(this, true);
        // ButterKnife must bind before setupTabController, because that method uses the bound
        // views.
        ButterKnife.bind(this);

        bubbleManager = new BubbleManager(getApplicationContext());
        setupTabController();
        // homeDialogManager must exist before checkAppUpdate, because the update dialog's onShow
        // and onDismiss callbacks call into it.
        homeDialogManager = new HomeDialogManager(this);
        bannerDialogHolder = new DialogHolder(this);

        checkAppUpdate();

        // The permission request and the profile load only happen for a logged-in user. A later
        // login reaches loadProfileAndAccount through the EventBus handlers.
        if (AccountManager2.getInstance().isLoggedIn()) {
            PermissionUtils.requestPermissions(this, false);
            loadProfileAndAccount();
        } 
        // Runs after the tabs are built, because routing may select a tab.
        navigationListener.handleIntent(getIntent());
        DownloadRes4GameService.updateRuntime();

        NetFlowMonitor.getInstance(getApplication()).putPageName(HomePageActivity.class.getSimpleName(), "首页");

        setupWebView();

        AdsManager.getInstance().attach(this);
    }

    /**
     * Chooses how the web view preload is presented. If the Wi-Fi flag is set and Wi-Fi is
     * connected, a download dialog is used when the mobile flag is also set and mobile data is
     * connected; otherwise the download runs automatically. If that first test fails, the mobile
     * flag with mobile data connected gives a dialog, and anything else gives no UI. For example,
     * Wi-Fi flag true, mobile flag false, on Wi-Fi gives the automatic download. With no settings
     * at all, no downloader is created and webViewManager stays null.
     */
    private void setupWebView() {
        ClientSettings clientSettings = AppSettingsProvider.getSettings();
        if (clientSettings != null) {
            boolean onlyWifi = clientSettings.wifiwebViewDownload;
            boolean allow4G = clientSettings.mobileWebViewDownload;

            DownloadUiCallback uiCallback = new NoOpDownloadUiCallback();

            Log.d("<webview>", "onCreate: wifi? " + onlyWifi + " 4g ? " + allow4G);

            if (onlyWifi && NetworkUtils.isWifiConnected(this)) {
                if (allow4G && NetworkUtils.isMobileConnected(this)) {
                    uiCallback = new DialogDownloadUi(this);
                } else {
                    uiCallback = new AutoDownloadUiCallback();
                }
            } else if (allow4G && NetworkUtils.isMobileConnected(this)) {
                uiCallback = new DialogDownloadUi(this);
            }

            webViewManager = new WebViewDownloader(uiCallback);
            webViewManager.startPreload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused, so new intents go through the same routing as the launch intent.
        navigationListener.handleIntent(intent);
    }

    /**
     * Paging by swipe is turned off, so tabs change only through the buttons or the controller.
     * The activity is registered as the controller's listener, and tab 1 is selected as the
     * starting tab.
     */
    private void setupTabController() {
        tabController = new TabController(mIndicatorLayout);
        tabController.bindViewPager(mTabViewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mTabViewPager.setAdapter(pagerAdapter);
        mTabViewPager.setCanScroll(false);
        tabController.setTabListener(this);
        tabController.selectTab(1);
        mTvGoldTab.setOnClickListener(tabClickListener);
        mTvMainTab.setOnClickListener(tabClickListener);
        mTvUserTab.setOnClickListener(tabClickListener);
        if (null == homeStats) {
            homeStats = new HomeStats();
        }
    }

    /**
     * Does nothing while the reward dialog is shown. Once the cooldown has expired, the settings
     * are fetched asynchronously and applied by applyDialogSettings. Otherwise the dialogs already
     * loaded are reused. With a pending recheck, the popup model is put at the head of the
     * manager, replacing a scene-4 head, and then removed again if today's display limit rules it
     * out. Without a recheck, a scene-4 head is removed so it is not shown again. After either
     * path the recheck flag is cleared and the manager decides what to show.
     */
    private void checkOperateDialogs() {
        if (homeDialogManager.isRewardShown()) {
            return;
        }
        if (isDialogCooldownExpired()) {
            ApiProvider.getHomeApi().loadDialogSettings().enqueue(new OperateSettingsCallback(this));
        } else {
            if (dialogRecheckNeeded && popupDialogModel != null) {
                OperateDialogItem popUpItem = homeDialogManager.peekDialog();
                // The two items are compared by reference, so the popup model is only added when a
                // different item is at the head.
                if (popUpItem != popupDialogModel) {
                    if (popUpItem != null && popUpItem.getModel().scenes == 4) {
                        homeDialogManager.removeDialog(popUpItem);
                    }
                    homeDialogManager.addDialog(popupDialogModel);
                }
                popUpItem = homeDialogManager.peekDialog();
                if (popUpItem != null) {
                    if (!OperateDialogManager.shouldShow(this, popUpItem.getModel().displayStrategy,
                            popUpItem.getModel().id, popUpItem.getModel().displayCountInDay)) {
                        homeDialogManager.removeDialog(popUpItem);
                    }
                }
            } else {
                OperateDialogItem popUpItem = homeDialogManager.peekDialog();
                if (popUpItem != null && popUpItem.getModel().scenes == 4) {
                    homeDialogManager.removeDialog(popUpItem);
                }
            }
            dialogRecheckNeeded = false;
            homeDialogManager.checkShowDialogs();
        }
    }

    // Dialog settings are reloaded at most once every three minutes.
    private boolean isDialogCooldownExpired() {
        return System.currentTimeMillis() - lastDialogShowTime > 180000L;
    }

    /**
     * On failure the current dialogs are kept. The settings go into the manager singleton first,
     * because each loader then reads its scene from it. loadPopupModel must run before
     * loadPopupDialogs, which may put that model at the front of its list.
     */
    private void applyDialogSettings(OperateDialogSettings settings, boolean success) {
        if (!success) {
            return;
        }
        OperateDialogManager.getInstance().loadSettings(settings);

        loadBannerDialog();
        loadGeneralDialogs();
        loadPopupModel();
        loadPopupDialogs();
    }

    /**
     * When the current tab reports that it needs a refresh, the back press is used up by calling
     * onTabVisible. Otherwise it first returns to tab 1, and only on tab 1 does it fall back to
     * the base behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isCurrentTabBackHandled()) {
            BaseHomeFragment f =
                    pagerAdapter.getTab(tabController.getSelectedTab());
            if (f instanceof BaseHomeFragment) {
                ((BaseHomeFragment) f).onTabVisible();
            }
        } else if (tabController.getSelectedTab() != 1) {
            tabController.selectTab(1);
        } else {
            super.onBackPressed();
        }

    }

    private void resetDialogTimer() {
        lastDialogShowTime = 0;
    }

    /**
     * An empty or null result leaves the previous list and queue as they are. Calling removeAll
     * with the list itself empties it before the new items are copied in. The first item's
     * hasRedPoint value of 1 lights the dot. The queue built here is shown later, when the user
     * opens the personal tab.
     */
    private void loadGeneralDialogs() {
        List<OperateDialogItem> dialogs = OperateDialogManager.getInstance().getDialogs(this, 2);
        if (dialogs == null || dialogs.size() <= 0) {
            return;
        }
        if (operateDialogs == null) {
            operateDialogs = new ArrayList<>();
        }
        if (operateDialogs.size() > 0) {
            operateDialogs.removeAll(operateDialogs);
        }
        operateDialogs.addAll(dialogs);
        if (operateDialogs.size() > 0) {
            if (((GeneralDialogModel) operateDialogs.get(0).getModel()).hasRedPoint == 1) {
                updateRedPointVisibility(true);
            }
            generalDialogQueue = new DialogQueue(this, operateDialogs,
                    OperateDialogManager.getInstance().getResourceCache());
        }
    }

    /**
     * The scene-1 list can be null. When a recheck is pending and the popup model passes its daily
     * display check, a list is created if needed and the model is put at index 0 so it shows
     * first. The manager receives the list either way, including null.
     */
    private void loadPopupDialogs() {
        List<OperateDialogItem> dialogs = OperateDialogManager.getInstance().getDialogs(this, 1);

        if (dialogRecheckNeeded) {
            if (popupDialogModel != null) {
                if (dialogs == null) {
                    dialogs = Lists.newArrayList();
                }
                if (OperateDialogManager.shouldShow(this, popupDialogModel.getModel().displayStrategy,
                        popupDialogModel.getModel().id,
                        popupDialogModel.getModel().displayCountInDay)) {
                    dialogs.add(0, popupDialogModel);
                }
            }
            dialogRecheckNeeded = false;
        }
        homeDialogManager.setDialogs(dialogs);
    }

    /**
     * With no scene-3 dialog the holder is cleared with null. Otherwise only the first item is
     * used, and its resources are cached before it is handed over.
     */
    private void loadBannerDialog() {
        List<OperateDialogItem> dialogs = OperateDialogManager.getInstance().getDialogs(this, 3);
        if (dialogs == null || dialogs.size() <= 0) {
            bannerDialogHolder.setDialog(null);
            return;
        }
        dialogs.get(0).cacheResources(SharedInstanceHolder.getInstance());
        bannerDialogHolder.setDialog(dialogs.get(0));
    }

    /**
     * Keeps only the first scene-4 dialog, or null when there is none.
     */
    private void loadPopupModel() {
        List<OperateDialogItem> dialogs = OperateDialogManager.getInstance().getDialogs(this, 4);
        if (dialogs == null || dialogs.size() <= 0) {
            popupDialogModel = null;
            return;
        }
        popupDialogModel = dialogs.get(0);
    }

    /**
     * Fetches task status asynchronously. TaskStatusCallback handles the result and only acts
     * while the UI is alive.
     */
    private void loadTaskStatus2() {
        ApiProvider.getHomeApi().loadTaskStatus().enqueue(new TaskStatusCallback(this));
    }

    /**
     * Maps view type ids to layouts in the shared registry. This runs on every onCreate, and
     * registering an id again just sets it again. Ids 7 and 8 are not registered here.
     */
    private void registerItemLayouts() {
        ItemTypeRegistry registry = ItemTypeRegistry.getInstance();
        registry.register(1, ConstantViewFactory.create(R.layout.home_layout_game_item));
        registry.register(2, ConstantViewFactory.create(R.layout.home_layout_img_bar));
        registry.register(3, ConstantViewFactory.create(R.layout.home_layout_img_box));
        registry.register(4, ConstantViewFactory.create(R.layout.home_layout_msg_item));
        registry.register(5, ConstantViewFactory.create(R.layout.home_layout_game_bar));
        registry.register(6, ConstantViewFactory.create(R.layout.home_layout_game_spanned));
        registry.register(9, ConstantViewFactory.create(R.layout.widge_footer_bar_empty));
    }

    private void releaseResources() {

    }

    /**
     * Returns without a dialog when there is no settings object or no update model. In the
     * listener, onUpgrade dismisses the dialog only when the update is not forced, onClose
     * dismisses the dialog and installs the update, and onExit finishes the activity. onShow and
     * onDismiss report the dialog to homeDialogManager, which coordinates it with the other home
     * dialogs.
     */
    private void checkAppUpdate() {
        ClientSettings clientSettings = AppSettingsProvider.getSettings();
        if (clientSettings == null) {
            return;
        }
        if (clientSettings.updateSettings == null) {
            return;
        }
        final AppUpdateModel updateModel = clientSettings.updateSettings;
        AppUpdateManager.showUpdateDialog(this, updateModel, new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onUpgrade(UpdateDialog dialog, AppUpdateModel data) {
                if (!AppUpdateManager.isForceUpdate(updateModel)) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onClose(UpdateDialog dialog, AppUpdateModel data) {
                dialog.dismiss();
                AppUpdateManager.installUpdate(HomePageActivity.this, data);
            }

            @Override
            public void onExit() {
                HomePageActivity.this.finish();
            }

            @Override
            public void onShow() {
                homeDialogManager.onDialogShown();
            }

            @Override
            public void onDismiss() {
                homeDialogManager.onDialogDismissed();
            }
        });
    }

    /**
     * A static nested class, so it keeps no implicit reference to the activity; the activity is
     * passed to ActivityCallback instead. Each handler returns at once when uiAlive is false. A
     * success only logs.
     */
    private static class TaskStatusCallback extends ActivityCallback {
        TaskStatusCallback(HomePageActivity activity) {
            super(activity);
        }

        @Override
        public void afterSuccess(Object response, boolean uiAlive) {
            onStatusLoaded((TaskStatus) response, uiAlive);
        }

        @Override
        public void afterFailure(Object response, boolean uiAlive) {
            onStatusFailed((TaskStatus) response, uiAlive);
        }

        public void onStatusLoaded(TaskStatus data, boolean uiAlive) {
            if (!uiAlive) {
                return;
            }

            if (data != null) {
                Logger.info(TAG, "TaskStatusOnCallback onResponse invoke");
            }
        }

        public void onStatusFailed(TaskStatus data, boolean uiAlive) {
            if (!uiAlive) {
                return;
            }
            ((HomePageActivity) getActivity()).showHistoryRedPoint(false);
        }
    }

    /**
     * Only a non-null success records the fetch time, which starts the cooldown, and then applies
     * the settings. A failure does not update the timestamp, so the next check fetches again.
     */
    private static class OperateSettingsCallback extends ActivityCallback {
        private OperateSettingsCallback(HomePageActivity activity) {
            super(activity);
        }

        @Override
        public void afterSuccess(Object response, boolean uiAlive) {
            onSettingsLoaded((OperateDialogSettings) response, uiAlive);
        }

        @Override
        public void afterFailure(Object response, boolean uiAlive) {
            onSettingsFailed((OperateDialogSettings) response, uiAlive);
        }

        public void onSettingsLoaded(OperateDialogSettings settings, boolean uiAlive) {
            if (uiAlive && settings != null) {
                lastDialogShowTime = System.currentTimeMillis();
                ((HomePageActivity) getActivity()).applyDialogSettings(settings, true);
            }
        }

        public void onSettingsFailed(OperateDialogSettings settings, boolean uiAlive) {
            if (uiAlive && settings != null) {
                ((HomePageActivity) getActivity()).applyDialogSettings(settings, false);
            }
        }
    }

    /**
     * Can only turn the dot on. A false argument leaves it as it is.
     */
    private void showHistoryRedPoint(boolean visibility) {
        if (visibility) {
            updateRedPointVisibility(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwards the restart to the listener when one is set.
        if (lifecycleListener != null) {
            lifecycleListener.onRestarted();
        }
    }

    /**
     * Consumes the static flag. It clears the dismissed dialogs and zeroes the cooldown so
     * checkOperateDialogs fetches fresh settings in the same refreshAllData pass.
     */
    private void applyPendingDialogReset() {
        if (dialogCheckPending) {
            homeDialogManager.clearDismissed();
            lastDialogShowTime = 0;
            dialogCheckPending = false;
        }
    }

    /**
     * A pending forced refresh is handled once and the flag is reset. Otherwise the manager is
     * told the newbie state has loaded.
     */
    private void applyDialogRecheck() {
        if (forceDialogRefresh) {
            homeDialogManager.onPendingNewbieReward();
            forceDialogRefresh = false;
        } else {
            homeDialogManager.onNewbieLoaded();
        }
    }

    /**
     * Reinitialises whichever tab fragment is selected. Nothing happens before the adapter and
     * controller exist.
     */
    private void refreshCurrentTabFragment() {
        if (pagerAdapter != null && tabController != null) {
            BaseHomeFragment fragment = pagerAdapter.getTab(tabController.getSelectedTab());
            fragment.onInitData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the location updates that refreshAllData starts.
        LocationUtils.stopLocation(getApplicationContext());
        if (lifecycleListener != null) {
            lifecycleListener.onPaused();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is looked at. The default value -1 matches no case, so only code 101
        // requests the dialog recheck.
        if (resultCode == RESULT_OK) {
            int code = data.getIntExtra("home_page_result_code", -1);
            switch (code) {
                case 101:
                    dialogRecheckNeeded = true;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (bubbleManager != null) {
            bubbleManager.release();
        }
        ActivityTracker.getInstance(getApplication()).notifyForeground();
    }

    // Drops the saved fragment state so the tabs are rebuilt from scratch.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * Asks the selected tab fragment whether it needs a refresh. With no selection (-1) the answer
     * is false.
     */
    private boolean isCurrentTabBackHandled() {
        if (tabController.getSelectedTab() != -1) {
            BaseHomeFragment f =
                    pagerAdapter.getTab(tabController.getSelectedTab());
            if (f instanceof BaseHomeFragment) {
                return ((BaseHomeFragment) f).needsRefresh();
            }
        }
        return false;
    }

    /**
     * Requires bubbleManager, which onCreate creates before this method can be called.
     */
    private void loadProfileAndAccount() {
        checkUpdateRedPoint();
        ProfileRepository.loadProfile(new UserProfileCallback(this));

        bubbleManager.load();
    }

    /**
     * The two dialog flag steps run before checkOperateDialogs so that a reset or recheck takes
     * effect in the same pass. The profile and user loads run asynchronously and return through
     * their callbacks. Location started here is stopped in onPause.
     */
    private void refreshAllData() {
        ProfileRepository.refreshProfile(new UserProfileCallback(this));
        sendUserFetchMessage();
        loadTaskStatus2();
        applyPendingDialogReset();
        applyDialogRecheck();
        checkOperateDialogs();
        LocationUtils.startLocation(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs only for a logged-in user. If a login event has just refreshed, this
        // resume skips it once and clears the pending flag.
        boolean loggedIn = AccountManager2.getInstance().isLoggedIn();
        if (loggedIn) {
            if (!resumeRefreshPending.get()) {
                refreshAllData();
                loginRefreshed.set(true);
            } else {
                resumeRefreshPending.set(false);
            }
        }
        // The current tab fragment is refreshed on every resume except the one right after a
        // route.
        if (!skipResumeRefresh) {
            refreshCurrentTabFragment();
        } else {
            skipResumeRefresh = false;
        }
        if (lifecycleListener != null) {
            lifecycleListener.onResumed();
        }
    }

    // Returns a detached copy of the logged-in user made through a Parcel round trip.
    private static User copyCurrentUser() {
        User user = AccountManager2.getInstance().getUser();
        // The Parcel is rewound to position 0 before it is read back, and it is recycled in
        // finally even if the copy throws.
        Parcel parcel = Parcel.obtain();
        try {
            user.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return User.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A null user clears currentUser and asks the user to log in again. An equal user changes
     * nothing.
     */
    private void updateUser(User user) {
        if (null != user) {
            if (!user.equals(currentUser)) {
                currentUser = user;
                loadHeadImage();
            }
        } else {
            currentUser = null;
            showReloginPrompt();
        }
    }

    /**
     * The red dot is shown only when an update exists and the helper says its dot should show.
     */
    private void checkUpdateRedPoint() {
        ClientSettings settings = AppSettingsProvider.getSettings();
        if (settings == null || settings.updateSettings == null) {
            return;
        }
        if (AppUpdateManager.hasUpdate(settings.updateSettings)) {
            if (UpdateRedPointHelper.shouldShowRedPoint(this, settings.updateSettings)) {
                updateRedPointVisibility(true);
            }
        }
    }

    private void sendUserFetchMessage() {
        // UserFetchTask runs through ThreadUtils and hands the copied user back through handler,
        // so updateUser runs on the handler's thread.
        ThreadUtils.runDelayed(new UserFetchTask(handler), 2);
    }

    private void showReloginPrompt() {
        ToastUtil.show(getApplicationContext(), R.string.please_relogin);
    }

    private void loadHeadImage() {
        // Passes the head image URL to homeStats as its remark.
        homeStats.setRemark(currentUser.getHeadimgurl());
    }

    /**
     * Both clear subscribers take NamedValue, so every NamedValue post reaches both of them and
     * each filters by name. The "new_friend_verify" value this activity posts matches neither.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFriendRedEvent(NamedValue value) {
        if (null != value) {
            if ("clear_red_msg_count".equals(value.getName())) {
                unreadMessageCount = 0;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearVerifyRedEvent(NamedValue value) {
        if (null != value) {
            if ("clear_friend_verify".equals(value.getName())) {
                // The personal tab fragment is told right away so its add-new icon goes away.
                hasFriendVerify = false;
                ((IndividualCenterFragment) pagerAdapter
                        .getTab(2)).setShowAddNewIcon(hasFriendVerify);
            }
        }
    }

    /**
     * A successful login of type "4" only ends the dialog state. Other successful logins reload
     * the profile and refresh, unless a resume already did. A failed login begins the dialog
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(LoginResultEvent event) {
        if (event != null) {
            if (event.success) {
                if (TextUtils.equals(event.loginType, Integer.toString(4))) {
                    DialogLifecycle.notifyDialogEnd();
                } else {
                    loadProfileAndAccount();
                    if (!loginRefreshed.get()) {
                        refreshAllData();
                        resumeRefreshPending.set(true);
                    }
                }
            } else {
                DialogLifecycle.notifyDialogBegin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFastLoginAuthorityResult(FastLoginAuthorityEvent event) {
        // Any non-null event counts as authorised. It follows the same refresh rule as
        // onLoginResult.
        if (event != null) {
            loadProfileAndAccount();
            if (!loginRefreshed.get()) {
                refreshAllData();
                resumeRefreshPending.set(true);
            }
        }
    }

    /**
     * Adds to the cached profile in place, then refreshes the display. For example, coin 100 plus
     * count 20 gives 120, which differs from goldCoin, so homeStats is updated. With no cached
     * profile the display is refreshed but nothing is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCoin(PowerCount event) {
        if (event != null) {
            UserProfile profile = ProfileRepository.getProfile();
            if (profile != null) {
                profile.coin += event.count;
            }
            refreshProfileInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvFriendVerify(FriendVerifyPush push) {
        if (null != push) {
            if ("friend_state_verify".equals(push.getType())) {
                // Rebroadcasts the push as a NamedValue for other subscribers. hasFriendVerify is
                // set before addUnreadMessage so the bubble it shows already carries the flag.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NamedValue("new_friend_verify", ""));
                hasFriendVerify = true;
                addUnreadMessage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvFriendPass(FriendPassPush push) {
        if (null != push) {
            if ("friend_state_pass".equals(push.getType())) {
                addUnreadMessage();
            }
        }
    }

    /**
     * A new invitation raises the unread count; an invitation that has been handled lowers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvInvitation(GameInvitationPush push) {
        if (null != push) {
            if ("game_invitation".equals(push.getType())) {
                addUnreadMessage();
            } else if ("game_invitation_handled".equals(push.getType())) {
                decrementUnreadMessage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNewFollower(NewFollowerPush push) {
        // Only the "task_shoutu" type shows the notice.
        if (null != push) {
            if ("task_shoutu".equals(push.getType())) {
                showApprenticeNotice();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvReceiveRewardPush(TaskCompletePush push) {
        if (null != push) {
            if ("task_complete".equals(push.getType())) {
                Logger.info(TAG, "onRecvReceiveRewardPush invoke");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceBubbleEvent(BubbleEvent event) {
        if (event != null) {
            handleBubbleEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackpackUpdateEvent(BackpackUpdatePush events) {
        if (events != null) {
            handleBackpackUpdate(events.getType());
        }
    }

    /**
     * Events whose id has no key, or whose bubble is not cached, are dropped. For code 10001 the
     * dot lights only when the bubble asks for one, the personal tab is not current, and that dot
     * has not already been shown. Every other code is only forwarded to the personal tab fragment.
     */
    private void handleBubbleEvent(BubbleEvent event) {
        int bubbleId = event.getBubbleId(), code = event.getCode();
        String bubbleKey = BubbleKeys.keyOf(bubbleId);
        if (TextUtils.isEmpty(bubbleKey)) {
            return;
        }
        Bubble bubble = BubbleCache.getInstance().getBubble(bubbleKey);
        if (bubble == null) {
            return;
        }

        if (code == 10001) {
            boolean shouldShowRedPoint = bubble.isShowRedPoint()
                    && mTabViewPager.getCurrentItem() != 2;
            if (shouldShowRedPoint
                    && !BubbleKeys.isRedPointShown(getApplicationContext(), bubble)) {
                mTvHistoryRedPoint.setVisibility(View.VISIBLE);
            }
        }

        IndividualCenterFragment f = (IndividualCenterFragment) pagerAdapter.getTab(2);
        if (f != null) {
            f.updateBubbleView(bubbleId, code);
        }
    }

    private BubbleManager bubbleManager;

    /**
     * The notice is stored first, then handed to the fragment and cleared. If the fragment is
     * null, it stays pending until clearTabRedPoints shows it.
     */
    private void showApprenticeNotice() {
        updateRedPointVisibility(true);
        pendingNotice = "有新徒弟";
        IndividualCenterFragment f = (IndividualCenterFragment) pagerAdapter.getTab(2);
        if (f != null) {
            f.showApprenticeBubble(pendingNotice);
            pendingNotice = "";
        }
    }

    /**
     * The dot lights before counting. The bubble text is rebuilt from the new count each time.
     */
    private void addUnreadMessage() {
        updateRedPointVisibility(true);
        unreadMessageCount++;
        IndividualCenterFragment f = (IndividualCenterFragment) pagerAdapter.getTab(2);
        if (f != null) {
            if (unreadMessageCount > 0) {
                f.showInviteBubble(formatUnreadCount(unreadMessageCount), hasFriendVerify);
            }
        }
    }

    private void handleBackpackUpdate(String backpackNotice) {
        updateRedPointVisibility(true);
        IndividualCenterFragment f = (IndividualCenterFragment) pagerAdapter.getTab(2);
        if (f != null) {
            f.showBackpackBubble(backpackNotice);
        }
    }

    /**
     * The count never drops below zero. When it reaches 0 the dot is hidden and no bubble is
     * updated. For example, 1 becomes 0 and the dot is hidden.
     */
    private void decrementUnreadMessage() {
        if (unreadMessageCount > 0) {
            unreadMessageCount--;
        }
        updateRedPointVisibility(unreadMessageCount > 0);
        if (unreadMessageCount > 0) {
            IndividualCenterFragment f = (IndividualCenterFragment) pagerAdapter.getTab(2);
            if (f != null) {
                f.showInviteBubble(formatUnreadCount(unreadMessageCount), hasFriendVerify);
            }
        }
    }

    /**
     * Counts under 100 are shown as they are, and larger counts are capped. For example, 7 gives
     * "7" followed by the suffix, and 150 gives "99+" followed by it.
     */
    private String formatUnreadCount(int unreadCount) {
        return unreadCount < 100 ? unreadCount + "条新消息" : "99+条新消息";
    }

    /**
     * Runs when the user switches to the personal tab. It refreshes the fragment, hides the dot,
     * shows the invite bubble again for any unread count, and shows a pending notice once. The
     * general dialog queue shows its next dialog once and is then dropped together with its list.
     */
    private void clearTabRedPoints() {
        IndividualCenterFragment fragment = (IndividualCenterFragment) pagerAdapter.getTab(2);
        fragment.refresh();
        updateRedPointVisibility(false);
        if (unreadMessageCount > 0) {
            fragment.showInviteBubble(formatUnreadCount(unreadMessageCount), hasFriendVerify);
        }
        if (pendingNotice != null && !pendingNotice.isEmpty()) {
            fragment.showApprenticeBubble(pendingNotice);
            pendingNotice = "";
        }
        if (operateDialogs != null && operateDialogs.size() > 0 && generalDialogQueue != null) {
            generalDialogQueue.showNext();
            generalDialogQueue = null;
            operateDialogs.clear();
        }
    }

    /**
     * When asked to show the dot while the personal tab is already current, it resets that
     * fragment and keeps the dot hidden, since the user is already looking at the tab.
     */
    private void updateRedPointVisibility(boolean visible) {
        if (visible && mTabViewPager.getCurrentItem() == 2) {
            BaseHomeFragment baseHomeFragment = pagerAdapter.getTab(mTabViewPager.getCurrentItem());
            ((IndividualCenterFragment) baseHomeFragment).onReset();
            mTvHistoryRedPoint.setVisibility(View.INVISIBLE);
        } else {
            mTvHistoryRedPoint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void accept(int index, Object o) {
        if (index == 0) {
            BaseHomeFragment fragment = pagerAdapter.getTab(1);
            fragment.onTabHidden();
        } else if (index == 1) {
            BaseHomeFragment fragment = pagerAdapter.getTab(1);
            fragment.onRefreshData();
        } else if (index == 2) {
            BaseHomeFragment fragment = pagerAdapter.getTab(1);
            fragment.onTabHidden();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards every focus change, gained or lost, to the retriever.
        WChatRetriever.getInstance().onForeground(hasFocus);
    }

    /**
     * Both handlers return when the UI is not alive. A success redraws from ProfileRepository
     * rather than from the data argument; a failure shows a toast.
     */
    public static class UserProfileCallback extends ActivityCallback {
        UserProfileCallback(HomePageActivity activity) {
            super(activity);
        }

        @Override
        public void afterSuccess(Object response, boolean uiAlive) {
            onProfileLoaded((UserProfile) response, uiAlive);
        }

        @Override
        public void afterFailure(Object response, boolean uiAlive) {
            onProfileLoadFailed((UserProfile) response, uiAlive);
        }

        public void onProfileLoaded(UserProfile data, boolean uiAlive) {
            if (!uiAlive) {
                return;
            }

            HomePageActivity o = (HomePageActivity) getActivity();

            o.refreshProfileInfo();
        }

        public void onProfileLoadFailed(UserProfile data, boolean uiAlive) {
            if (!uiAlive) {
                return;
            }

            HomePageActivity o = (HomePageActivity) getActivity();

            ToastUtil.show(o.getApplicationContext(),
                    R.string.gold_coin_info_load_fail);
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive. Once the activity has
     * been collected, all queued callbacks and messages are dropped. Only messages with what equal
     * to 1 are handled.
     */
    private static class UserHandler extends Handler {
        private final WeakReference<HomePageActivity> activityRef;

        UserHandler(HomePageActivity actFragment) {
            super();
            this.activityRef = new WeakReference<HomePageActivity>(
                    actFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomePageActivity activity = activityRef.get();
            if (null == activity) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (msg.what == 1) {
                activity.updateUser((User) msg.obj);
            }
        }
    }

    /**
     * Copies the current user and posts the copy as a message with what equal to 1, which is the
     * only value UserHandler handles.
     */
    private static class UserFetchTask implements Runnable {
        private Handler targetHandler;

        UserFetchTask(Handler handler) {
            targetHandler = handler;
        }

        @Override
        public void run() {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = copyCurrentUser();
            targetHandler.sendMessage(message);
        }
    }

    /**
     * Always reports three pages. Fragments are cached in a SparseArray, so getTab returns the
     * same instance the pager displays. Pages are shown and hidden with commitAllowingStateLoss
     * instead of detached, because destroyItem does not call the superclass. The transactions are
     * committed even after the state has been saved.
     */
    private static class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final android.support.v4.app.FragmentManager fragmentManager;
        /**
         * Created on first use. Indices are cached once looked up, so each tab is built only once.
         */
        private Lazy<SparseArray<Fragment>> fragmentCache =
                new ResettableLazy<SparseArray<Fragment>>() {
                    @Override
                    protected SparseArray<Fragment> construct() {
                        return new SparseArray<>();
                    }
                };

        TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            return getTab(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment =
                    (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentManager.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
        }

        <T extends BaseHomeFragment> T getTab(int index) {
            // An unchecked cast to whatever type the caller expects. Asking for the wrong type
            // fails with ClassCastException at the call site.
            return (T) createTabFragment(index);
        }

        /**
         * Tab 0 loads the gold mall URL from the settings, or the fallback constant when there are
         * no settings. Tab 1 is the main list and tab 2 is the personal centre. An index outside 0
         * to 2 caches null and returns it.
         */
        private <T extends Fragment> T createTabFragment(int index) {
            Fragment fragment = fragmentCache.get().get(index);
            if (null == fragment) {
                switch (index) {
                    case 0:
                        ClientSettings clientSettings = AppSettingsProvider.getSettings();
                        String urlCopy = clientSettings == null
                                ? HomeLinks.HOME_PAGE_URL_COPY : clientSettings.getGoldMallUrl();
                        fragment = HomeTabFragment.newUrlInstance(1, urlCopy);
                        break;
                    case 1:
                        fragment =
                                HomeTabFragment.newInstance(2, 3);
                        break;
                    case 2:
                        fragment =
                                IndividualCenterFragment.newInstance(null, null);
                        break;
                    default:
                        break;
                }

                fragmentCache.get().put(index, fragment);
            }
            return (T) fragment;
        }
    }

    /**
     * Callbacks for restart, resume and pause, forwarded to the single listener set through
     * setLifecycleListener.
     */
    public interface ActivityStateListener {
        void onRestarted();

        void onResumed();

        void onPaused();
    }

}

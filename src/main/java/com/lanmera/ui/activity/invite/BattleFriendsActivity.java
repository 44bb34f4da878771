/*
 * Shows the user's battle-friend sessions in a pull-to-refresh list that pages by createTime.
 * onCreate and onResume call reloadNewest, which fetches records newer than newerCursor.
 * Pull-to-refresh does the same, and load-more fetches records older than olderCursor; each reply
 * reaches its own callback, which moves the cursor, builds the adapter on the first rows and
 * toggles the empty-state prompt. A failed load shows a tappable alert stub whose click clears the
 * rows and cursors and reloads. Each row's status text is built off the main thread and written
 * back only if the row's TextView still carries that request's tag.
 */
package com.lanmera.ui.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.common.collect.Maps;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.GameCache;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.TextViewUtil;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.home.model.MessageSession;
import com.lanmera.personal.pair.NamedValue;
import com.lanmera.push.request.InvitationEvent;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.activity.ChatActivity;
import com.lanmera.ui.activity.home.adapter.DefaultItemDataProvider;
import com.lanmera.ui.activity.home.adapter.ItemAdapter;
import com.lanmera.ui.activity.home.adapter.SessionListBuilder;
import com.lanmera.ui.activity.home.view.LoadMoreHelper;
import com.lanmera.ui.activity.home.view.RefreshLoadLayout;
import com.lanmera.ui.activity.home.view.RefreshLoadLayoutBase;
import com.lanmera.ui.activity.home.view.ViewStubLoader;
import com.lanmera.ui.activity.personal.view.PersonalToolbarHolder;
import com.lanmera.util.DateUtils;
import com.lanmera.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BattleFriendsActivity extends BaseActivity {

    private static final String TAG = BattleFriendsActivity.class.getSimpleName();

    /**
     * Empty-state prompt: setAddFriendVisible shows it while no session has ever been added and
     * hides it once a page adds rows.
     */
    @BindView(R.id.add_friend_group)
    LinearLayout addFriendLayout;

    @BindView(R.id.add_btn)
    Button addBtn;

    private RecyclerView recyclerView;
    private LoadMoreHelper refreshHelper;
    private ViewStubLoader alertLayoutHolder;
    private ImageView newIcon;

    /**
     * The createTime of the oldest and of the newest loaded session, with 0 meaning not yet known;
     * they bound the load-more and refresh requests and only move outward.
     */
    private long olderCursor;
    private long newerCursor;

    private LinearLayoutManager layoutManager;
    /**
     * Set true by pull-to-refresh, load-more and the alert retry, and cleared by reloadNewest and
     * after each handled reply.
     */
    private boolean isRefreshing;
    private SessionListBuilder<MessageSession> sessionList;
    private ItemAdapter sessionAdapter;
    /**
     * Status texts keyed by messageDetailType, filled by initBackPressState and read by each
     * StatusTextLoader.
     */
    private SparseArray<String> invitationStatusTexts;

    /**
     * Lets only the first newer reply of this activity instance send the READY page view.
     */
    private boolean hasReportedReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before reloadNewest, which reads alertLayoutHolder and
        // refreshHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battle_friends_view);
        ButterKnife.bind(this);
        initEmptyHook();
        initToolbar();
        initViews();
        reloadNewest();
    }

    private void initToolbar() {
        newIcon = (ImageView) findViewById(R.id.toolbar).findViewById(R.id.new_icon);
        // The dot's starting state comes from the launching intent's show_add_new_icon extra and
        // is hidden by default.
        setNewIconVisible(getIntent().getBooleanExtra("show_add_new_icon", false));
        new PersonalToolbarHolder(findViewById(R.id.toolbar))
                .setTitle(R.string.battlefriends_title, R.color.color_black)
                .setBackgroundColor(R.color.color_white)
                .setVisible(true)
                .setRightIcon(R.drawable.battle_friend_add_icon, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tells other subscribers the friend-verify notice has been seen, then
                        // hides the local dot before opening the invite screen.
                        EventBus.getDefault().post(new NamedValue("clear_friend_verify", "'"));
                        setNewIconVisible(false);
                        openAddFriend();

                        StatisticReporter.reportClickWithUrl("CLICK", null,
                                "右上角添加好友按钮", "btn", null, "好友列表页", "列表右上角", null);
                    }
                })
                .setLeftIcon(R.drawable.action_bar_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void setNewIconVisible(boolean show) {
        // findViewById returns null when the toolbar has no new_icon child, so the call is skipped
        // then.
        if (newIcon != null) {
            newIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        RefreshLoadLayout rll = (RefreshLoadLayout) findViewById(R.id.refresh_load_layout);
        recyclerView = (RecyclerView) findViewById(R.id.grid_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshHelper = new LoadMoreHelper(rll, recyclerView);
        refreshHelper.setLoadCallback(refreshListener);
        // The alert stub is inflated lazily, and its binder sends taps to clickListener, whose
        // alert_layout branch resets and reloads.
        alertLayoutHolder = new ViewStubLoader((ViewStub) findViewById(R.id.vs_alert_layout)).setTarget(recyclerView).setBinder(alertCallback);

        // Fills invitationStatusTexts, which the rows read once data arrives.
        initBackPressState();
        addBtn.setOnClickListener(clickListener);
    }

    private void reloadNewest() {
        // The spinner shows only while nothing has ever loaded and the error alert is hidden, so a
        // resume with rows on screen fetches quietly.
        if (sessionList == null && !alertLayoutHolder.isVisible()) {
            refreshHelper.setRefreshing(true);
        }
        // With the flag cleared, this fetch merges into the list and a failure shows no toast.
        isRefreshing = false;
        loadNewerRecords(newerCursor);
    }

    private void openAddFriend() {
        AppRouter.openInvite();
    }

    private ViewStubLoader.ViewBinder alertCallback = new ViewStubLoader.ViewBinder() {

        @Override
        public void bind(View view, Object data) {
            view.setOnClickListener(clickListener);
        }
    };

    private RefreshLoadLayoutBase.RefreshLoadListener refreshListener = new RefreshLoadLayoutBase.RefreshLoadListener() {
        @Override
        public void onRefresh() {
            // true makes a successful reply replace the list only when it is empty. It also makes a
            // failure show a toast.
            isRefreshing = true;
            loadNewerRecords(newerCursor);
        }

        @Override
        public void onLoadMore() {
            isRefreshing = true;
            loadOlderRecords(olderCursor);
        }
    };

    /**
     * Both loaders call the same history endpoint: newer passes the cursor first with 0 second,
     * older swaps them, and each enqueues to its own callback.
     */
    private void loadNewerRecords(long cursor) {
        ApiProvider
                .getHomeApi()
                .loadRecordHistory(cursor, 0, true)
                .enqueue(newerRecordsCallback);
    }

    private void loadOlderRecords(long cursor) {
        ApiProvider
                .getHomeApi()
                .loadRecordHistory(0, cursor, true)
                .enqueue(olderRecordsCallback);
    }

    /**
     * Reads a load-more reply as newest first, so its last item is the oldest.
     */
    private ActivityCallback<List<MessageSession>> olderRecordsCallback = new ActivityCallback<List<MessageSession>>(this) {

        @Override
        public void afterSuccess(List<MessageSession> data, boolean alive) {
            handleOlderSuccess(data);
        }

        @Override
        public void afterFailure(List<MessageSession> data, boolean alive) {
            handleOlderFailure(data);
        }

        void handleOlderSuccess(List<MessageSession> newData) {
            // Stops the load-more indicator before any early return.
            refreshHelper.setLoading(false);

            if (newData != null && newData.size() > 0) {
                long tempOlder = newData.get(newData.size() - 1).createTime;
                // A page counts only if its oldest createTime is strictly below olderCursor.
                // Example: with olderCursor 900, a page ending at 600 moves the cursor to 600,
                // while a page ending at 900 or later is dropped.
                if (tempOlder >= olderCursor) {
                    Logger.warn(TAG, "load tag is same or invalid %s", tempOlder);
                    return;
                }
                olderCursor = tempOlder;
                if (newerCursor == 0) {
                    newerCursor = newData.get(0).createTime;
                }

                ensureAdapter();
                // Appends at the tail, notifies only that range and scrolls to the first new row.
                final int oldCount = sessionList.size();
                sessionList.addAll(newData);
                sessionAdapter.notifyItemRangeInserted(oldCount, newData.size());
                recyclerView.scrollToPosition(oldCount);

                setAddFriendVisible(false);
            } else {
                Logger.info(TAG, "no history data");
                // An empty page leaves the rows as they are, and the prompt shows only if nothing
                // has ever been added.
                if (sessionList != null) {
                    setAddFriendVisible(sessionList.size() <= 0);
                } else {
                    setAddFriendVisible(true);
                }
            }
            isRefreshing = false;
        }

        void handleOlderFailure(List<MessageSession> data) {
            onLoadFailed();
        }
    };

    private ActivityCallback<List<MessageSession>> newerRecordsCallback = new ActivityCallback<List<MessageSession>>(this) {

        @Override
        public void afterSuccess(List<MessageSession> data, boolean alive) {
            handleNewerSuccess(data);
        }

        @Override
        public void afterFailure(List<MessageSession> data, boolean alive) {
            handleNewerFailure(data);
        }

        void handleNewerSuccess(List<MessageSession> newData) {
            refreshHelper.setRefreshing(false);

            if (newData != null && newData.size() > 0) {
                // Example: with newerCursor 0, a reply with times 500, 300, 100 sets newerCursor
                // to 500 and, if it is still 0, olderCursor to 100. A later reply whose first time
                // is 500 or less is dropped.
                long tempNewer = newData.get(0).createTime;
                if (tempNewer <= newerCursor) {
                    Logger.warn(TAG, "tag is same or invalid %s", tempNewer);
                    return;
                }
                newerCursor = tempNewer;
                if (olderCursor == 0) {
                    olderCursor = newData.get(newData.size() - 1).createTime;
                }

                ensureAdapter();
                // Otherwise each session goes through insertSessions, so a session that is already
                // listed moves or updates instead of being added twice.
                if (isRefreshing && sessionList.size() <= 0) {
                    sessionList.replaceAll(newData);
                    sessionAdapter.notifyDataSetChanged();
                } else {
                    insertSessions(newData);
                }
                recyclerView.scrollToPosition(0);

                setAddFriendVisible(false);
                // Reports has_friend 1 when the first newer reply has rows, and 0 in the empty
                // branch below.
                if (!hasReportedReady) {
                    hasReportedReady = true;

                    StatisticReporter.reportPageView("好友列表页", "READY", buildExtras("1"));
                }
            } else {
                Logger.info(TAG, "no new data");
                if (sessionList != null) {
                    setAddFriendVisible(sessionList.size() <= 0);
                } else {
                    setAddFriendVisible(true);
                }

                if (!hasReportedReady) {
                    hasReportedReady = true;

                    StatisticReporter.reportPageView("好友列表页", "READY", buildExtras("0"));
                }
            }
            isRefreshing = false;
            // Only a handled newer reply hides the error alert; an older reply leaves it as it is.
            alertLayoutHolder.hide();
        }

        void handleNewerFailure(List<MessageSession> data) {
            onLoadFailed();
        }

    };

    private Map<String, String> buildExtras(String has) {
        Map<String, String> extras = Maps.newHashMap();
        extras.put("has_friend", has);
        return extras;
    }

    /**
     * Shared by both callbacks: stops both indicators and shows the tappable alert.
     */
    private void onLoadFailed() {
        refreshHelper.setRefreshing(false);
        refreshHelper.setLoading(false);
        alertLayoutHolder.show(null);
        if (isRefreshing) {
            isRefreshing = false;
            ToastUtil.show(this, R.string.load_fail_refresh_again);
        }
    }

    private void setAddFriendVisible(boolean visible) {
        if (visible) {
            addFriendLayout.setVisibility(View.VISIBLE);
        } else {
            addFriendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseEmptyHook();
        // The adapter exists only if a reply ever had rows.
        if (sessionAdapter != null) {
            sessionAdapter.releaseHolders();
        }
    }

    private void initEmptyHook() {
    }

    private void releaseEmptyHook() {
    }

    /**
     * Shared by addBtn and the inflated alert view and told apart by view id; any other id is only
     * logged.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.add_btn) {
                openAddFriend();
                StatisticReporter.reportClickWithUrl("CLICK", null,
                        "添加好友按钮", "btn", null, "好友列表页", "无好友列表", null);
            } else if (v.getId() == R.id.alert_layout) {
                resetAndReload();
            } else {
                Logger.info(TAG, "view click: " + v);
            }
        }
    };

    /**
     * Clearing both cursors lets the next newer reply pass the cursor guard whatever its times.
     * isRefreshing makes that reply replace the now empty list.
     */
    private void resetAndReload() {
        isRefreshing = true;
        if (sessionList != null) {
            sessionList.clear();
            sessionAdapter.notifyDataSetChanged();
        }
        olderCursor = 0;
        newerCursor = 0;
        loadNewerRecords(newerCursor);
    }

    /**
     * Registering here and unregistering in onPause limits event delivery to the resumed screen,
     * and each resume also fetches newer records.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        reloadNewest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHiddleNewFriendVerifyEvent(NamedValue namedValue) {
        // Only a NamedValue named new_friend_verify turns on the dot.
        if (namedValue != null && "new_friend_verify".equals(namedValue.getName())) {
            setNewIconVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvInvitation(InvitationEvent messageEvent) {
        // Any invitation push fetches newer records, and the cursor guard drops the reply when
        // nothing is newer.
        if (messageEvent != null) {
            reloadNewest();
        }
    }

    // Walks from the oldest to the newest entry so each one ends up on top;
    // an existing session is updated in place or moved to the top.
    private void insertSessions(List<MessageSession> topGroup) {
        for (int i = topGroup.size() - 1; i >= 0; i--) {
            MessageSession session = topGroup.get(i);
            int index = sessionList.indexOf(session);
            // Matching uses MessageSession equality. A session found at a different index than in
            // the reply moves to the top unless its messageDetailType is 2; a type-2 session and
            // any session already at its reply index are replaced where they are. Example: reply
            // item 1 found at index 3 with type 5 is removed there and inserted at 0, but with
            // type 2 it is set at index 3.
            if (index != i && (index == -1 || session.messageDetailType != 2)) {
                if (index != -1) {
                    sessionList.remove(index);
                    sessionAdapter.notifyItemRemoved(index);
                }
                sessionList.addToTop(session);
                sessionAdapter.notifyItemInserted(0);
                continue;
            }
            sessionList.set(index, session);
            sessionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Builds the list and adapter on the first reply with rows, so a null sessionList means
     * nothing has loaded yet.
     */
    private void ensureAdapter() {
        if (sessionList == null) {
            sessionList = SessionListBuilder.Builder
                    .from(new ArrayList<MessageSession>())
                    .setDataProvider(sessionViewBinder)
                    .build();
            sessionAdapter = new ItemAdapter(sessionList);
            recyclerView.setAdapter(sessionAdapter);
        }
    }

    /**
     * Builds the status table: types 1, 2, 3, 5, 6, 7 and 10 get texts, and the type 1 text is
     * wrapped in a colored span.
     */
    private void initBackPressState() {
        invitationStatusTexts = new SparseArray<String>();
        invitationStatusTexts.put(1, String.format("<span color='#e14055'>%s</span>", getString(R.string.msg_invite_ing)));
        invitationStatusTexts.put(2, getString(R.string.msg_invite_cancel));
        invitationStatusTexts.put(3, getString(R.string.msg_invite_reject));
        invitationStatusTexts.put(5, getString(R.string.msg_win));
        invitationStatusTexts.put(6, getString(R.string.msg_lose));
        invitationStatusTexts.put(7, getString(R.string.msg_draw));
        invitationStatusTexts.put(10, getString(R.string.msg_friend_pass));
    }

    private void loadStatusText(final TextView targetView, final int result, final int gameId) {
        // The game id goes in as the loader's messageId and the result as its statusKey.
        StatusTextLoader loader = new StatusTextLoader(gameId, result, targetView, invitationStatusTexts);
        if (targetView != null) {
            // The tag marks this loader as the latest for the view, so a loader started earlier
            // for a recycled row sees a different tag and does not write.
            targetView.setTag(R.id.vs_alert_layout, loader);
        }
        ThreadUtils.runInBackground(loader);
    }

    /**
     * Reads the game cache off the main thread and posts the text to the UI thread. The view is
     * held only weakly, so a pending task does not stop it from being collected.
     */
    private static class StatusTextLoader implements Runnable {
        private final int messageId;
        private final int statusKey;
        private final SparseArray<String> statusTexts;
        private final WeakReference<TextView> textRef;

        StatusTextLoader(int messageId, int statusKey, TextView view, SparseArray<String> statusTexts) {
            this.messageId = messageId;
            this.statusKey = statusKey;
            this.textRef = new WeakReference<TextView>(view);
            this.statusTexts = statusTexts;
        }

        @Override
        public void run() {
            // The cache is looked up by the decimal string of the game id.
            final GameCache.GameEntry entry = GameCache.getInstance().getByGameId(String.valueOf(messageId));
            // An unmapped type (4, 8, 9) has no status text. Example: type 5 with a cached game
            // gives the win text followed by the game title, and without a cache entry gives the
            // win text alone.
            final String statusText = statusTexts.get(statusKey, "").concat(entry != null ? entry.title : "");
            final TextView view = textRef.get();
            // If the view has already been collected, nothing is posted.
            if (view != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag(R.id.vs_alert_layout) != StatusTextLoader.this) {
                            return;
                        }
                        // A blank text is still set, but the view is not made visible.
                        if (!StringUtil.isBlankOrNullString(statusText)) {
                            view.setVisibility(View.VISIBLE);
                        }
                        TextViewUtil.setText(view, statusText);
                    }
                });
            }
        }
    }

    /**
     * Per-row binder for SessionListBuilder: only name, avatar, status, remind flag, time and
     * click intent carry data, and every row gets item type 4.
     */
    private DefaultItemDataProvider<MessageSession> sessionViewBinder = new DefaultItemDataProvider<MessageSession>() {

        @Override
        public String getTitle(MessageSession data) {
            return null;
        }

        @Override
        public String bindName(MessageSession data, TextView t) {
            t.setText(data.otherName());
            return null;
        }

        @Override
        public String getSubtitle(MessageSession data) {
            return null;
        }

        @Override
        public long getStartTime(MessageSession data) {
            return 0;
        }

        @Override
        public long getEndTime(MessageSession data) {
            return 0;
        }

        @Override
        public int getItemType(MessageSession data) {
            return 4;
        }

        @Override
        public String bindIcon(MessageSession data, View img) {
            String url = data.otherAvatar();
            // Loads the other user's avatar, circle-cropped and with a placeholder, only when the
            // target is an ImageView.
            if (img != null && img instanceof ImageView) {
                ImageLoader
                        .with(XgameApplication.getAppContext())
                        .load(url)
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.default_avatar)
                        .into((ImageView) img);
            }
            return null;
        }

        @Override
        public String bindDescription(MessageSession data, TextView t) {
            return null;
        }

        @Override
        public String bindStatus(MessageSession data, TextView t) {
            // The status text arrives asynchronously from messageDetailType and gameId.
            loadStatusText(t, data.messageDetailType, data.gameId);
            return null;
        }

        @Override
        public boolean isTextVisible(MessageSession data, TextView t) {
            return data.needRemind();
        }

        @Override
        public String getExtra(MessageSession data) {
            return null;
        }

        @Override
        public String bindTime(MessageSession data, TextView t) {
            return DateUtils.formatTime(XgameApplication.getAppContext(), data.createTime);
        }

        @Override
        public Intent buildIntent(MessageSession data) {
            final MessageSession.Other other = data.otherUserInfo;
            // Without otherUserInfo, the chat opens with the user id and with zeros and empty
            // strings for the profile fields.
            if (other == null) {
                return ChatActivity.createIntent(data.otherUserId, 0, 0, "", "");
            }
            return ChatActivity.createIntent(data.otherUserId, other.sex, other.age, other.nickname, other.headimgurl);
        }
    };
}

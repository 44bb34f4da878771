/*
 * Shows another user's profile: avatar, nickname, age with a gender icon, location, frequently
 * played games, and a bottom button whose look and action follow the friend relation. The user
 * comes from the intent, either as a full InvitedUser, which is bound at once, or as a bare
 * account id. In both cases the profile is then fetched from the server and bound again over the
 * first one. Game icons are looked up in GameCache on a background thread and drawn on the UI
 * thread, and boundGames lets only the latest list render. The button opens a chat with friends,
 * or sends or confirms a friend request and restyles itself from the response.
 */
package com.lanmera.ui.activity.invite;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.GameCache;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.CollectionUtils;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.invite.FriendChecker;
import com.lanmera.invite.api.RelationApi;
import com.lanmera.invite.model.FriendRelation;
import com.lanmera.invite.model.GameInfo;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.ChatActivity;
import com.lanmera.ui.activity.StatusBarActivity;
import com.lanmera.ui.activity.invite.view.FlowLayout;
import com.lanmera.ui.activity.invite.view.RelationButton;
import com.lanmera.util.StringUtil;

import java.util.Map;

public class StrangerDetailActivity extends StatusBarActivity {
    private static final String TAG = StrangerDetailActivity.class.getSimpleName();

    private View backView;
    private ImageView headIconView;
    private TextView nicknameView, locationView;
    private TextView ageView;
    private FlowLayout oftenPlayGamesLayout;
    private RelationButton bottomButton;
    /**
     * Id used for the server fetch; taken from the user extra when one is present, otherwise from
     * the "accountId" extra.
     */
    private String accountId;
    private InvitedUser user;
    /**
     * The array from the latest bindGames call, compared by reference in renderGames to drop
     * renders that are out of date.
     */
    private GameInfo[] boundGames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_detail);
        // readIntent may call finish(); the check below then skips view setup and the network
        // load.
        readIntent();
        if (isFinishing()) {
            return;
        }

        initViews();
        loadUser();
    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A serialized user takes precedence, so its account id wins over any separate
            // "accountId" extra.
            user = (InvitedUser) intent.getSerializableExtra("user");
            if (user == null) {
                accountId = intent.getStringExtra("accountId");
            } else {
                accountId = user.getAccountId();
            }

            // Without an account id there is nothing to show; onCreate stops here.
            if (StringUtil.isBlank(accountId)) {
                finish();
            }

            // SearchActivity, for example, passes its search_title string here.
            String title = intent.getStringExtra("title");
            if (!StringUtil.isBlank(title)) {
                setTitle(title);
            }
        }
    }

    // Keeps the placeholder view as tall as the system status bar.
    @TargetApi(19)
    private void adjustStatusBarHeight() {
        View statusBarView = findViewById(R.id.stranger_detail_status_bar_view);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        int currentStatusBarHeight = StatusBarUtils2.getStatusBarHeight(this);
        // Layout params are reassigned only when the height differs, so no relayout is requested
        // when it is already right.
        if (params.height != currentStatusBarHeight) {
            params.height = currentStatusBarHeight;
            statusBarView.setLayoutParams(params);
        }
    }



    private void initViews() {

        adjustStatusBarHeight();

        backView = findViewById(R.id.stranger_detail_back_view);
        headIconView = (ImageView) findViewById(R.id.stranger_detail_head_icon_view);
        nicknameView = (TextView) findViewById(R.id.stranger_detail_nickname_view);

        ageView = (TextView) findViewById(R.id.stranger_detail_age_view);
        locationView = (TextView) findViewById(R.id.stranger_detail_location_view);
        oftenPlayGamesLayout = (FlowLayout) findViewById(R.id.stranger_detail_often_play_games_layout);
        bottomButton = (RelationButton) findViewById(R.id.bottom_btn);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An intent user is shown immediately, and the server copy is still requested; when it
     * arrives, bindUser runs again with the fresh data.
     */
    private void loadUser() {
        if (user != null) {
            bindUser(user);
        }

        fetchUser(accountId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including each return from a chat opened here.
        StatisticReporter.reportPageView("个人主页","READY",null);

    }


    private void bindUser(final InvitedUser user) {
        // bindUser can run from a network callback after the screen has closed, so it stops before
        // touching views.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (StringUtil.isBlank(user.getAvatar())) {
            headIconView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.with(this).load(user.getAvatar()).into(headIconView);
        }

        nicknameView.setText(user.getNickname());

        int gender = user.getGender();
        String age = StringUtil.intToString(user.getAge());
        // The age row is filled only when the converted age text is non-empty; otherwise ageView's
        // visibility is left as it was.
        if (!TextUtils.isEmpty(age)) {
            ageView.setText(" " + age);

            Drawable drawable = null;
            Resources res = getResources();
            // Gender 1 and 2 pick the two icons; any other value shows the age without an icon.
            if (gender == 1) {
                drawable = res.getDrawable(R.drawable.icon_stranger_detail_male);
            } else if (gender == 2) {
                drawable = res.getDrawable(R.drawable.icon_stranger_detail_female);
            }
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds; with a 24×24 icon and dpx_1
                // resolving to 2 px, the bounds become (0, 2, 24, 26), shifting the icon 2 px
                // down.
                int imageY = (int) res.getDimension(R.dimen.dpx_1);
                int imageWidth = drawable.getIntrinsicWidth();
                int imageHeight = drawable.getIntrinsicHeight();
                drawable.setBounds(0, imageY, imageWidth, imageY + imageHeight);
                ageView.setCompoundDrawables(drawable, null, null, null);
            }
            ageView.setVisibility(View.VISIBLE);
        }

        String location = user.getLocation();
        if (!TextUtils.isEmpty(location)) {
            locationView.setText(" " + location);
            locationView.setVisibility(View.VISIBLE);
        }

        bindGames(user.getFreqPlay());
        // On one's own profile the button is hidden and its listener cleared, so a rebind cannot
        // leave an old listener attached.
        if (FriendChecker.isSelf(user.getAccountId())) {
            bottomButton.setVisibility(View.GONE);
            bottomButton.setOnClickListener(null);
        } else {
            updateBottomButton(user);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relation label is read before acting, so the click report carries the
                    // relation as it was when clicked.
                    String type = user.getRelationString(StrangerDetailActivity.this);
                    // Friends go straight to chat; every other relation goes to changeRelation,
                    // which sends a request only for strangers or requests awaiting confirmation.
                    if (user.isFriend()) {
                        startBattle(user);
                    } else {
                        changeRelation(user);
                    }
                    StatisticReporter.reportClick("CLICK",null,type,"btn","个人主页",null,null);

                }
            });
        }
    }

    private void bindGames(final GameInfo[] games) {
        // Old game views are cleared and the new array is recorded synchronously, before the
        // background lookup, so an earlier pending render sees the mismatch and stops.
        oftenPlayGamesLayout.removeAllViews();
        boundGames = games;
        // A null or empty list leaves the layout empty and starts no background work.
        if (!CollectionUtils.isEmpty(games)) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The GameCache map is read off the UI thread; renderGames then posts the view
                    // work back to it.
                    Map<String, GameCache.GameEntry> gamesMap = GameCache.getInstance().getGameMap();
                    renderGames(games, gamesMap);
                }
            });
        }
    }

    private void renderGames(final GameInfo[] games, final Map<String, GameCache.GameEntry> gamesMap) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, so the activity may be gone by now, or the cache
                // may have returned no map; either way nothing is drawn.
                if (isDestroyed() || games == null || gamesMap == null) {
                    Logger.error(TAG, "updateGameLayout method: argument or activity is invalid!");
                    return;
                }
                // A render from an earlier bind is dropped, so only the latest games are shown.
                if (games != boundGames) {
                    return;
                }
                oftenPlayGamesLayout.removeAllViews();

                for (GameInfo game : games) {
                    View gameItemLayout = View.inflate(StrangerDetailActivity.this, R.layout.layout_game_item, null);
                    ImageView iconIV = (ImageView) gameItemLayout.findViewById(R.id.game_icon);
                    // The cache is keyed by game id; an unknown id gets the rounded background
                    // only, and a known one loads its icon with that same background as
                    // placeholder.
                    GameCache.GameEntry gameEntry = gamesMap.get(game.getId());
                    if (gameEntry == null) {
                        iconIV.setImageResource(R.drawable.round_game_rectangle_background);
                    } else {
                        Drawable placeholderDrawable = StrangerDetailActivity.this.getResources().getDrawable(R.drawable.round_game_rectangle_background);
                        ImageLoader.with(StrangerDetailActivity.this).load(gameEntry.icon).placeholder(placeholderDrawable).into(iconIV);
                    }

                    TextView nameTV = (TextView) gameItemLayout.findViewById(R.id.game_name);
                    nameTV.setText(game.getName());
                    oftenPlayGamesLayout.addView(gameItemLayout);
                }
            }
        });
    }

    private void updateBottomButton(InvitedUser user) {
        if (user == null) {
            Logger.error(TAG, "method changeBottomBtnStyleByRelation: argument invitedUser can not be null!");
            return;
        }

        Resources res = getResources();

        // Checks run in order, and the first matching relation sets the style; for a blacklisted
        // user only a log line is written and the previous style stays, though the text below is
        // still updated.
        if (user.isStranger()) {
            bottomButton.setBackground(res.getDrawable(R.drawable.stranger_detail_add_friend_background));
            bottomButton.setmRelationViewLeftDrawable(res.getDrawable(R.drawable.stranger_detail_add_friend));
        } else if (user.isWaitFriend()) {
            bottomButton.setBackground(res.getDrawable(R.drawable.stranger_detail_wait_confirm_background));
            bottomButton.setmRelationViewLeftDrawable(res.getDrawable(R.drawable.stranger_detail_wait_confirm));
        } else if (user.isWaitConfirm()) {
            bottomButton.setBackground(res.getDrawable(R.drawable.stranger_detail_pass_verify_background));
            bottomButton.setmRelationViewLeftDrawable(res.getDrawable(R.drawable.stranger_detail_pass_verify));
        } else if (user.isFriend()) {
            bottomButton.setBackground(res.getDrawable(R.drawable.stranger_detail_start_battle_background));
            bottomButton.setmRelationViewLeftDrawable(res.getDrawable(R.drawable.stranger_detail_start_battle));
        } else if (user.isInBlacklist()) {
            Logger.error(TAG, "changeBottomBtnStyleByRelation method invoke: relation: blackList");
        }

        // The leading space separates the label from the left drawable, as with the age and
        // location texts.
        bottomButton.setText(" " + user.getRelationString(this));
    }

    private void startBattle(InvitedUser user) {
        if (user == null) {
            Logger.error(TAG, "method startBattle: argument invitedUser can not be null!");
            return;
        }
        long userId = user.getAccountIdToLong();
        int gender = user.getGender();
        int age = user.getAge();
        String nickName = user.getNickname();
        String avatar = user.getAvatar();
        // An id of -1 or a missing nickname or avatar aborts the chat with only a log line.
        if (userId == -1 || nickName == null || avatar == null) {
            Logger.error(TAG, "method startBattle: get user information error!");
            return;
        }
        startActivity(ChatActivity.createIntent(userId, gender, age, nickName, avatar));
    }

    private void changeRelation(final InvitedUser user) {
        if (user == null) {
            Logger.error(TAG, "method changeRelation: argument invitedUser can not be null!");
            return;
        }

        // Shows a spinner on the button when the request starts; on success it stores the new
        // status on the same user object and restyles the button; on failure it restores the label
        // and shows a network error toast.
        RelationApi.RelationCallback callback = new RelationApi.RelationCallback() {

            @Override
            public void onRequestStart() {
                bottomButton.showLoading();
            }

            @Override
            public void onSuccess(FriendRelation friendRelation) {
                user.setRelative(friendRelation.getStatus());
                updateBottomButton(user);
            }

            @Override
            public void onFailure(FriendRelation friendRelation) {
                bottomButton.showLabel();
                ToastUtil.show(StrangerDetailActivity.this, getResources().getString(R.string.net_error_text));
            }
        };

        // Strangers get a new request and pending incoming requests get confirmed; any other
        // relation sends nothing.
        if (user.isStranger()) {
            RelationApi.sendRequest(user.getAccountId(), callback);
        } else if (user.isWaitConfirm()) {
            RelationApi.confirmRequest(user.getAccountId(), callback);
        }
    }

    private void fetchUser(String accountId) {
        // The result is cast to InvitedUser; a failure runs onUserMissing, which does nothing, so
        // whatever the intent supplied stays on screen.
        ApiProvider.getInviteApi().getUserDetail(accountId).enqueue(new ActivityCallback() {

            @Override
            public void afterSuccess(Object result, boolean cached) {
                onUserLoaded((InvitedUser) result, cached);
            }

            @Override
            public void afterFailure(Object result, boolean cached) {
                onUserMissing((InvitedUser) result, cached);
            }

            public void onUserLoaded(InvitedUser invitedUser, boolean cached) {
                // A success without a user keeps whatever the intent supplied.
                if (invitedUser == null) {
                    return;
                }
                // Rebinding replaces every field and attaches a new button listener that holds the
                // fresh user object.
                bindUser(invitedUser);
                Logger.info(TAG, "requestUser onResponse: " + invitedUser.toString());
            }

            public void onUserMissing(InvitedUser invitedUser, boolean cached) {

            }
        });
    }

}

/*
 * Shows the user's profile header and game statistics in a home fragment, and routes taps on its
 * cards to settings, personal detail, rank list, friend battle, apprentice, awards and bill
 * screens. onViewCreated binds the views and sets the update red dot. When the user is logged in
 * it also starts two network requests, whose callbacks cache the data and redraw the header or the
 * statistics. onResume repeats this through refreshIfStale, which is throttled by
 * lastProfileRefreshTime unless a card was tapped. Four card red dots are turned on by the
 * show*Bubble and updateBubbleView methods and cleared on tap, together with the matching
 * BubbleManager bubble. READY page views are reported on pause and resume, with at most one report
 * in any 500 ms.
 */
package com.lanmera.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.app.ImageLoader;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.FragmentCallback;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.personal.model.Bubble;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.personal.model.UserBattleInfo;
import com.lanmera.personal.model.UserProfile;
import com.lanmera.personal.pair.NamedValue;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.RankListActivity;
import com.lanmera.ui.activity.SettingActivity;
import com.lanmera.ui.activity.home.coinrace.dialog.WebDialog;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.ui.activity.invite.BattleFriendsActivity;
import com.lanmera.ui.activity.personal.UpdateRedPointHelper;
import com.lanmera.ui.activity.personal.bubble.BubbleKeys;
import com.lanmera.ui.activity.personal.bubble.BubbleManager;
import com.lanmera.ui.activity.personal.bubble.BubblePopupManager;
import com.lanmera.update.AppUpdateManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 个人中心界面
 */
public class IndividualCenterFragment extends BaseHomeFragment {

  /**
   * Compared with lastProfileRefreshTime in refreshIfStale. That time is set only in the profile
   * success callback, so after a failed request the next resume tries again.
   */
  private static long REFRESH_INTERVAL_MS = 1000;   //两次获取用户资料之间的最小间隔
  private View settingView;   //"设置"区域View
  private View settingRedDotView; //"设置"区域的小红点view
  private ImageView headIconView; //用户头像View
  private TextView nicknameView; //显示用户昵称的View
  private TextView userIdView; //显示用户Id的View

  private ImageView sexView; //用户性别View
  //	/用户基本信息简要View
  private View userBasicInfoView;

  //用户战绩
  private TextView playedGamesView;
  private TextView playedTimeView;
  private TextView winRateView;
  private TextView bestRankView;
  //	/游戏icon
  private ImageView bestRankGameIconView;
  private View statusBarView;

  //	/"玩家排行榜"View
  private View rankingListView;
  //	/"好友约战"View
  private View friendBattleView;

  private View recordQuestionView;//查看战绩解释
  //	/"收徒赚钱"view
  private View getApprenticeView;
  //	/"奖品道具"view,转发道具
  private View rewardPropView;
  //	/"消费明细"view
  private View customDetailView;
  //"好友约战"处红点view
  private View friendBattleRedDotView;
  //"收徒赚钱"处的红点view
  private View getApprenticeRedDotView;
  //"背包"处的红点view
  private View forwardPropRedDotView;
  //消费明细处的红点view
  private View customDetailRedDotView;
  /**
   * Time of the last READY report. It starts at 0, so the first reportPageReady call always sends;
   * later calls within 500 ms of it are dropped.
   */
  private long lastReadyStatTime;
  //界面是否需要刷新
  private AtomicBoolean shouldRefreshOnResume = new AtomicBoolean(true);
  //标签
  private final static String TAG = "IndividualCenterFragment";

  private long lastProfileRefreshTime; //上次刷新用户资料的时间
  private String rankListTestUrl = "file:///android_asset/rank_list_test.html";
  /**
   * Set by every card tap except the record-tips one. refreshIfStale then refreshes regardless of
   * REFRESH_INTERVAL_MS and clears it.
   */
  private boolean hasUserInteracted; //用户在界面上是否有操作
  /**
   * Sent to BattleFriendsActivity as the show_add_new_icon extra. Written by setShowAddNewIcon and
   * showInviteBubble.
   */
  private boolean showAddNewIcon; //是否需要显示new图标
  /**
   * Set on the friend battle tap so that the invite dot and bubble are cleared again in the next
   * onResume, then reset there. The apprentice flag below works the same way.
   */
  private boolean pendingClearInviteBubble;
  private boolean pendingClearApprenticeBubble;
  /**
   * 点击事件
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    // Picks the branch by comparing the tapped view by identity with the bound fields. Each branch
    // opens a screen or dialog and sends a click report; any other view does nothing.
    @Override
    public void onClick(View view) {
      if (view == settingView) {
        //点击设置页
        hasUserInteracted = true;
        // Opening settings hides the update dot on screen only; no stored state is changed here.
        IntentLauncher.startActivity(getActivity(), SettingActivity.class);
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "个人中心右上设置",
            "btn",
            null,
            "个人中心",
            "右上角",
            null);
        if (settingRedDotView.getVisibility() == View.VISIBLE) {
          settingRedDotView.setVisibility(View.GONE);
        }
      } else if (view == userBasicInfoView) {
        //点击头像处
        hasUserInteracted = true;
        IntentLauncher.launch(getActivity(), "xgame://lanmera.com/personal/detail");
        StatisticReporter.reportClickWithUrl("CLICK",
            null,
            "个人中心头像",
            "btn",
            null,
            "个人中心",
            "头像位置",
            null);
      } else if (view == recordQuestionView) {
        // Shows a bundled HTML page in a WebDialog. This branch leaves hasUserInteracted alone, so
        // closing the dialog does not force a profile refresh.
        WebDialog.Builder builder = new WebDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.individual_center_record_tips));
        builder.setUrl("file:///android_asset/personal_center_record_tip.html");
        builder.build().show();
        StatisticReporter.reportDiy("个人中心", "战绩中心说明弹窗", "弹窗展现", null);
      } else if (view == rankingListView) {
        hasUserInteracted = true;
        //点击玩家排行榜
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "排行榜",
            "card",
            null,
            "个人中心",
            null,
            null);
        // If getContext() is null the rank list does not open; only a log line is written.
        if (getContext() != null) {
          // getContext() is checked just before use because the listener can fire when the
          // fragment is no longer attached.
          RankListActivity.startRankListActivity(getContext());
        } else {
          Logger.error(TAG, "jump to RankListActivity: context is null!");
        }
      } else if (view == friendBattleView) {

        hasUserInteracted = true;
        //点击好友约战处
        pendingClearInviteBubble = true;
        // The flag is set before clearing so that the same clear runs once more when this fragment
        // resumes after BattleFriendsActivity closes.
        clearInviteBubble();
        Intent intent = new Intent(getActivity(), BattleFriendsActivity.class);
        intent.putExtra("show_add_new_icon", showAddNewIcon);
        startActivity(intent);
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "好友约战按钮",
            "card",
            null,
            "个人中心",
            "个人中心金刚",
            null);
      } else if (view == getApprenticeView) {
        hasUserInteracted = true;
        //点击收徒赚钱处
        pendingClearApprenticeBubble = true;
        clearApprenticeBubble();
        // Opening goes through AppRouter, so no extra such as showAddNewIcon is passed to this
        // screen.
        AppRouter.openApprentice();
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "收徒赚钱按钮",
            "card",
            null,
            "个人中心",
            "个人中心金刚",
            null);
      } else if (view == rewardPropView) {
        hasUserInteracted = true;
        //点击奖品道具处
        AppRouter.openMyAwards();
        // Unlike the friend battle and apprentice cards, the screen opens before the dot is
        // cleared and no pending flag is set, so onResume does not clear the backpack dot again.
        clearBackpackBubble();
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "奖品道具按钮",
            "card",
            null,
            "个人中心",
            "个人中心金刚",
            null);
      } else if (view == customDetailView) {
        hasUserInteracted = true;
        //点击消费明细
        clearConsumptionBubble();
        // The consumption dot is cleared before the bill page opens, and no clear is deferred to
        // onResume.
        IntentLauncher.launch(getActivity(), "xgame://lanmera.com/personal/bill");
        StatisticReporter.reportClickWithUrl("CLICK", null,
            "消费明细按钮",
            "card",
            null,
            "个人中心",
            "个人中心金刚",
            null);
      }
    }
  };

  /**
   * Use this factory method to create a new instance of
   * fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of IndividualCenterFragment.
   */
  public static IndividualCenterFragment newInstance(String param1, String param2) {
    // Values kept in the arguments Bundle are restored when the framework re-creates the fragment;
    // plain fields are not.
    IndividualCenterFragment fragment = new IndividualCenterFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  public IndividualCenterFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View root = inflater.inflate(R.layout.personal_fragment, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // bindViews must run before initBadges, because initBadges and the network callbacks it starts
    // write to the view fields that bindViews fills.
    super.onViewCreated(view, savedInstanceState);
    //绑定视图
    bindViews(view);
    //处理小红点
    initBadges();
  }

  /**
   * Resizes the placeholder view to the status bar height so the content starts below the bar.
   * Layout params are reapplied only when the height differs, which avoids a needless relayout.
   */
  private void adjustStatusBarHeight() {
    if (!isActivityValid()) return;
    ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
    int statusBarHeight = StatusBarUtils2.getStatusBarHeight(XgameApplication.getInstance());
    if (layoutParams.height != statusBarHeight) {
      layoutParams.height = statusBarHeight;
      statusBarView.setLayoutParams(layoutParams);
    }
  }

  /**
   * 绑定视图
   *
   * @param root 根视图
   */
  private void bindViews(View root) {
    ///状态栏View
    statusBarView = root.findViewById(R.id.personal_center_status_bar);
    //	//设置View
    settingView = root.findViewById(R.id.personal_center_setting_view);
    //"设置"区域的小红点view
    settingRedDotView = root.findViewById(R.id.personal_center_setting_view_red_dot);
    // userBasicInfoView has to be found first, because the nickname and id views are looked up
    // inside it rather than in root.
    userBasicInfoView = root.findViewById(R.id.user_basic_info_view);
    nicknameView = (TextView) userBasicInfoView.findViewById(R.id.user_nickname_view);
    userIdView = (TextView) userBasicInfoView.findViewById(R.id.user_id_view);
    recordQuestionView = root.findViewById(R.id.user_record_question_view);
    //	//用户头像
    headIconView = (ImageView) root.findViewById(R.id.user_head_icon_view);
    //	//用户性别icon
    sexView = (ImageView) root.findViewById(R.id.user_sex_view);

    //	//用户战绩statistic
    playedGamesView = (TextView) root.findViewById(R.id.had_play_games_view);
    playedTimeView = (TextView) root.findViewById(R.id.play_games_time_view);
    winRateView = (TextView) root.findViewById(R.id.my_win_rate_view);
    bestRankView = (TextView) root.findViewById(R.id.my_best_rank_view);
    bestRankGameIconView = (ImageView) root.findViewById(R.id.best_rank_game_icon_view);
    //	//将点击事件关联到控件
    settingView.setOnClickListener(clickListener);
    userBasicInfoView.setOnClickListener(clickListener);
    recordQuestionView.setOnClickListener(clickListener);
    //	//玩家排行榜
    rankingListView = root.findViewById(R.id.ranking_list_view);
    //"好友约战"处的view
    friendBattleView = root.findViewById(R.id.friend_battle_view);

    //"收徒赚钱"处的view
    getApprenticeView = root.findViewById(R.id.get_apprentice_view);
    //"道具发放"处的view
    rewardPropView = root.findViewById(R.id.reward_prop_view);
    //"消费明细"处的view;
    customDetailView = root.findViewById(R.id.custom_detail_view);
    //"好友约战"处的小红点
    friendBattleRedDotView = root.findViewById(R.id.friend_battle_red_dot_view);

    //"收徒赚钱"处的小红点
    getApprenticeRedDotView = root.findViewById(R.id.get_apprentice_red_dot_view);
    //"转发道具"处的小红点
    forwardPropRedDotView = root.findViewById(R.id.forward_prop_red_dot_view);
    //"消费明细"处的红点view
    customDetailRedDotView = root.findViewById(R.id.custom_detail_red_dot_view);
    //将点击事件和控件关联起来
    rankingListView.setOnClickListener(clickListener);
    friendBattleView.setOnClickListener(clickListener);
    getApprenticeView.setOnClickListener(clickListener);
    rewardPropView.setOnClickListener(clickListener);
    customDetailView.setOnClickListener(clickListener);
    // Called last, once statusBarView is bound. It does nothing if the activity is missing,
    // finishing or destroyed.
    adjustStatusBarHeight();
  }

  /**
   * 处理小红点
   */
  private void initBadges() {
    // The settings dot is shown only when settings and updateSettings exist, an update is
    // available, and UpdateRedPointHelper says the dot should still be shown. Otherwise the dot
    // keeps its layout visibility.
    ClientSettings settings = AppSettingsProvider.getSettings();
    if (settings != null && settings.updateSettings != null){
      if (AppUpdateManager.hasUpdate(settings.updateSettings) && UpdateRedPointHelper.shouldShowRedPoint(getActivity(), settings.updateSettings)) {
        settingRedDotView.setVisibility(View.VISIBLE);
      }
    }
    //已登录时刷新用户信息
    if (AccountManager2.getInstance().isLoggedIn()) {
      // Starts both requests right away. lastProfileRefreshTime is still 0 here, so the first
      // onResume's refreshIfStale starts them again unless a profile response has already arrived.
      refreshAll();
    }
  }

  /**
   * 给字符串的指定区间着色
   *
   * @param sourceString 需要格式化的字符串
   * @param startIndex 开始格式化的位置
   * @param endIndex 格式化结束的位置
   */
  private SpannableString buildColoredSpan(final String sourceString, final int startIndex,
      final int endIndex) {
    // Returns null for an empty source or an index past the end, which clears the TextView. Only
    // start..end is colored: for "已玩游戏\n12" the label takes indices 0–4 and the value is colored
    // from 5 to 7.
    SpannableString spanString = null;
    if (!TextUtils.isEmpty(sourceString)) {
      final int totalLength = sourceString.length();
      if (startIndex <= totalLength && endIndex <= totalLength) {
        spanString = new SpannableString(sourceString);
        spanString.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.color_333333)), startIndex, endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    return spanString;
  }

  /**
   * 更新"已玩游戏"区域
   *
   * @param newData 跟新的数据，参数不可以为null
   */
  private void updatePlayedGamesView(final String newData) {
    // An empty value is only logged and the previous text stays. The next three update methods
    // follow the same pattern, each with its own label.
    if (TextUtils.isEmpty(newData)) {
      Logger.error(TAG, "method updatePlayedGamesView invoke: argument newData can not be null!");
    } else {
      final String prefixText = "已玩游戏\n";
      final String total = prefixText + newData;
      // Passing the prefix length and the total length colors just the value line under the label.
      playedGamesView.setText(buildColoredSpan(total, prefixText.length(), total.length()));
    }
  }

  /**
   * 更新"游戏时长"区域
   *
   * @param newData 跟新的数据，参数不可以为null
   */
  private void updatePlayedTimeView(final String newData) {
    if (TextUtils.isEmpty(newData)) {
      Logger.error(TAG, "method updatePlayedTimeView invoke: argument newData can not be null!");
    } else {
      final String prefixText = "游戏时长\n";
      final String total = prefixText + newData;
      playedTimeView.setText(buildColoredSpan(total, prefixText.length(), total.length()));
    }
  }

  /**
   * 更新"我的胜率"区域
   *
   * @param newData 跟新的数据，参数不可以为null
   */
  private void updateWinRateView(final String newData) {
    if (TextUtils.isEmpty(newData)) {
      Logger.error(TAG, "method updateWinRateView invoke: argument newData can not be null!");
    } else {
      final String prefixText = "我的胜率\n";
      final String total = prefixText + newData;
      winRateView.setText(buildColoredSpan(total, prefixText.length(), total.length()));
    }
  }

  /**
   * 更新"最佳成绩"区域
   *
   * @param newData 跟新的数据，参数不可以为null
   */
  private void updateBestRankView(final String newData, final boolean exist) {
    if (TextUtils.isEmpty(newData)) {
      Logger.error(TAG, "method updateBestRankView invoke: argument newData can not be null!");
    } else {
      final String prefixText = "最好成绩\n";
      // exist decides whether the value goes through the best-score format string. The "--"
      // placeholder used when there is no rank is shown as it is.
      final String total = prefixText + (exist ? formatBestScore(newData) : newData);
      bestRankView.setText(buildColoredSpan(total, prefixText.length(), total.length()));
    }
  }

  /**
   * 格式化最好成绩的数字
   *
   * @param score 需要被格式化的字符串
   */
  private String formatBestScore(final String score) {
    // The format string comes from resources and takes the rank text as its only argument.
    return String.format(
        getResources().getString(R.string.personal_center_best_score_format),
        score);
  }

  /**
   * 更新"游戏图标"区域
   *
   * @param iconUrl 游戏图标的URL
   */
  private void updateBestRankGameIcon(final String iconUrl) {
    if (TextUtils.isEmpty(iconUrl)) {
      Logger.error(TAG, "method updateBestRankGameIconView invoke: argument iconUrl is null!");
    } else {
      // The default header drawable is used as the placeholder until the game icon loads.
      ImageLoader.with(this).load(iconUrl)
          .placeholder(R.drawable.ic_user_header_default)
          .into(bestRankGameIconView);
    }
  }

  /**
   * 更新个人战绩区域
   */
  private void updateBattleInfoView(final UserBattleInfo data) {
    // Stops when the activity is gone, so network callbacks that arrive late do not touch detached
    // views. Otherwise all five statistic views are rewritten together.
    if (!isActivityValid() || data == null) { //视图无效或者参数是null,则无法更新个人信息
      Logger.error(TAG, "method updateBattleInfoView invoke, "
          + "activity or fragment is not valid!");
    } else { //更新视图
      updateBestRankGameIcon(data.getGameIcon());
      updatePlayedGamesView(data.getPlayedGamesString());
      updatePlayedTimeView(data.getPlayedTimeString());
      updateWinRateView(data.getWinRateString());
      // A best rank of zero or below counts as no record. For example, rank 3 goes through the
      // format string, while rank 0 shows "--".
      if (data.getBestRank() > 0) {
        updateBestRankView(data.getBestRankString(), true);
      } else {
        updateBestRankView("--", false);
      }
    }
  }

  /**
   * 保存并更新战绩
   */
  private void saveAndUpdateBattleInfo(final UserBattleInfo userBattleInfo) {
    // The fresh statistics are cached before they are drawn, so loadLocalBattleInfo can fall back
    // to them after a later failed request.
    if (userBattleInfo == null) {
      Logger.error(TAG, "method saveUpdateBattleInfoView invoke, "
          + "argument userBattleInfo is null!");
    } else {
      //更新本地缓存的战绩信息
      AccountManager2.saveBattleInfo(userBattleInfo);
      //更新界面
      updateBattleInfoView(userBattleInfo);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The refresh runs first. Then any clear deferred by a tap on the invite or apprentice card is
    // applied once and its flag is reset.
    this.refreshIfStale();
    if (pendingClearInviteBubble) {
      clearInviteBubble();
      pendingClearInviteBubble = false;
    }
    if (pendingClearApprenticeBubble) {
      clearApprenticeBubble();
      pendingClearApprenticeBubble = false;
    }
    // onPause already reports and clears the flag, so a resume straight after a pause skips the
    // report and only sets the flag back. onStop() also sets it to true.
    if (this.shouldRefreshOnResume.compareAndSet(true, true)) {
      // compareAndSet(true, true) never changes the value; here it only tests whether the flag is
      // currently true.
      this.reportPageReady();
    } else {
      this.shouldRefreshOnResume.set(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    reportPageReady();
    this.shouldRefreshOnResume.set(false);
    // Pending bubble popups are shown once the page is left, and only when getContext() is not null.
    showBubbles();
  }

  /**
   * Takes the bubbles that BubbleManager still holds as pending and passes them to
   * BubblePopupManager with the current context.
   */
  private void showBubbles() {
    //获得所有需要显示的气泡位置
    List<Bubble> bubbleList = BubbleManager.getInstance().getPendingBubbles();
    //显示气泡
    if (getContext() != null){
      BubblePopupManager.getInstance().show(getContext(), bubbleList);
    }
  }

  private void reportPageReady() {
    // Drops a second report within 500 ms. For example, a report at 10000 ms blocks a call at
    // 10300 ms, but a call at 10600 ms sends again.
    if (System.currentTimeMillis() - lastReadyStatTime > 500) {
      StatisticReporter.reportPageView("个人中心",
          "READY",
          null);
      lastReadyStatTime = System.currentTimeMillis();
    }
  }

  //如果需要刷新个人主界面
  private void refreshIfStale() {
    // Redraws the header from the cached user at once. It fetches from the network only if a card
    // was tapped since the last check or at least 1000 ms have passed since the last profile
    // response; a response at 5000 ms and a resume at 5800 ms with no tap skips the requests.
    if (AccountManager2.getInstance().isLoggedIn()) {
      //更新UI
      updateUserInfoView();
      long when = System.currentTimeMillis();
      //判断间隔是否超过时间限制,用户操作后,可以进行刷新
      if (hasUserInteracted || (when - this.lastProfileRefreshTime) >= REFRESH_INTERVAL_MS) {
        // The flag is cleared before the requests start, so one tap forces one extra refresh.
        hasUserInteracted = false;
        refreshAll();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Sets the flag back to true so the resume after a stop reports READY, even though onPause
    // cleared it.
    this.shouldRefreshOnResume.set(true);
  }

  /**
   * 从本地加载个人战绩
   *
   */
  private void loadLocalBattleInfo() {
    //更新区域内个人战绩的信息
    UserBattleInfo localUserBattleInfo = AccountManager2.getBattleInfo();
    // Fallback for both battle-info failure paths. If nothing is cached, it only logs and the
    // views keep their current values.
    if (localUserBattleInfo == null) {
      Logger.error(TAG, "localUserBattleInfoFromLocal method invoke: "
          + "the object of got is null!");
    } else {
      //更新界面
      updateBattleInfoView(localUserBattleInfo);
    }
  }

  /**
   * 刷新用户战绩
   *
   */
  private void refreshUserBattleInfo() {
    // The callbacks act only when the FragmentCallback reports valid. A success without data is
    // handled like a failure: a toast is shown and the cached statistics are drawn.
    ApiProvider.getPersonalApi().getUserBattleInfo()
        .enqueue(new FragmentCallback<Pack<UserBattleInfo>, Fragment>(this) {
      @Override
      public void afterSuccess(Pack<UserBattleInfo> pack, boolean valid) {
        Logger.error(TAG,
            "refreshUserBattleInfo: onResponse" + pack + ", " + pack.httpCode()
                + " ");
        if (valid) {
          if (pack != null && pack.data != null) {
            saveAndUpdateBattleInfo(pack.data);
          } else {
            showNetError(pack);
            loadLocalBattleInfo();
          }
        }
      }

      @Override
      public void afterFailure(Pack<UserBattleInfo> pack, boolean valid) {
        Logger.error(TAG,
            "refreshUserBattleInfo onFailure" + pack + " ");
        if (valid) {
          showNetError(pack);
          loadLocalBattleInfo();
        }
      }
    });
  }

  /**
   * 刷新用户资料
   *
   */
  private void refreshUserProfile() {
    // lastProfileRefreshTime is set on any valid success, with or without data, but never on
    // failure, so a failed request is retried on the next resume.
    ApiProvider.getPersonalApi().getUserProfile()
        .enqueue(new FragmentCallback<Pack<UserProfile>, Fragment>(this) {
      @Override
      public void afterSuccess(Pack<UserProfile> pack, boolean valid) {
        Logger.error(TAG, "refreshUserProfile: onResponse" + pack.toString());
        if (valid) {
          if (pack.data != null) {
            // The view is redrawn from AccountManager2's user, not from pack.data. The new profile
            // is then saved.
            updateUserInfoView();
            saveUserProfile(pack.data);
          } else {
            showNetError(pack);
          }
          //记录刷新的时间
          lastProfileRefreshTime = System.currentTimeMillis();
        }
      }

      @Override
      public void afterFailure(Pack<UserProfile> pack, boolean valid) {
        // Nothing is logged or shown when the response is not valid.
        if (valid) {
          Logger.error(TAG, "refreshUserProfile: onFailure" + pack.toString());
          showNetError(pack);
        }
      }
    });
  }

  /**
   * Starts the profile request and then the statistics request; each callback updates only its own
   * part of the screen.
   */
  private void refreshAll() {
    refreshUserProfile(); //刷新用户基本信息
    refreshUserBattleInfo(); //刷新用户基本战绩
  }

  private void showNetError(Pack pack) {
    String text = getString(R.string.net_error_text);
    // Code and message are appended only when the pack has a non-empty msg. For example, code 500
    // with msg "busy" gives the base text followed by ": 500, busy".
    if (pack != null && !TextUtils.isEmpty(pack.msg)) {
      text = text + ": " + pack.code + ", " + pack.msg;
    }
    ToastUtil.show(getActivity(), text, false);
  }

  private void saveUserProfile(UserProfile newData) {
    // The activity is needed to get the Application that ProfileRepository receives, so the save
    // is skipped if the activity is gone.
    if (!isActivityValid()) {
      return;
    }

    ProfileRepository.save(getActivity().getApplication(), newData);
  }

  /**
   * 更新用户基本信息区域
   *
   */
  private void updateUserInfoView() {
    if (!isActivityValid()) {//如果界面无效
      return;
    }

    // The header is drawn only from AccountManager2's cached user, not from any network response
    // object.
    User user = AccountManager2.getInstance().getUser();

    //更新头像
    ImageLoader.with(this).load(user.getHeadimgurl())
        .placeholder(R.drawable.default_avatar)
        .into(headIconView);
    //更新区域内的性别信息
    int userGender = user.getGender();
    // Gender 1 selects the male icon and 2 the female icon. Any other value leaves the previous
    // icon in place.
    if (userGender == 1) {//性别为男
      sexView.setImageDrawable(getResources().getDrawable(R.drawable.icon_male));
    } else if (userGender == 2) {//性别为女
      sexView.setImageDrawable(getResources().getDrawable(R.drawable.icon_female));
    }
    //更新用户昵称
    String nickname = user.getNickname();
    // The id line below is built from a resource format string with a trailing space before the
    // arrow drawable.
    nicknameView.setText(nickname);
    //更新用户ID
    userIdView.setText(getString(R.string.personal_baiwan_id, user.getUserId()) + " ");
    Drawable drawable = getResources().getDrawable(R.drawable.personal_center_more_arrow);
    int offset = (int) getResources().getDimension(R.dimen.dpx_1);

    // The arrow keeps its intrinsic size, and both its top and bottom bounds move down by dpx_1.
    // setCompoundDrawables needs these bounds set beforehand.
    drawable.setBounds(0, offset, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + offset);
    userIdView.setCompoundDrawables(null, null, drawable, null);
  }

  /**
   * 验证Activity和Fragment是否有效
   */
  private boolean isActivityValid() {
    // All checks must pass: an activity exists, it is neither finishing nor destroyed, and the
    // fragment is added.
    final Activity activity = getActivity();
    return activity != null
        && !activity.isFinishing()
        && !activity.isDestroyed()
        && isAdded();
  }

  //clear invite bubble
  private void clearInviteBubble() {
    // Only when the invite dot is showing does it hide the dot and post a clear_red_msg_count
    // NamedValue on the default EventBus. The bubble is dismissed in either case.
    if (this.friendBattleRedDotView.getVisibility() == View.VISIBLE) {
      setViewVisible(friendBattleRedDotView, false);
      NamedValue nv = new NamedValue("clear_red_msg_count", "");
      org.greenrobot.eventbus.EventBus.getDefault().post(nv);
    }
    BubbleManager.getInstance().dismissBubble(getContext(), "key_invite_bubble");
  }

  /**
   * Hides the apprentice dot if it is showing and always dismisses its bubble. Unlike the invite
   * clear, no event is posted.
   */
  private void clearApprenticeBubble() {
    if (this.getApprenticeRedDotView.getVisibility() == View.VISIBLE) {
      setViewVisible(getApprenticeRedDotView, false);
    }
    BubbleManager.getInstance().dismissBubble(getContext(), "key_apprentice_bubble");
  }

  private void clearBackpackBubble() {
    if (this.forwardPropRedDotView.getVisibility() == View.VISIBLE) {
      setViewVisible(forwardPropRedDotView, false);
    }
    BubbleManager.getInstance().dismissBubble(getContext(), "key_backpack_bubble");
  }

  /**
   * The bubble keys used here must match those passed to showBubble and the cases in
   * updateBubbleView, or a dot and its bubble fall out of step.
   */
  private void clearConsumptionBubble() {
    if (this.customDetailRedDotView.getVisibility() == View.VISIBLE) {
      setViewVisible(customDetailRedDotView, false);
    }
    BubbleManager.getInstance().dismissBubble(getContext(), "key_consumption_bubble");
  }

  public void setShowAddNewIcon(boolean showAddNewIcon) {
    // Calls made while getActivity() is null are ignored, and the previous value stays.
    if (getActivity() == null) {
      return;
    }
    this.showAddNewIcon = showAddNewIcon;
  }

  /**
   * Ignored while getActivity() is null. Otherwise it refreshes like a resume, then marks the update red
   * point as shown.
   */
  public void refresh() {
    if (getActivity() == null) {
      return;
    }
    // Follows the same login check and interval rule as a resume.
    refreshIfStale();
    ClientSettings settings = AppSettingsProvider.getSettings();
    if (settings != null && settings.updateSettings != null) {
      // Only the stored mark changes here; the settings dot already on screen keeps its
      // visibility.
      UpdateRedPointHelper.markRedPointShown(getContext(), settings.updateSettings);
    }
  }

  public void onReset() {
    //nothing to refresh
  }

  private void setViewVisible(View view, boolean visible) {
    // GONE, rather than INVISIBLE, so a hidden dot takes no layout space.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void showInviteBubble(String msgCount, boolean showNewIcon) {
    // showNewIcon is stored only once friendBattleRedDotView is bound, which happens in
    // onViewCreated.
    if (this.friendBattleRedDotView != null) {
      this.showAddNewIcon = showNewIcon;
    }
    showBubble(friendBattleRedDotView, "key_invite_bubble");
  }

  public void showApprenticeBubble(String msgCount) {
    showBubble(getApprenticeRedDotView, "key_apprentice_bubble");
  }

  public void showBackpackBubble(String text) {
    // The text is stored even when getContext() is null. Only showing the dot depends on getContext().
    AppRouter.taskEvent = text;
    if (getContext() != null){
      // showBubble handles a null dot view itself; here the extra context check also keeps the
      // dismiss call from running without a context.
      showBubble(forwardPropRedDotView, "key_backpack_bubble");
    }
  }

  /**
   * Shows the dot, skipping a null view such as one not yet bound. It then dismisses the stored
   * bubble if its end time is at or before the current whole second: endTime 1000 with now at
   * 1000500 ms gives 1000 <= 1000, so the bubble is dismissed. The dot stays visible in either
   * case.
   */
  private void showBubble(View viewId, String key) {
    if (viewId != null) {
      setViewVisible(viewId, true);
    }
    if (!TextUtils.isEmpty(key)) {
      //检测气泡是否过期
      Bubble bubble = BubbleManager.getInstance().getBubble(key);
      if (bubble != null && bubble.getEndTime() <= System.currentTimeMillis() / 1000) {
        BubbleManager.getInstance().dismissBubble(getContext(), key);
      }
    }
  }

  public void updateBubbleView(int bubbleId, int status) {
    // Maps a bubble id to its key and returns early when there is no key or no stored bubble for
    // it.
    String key  = BubbleKeys.keyOf(bubbleId);
    if (TextUtils.isEmpty(key)) {
      return;
    }

    Bubble bubble = BubbleManager.getInstance().getBubble(key);
    if (bubble == null) {
      return;
    }

    //对应个人中心那一栏的红点位置
    View v = null;
    // A key outside these four leaves v null, so nothing changes.
    switch (key) {
      case "key_invite_bubble":
        v = friendBattleRedDotView;
        break;
      case "key_apprentice_bubble":
        v = getApprenticeRedDotView;
        break;
      case "key_backpack_bubble":
        v = forwardPropRedDotView;
        break;
      case "key_consumption_bubble":
        v = customDetailRedDotView;
        break;
    }

    if (v != null) {
      // Status 10001 shows the matching dot and copies the bubble content into its pop_text child.
      // Any other status hides the dot and dismisses the bubble.
      v.setVisibility(status == 10001 ? View.VISIBLE : View.GONE);
      if (status == 10001) {
        TextView textView = (TextView) v.findViewById(R.id.pop_text);
        if (textView != null) {
          textView.setText(bubble.getContent());
        }
      } else {
        BubbleManager.getInstance().dismissBubble(getContext(), key);
      }
    }
  }
}

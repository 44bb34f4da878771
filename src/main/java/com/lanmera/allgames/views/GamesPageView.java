/*
 * Shows one category's games as a list that loads its first page when setData receives a category
 * and fetches further pages as the user scrolls. Loading, content and error states switch through
 * updateState, and tapping the error view repeats the first-page load. Tapping a row goes through
 * the preload helper before launching the game and records a click event, and every page received
 * is also passed to the preload helper.
 */
package com.lanmera.allgames.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.allgames.beans.GameListBean;
import com.lanmera.allgames.beans.GamesListAdapter;
import com.lanmera.allgames.category.GamesApi;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.home2.beans.GameGroup;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.GameLauncher;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.activity.home.view.ViewStubLoader;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.PreloadCallback;

import java.util.List;

public class GamesPageView extends FrameLayout implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rl_list)
    RecyclerView mRvList;

    @BindView(R.id.pb_loading)
    View mLoading;

    @BindView(R.id.vs_alert_layout)
    ViewStub mVsAlert;

    private String mSection;
    private final ViewStubLoader mStateView;

    private final GamesListAdapter mListAdapter;

    private final GamesApi mCategoryApi;

    /**
     * Holds the id of the category shown; set by setData and reused by the retry tap and every
     * load-more request.
     */
    private int mGameId;

    public GamesPageView(Context context) {
        this(context, null);
    }

    public GamesPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.vw_games_list_item, this);
        ButterKnife.bind(this);

        // The state view sits over the list; the view handed to its binder reloads the first page
        // of the current category when tapped.
        mStateView = new ViewStubLoader(mVsAlert)
                .setTarget(mRvList)
                .setBinder(new ViewStubLoader.ViewBinder<Object>() {
                    @Override
                    public void bind(View targetView, Object data) {
                        targetView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGames(mGameId);
                            }
                        });
                    }
                });

        mListAdapter = new GamesListAdapter();
        mRvList.setAdapter(mListAdapter);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(context));

        mListAdapter.setEnableLoadMore(true);
        mCategoryApi = ApiClient.create(GamesApi.class);

        // Registers this view as the load-more listener, so onLoadMoreRequested runs when the list
        // scrolls to its end.
        mListAdapter.setOnLoadMoreListener(this, mRvList);

        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                final Object item = adapter.getItem(position);
                if (item instanceof GamesBean) {
                    // onGameClick decides whether the game can launch now: when it returns true
                    // the game launches at once, and the callback launches it when the helper
                    // reports that a preload finished.
                    boolean launchNow = GamePreloadHelper.onGameClick(view, (GamesBean) item, new PreloadCallback() {
                        @Override
                        public void onPreloadFinished() {
                            GameLauncher.launchGame(getContext(), (GamesBean) item);
                        }
                    });
                    if (launchNow) {
                        GameLauncher.launchGame(getContext(), (GamesBean) item);
                    }

                    StatisticRecord record = new StatisticRecord.Builder()
                            .setStockId(String.valueOf(((GamesBean) item).getGameId()))
                            .setStockName(((GamesBean) item).getGameTitle())
                            .setSection(mSection)
                            .setPage("全部游戏页")
                            .setStockType("game")
                            .build();
                    // The click record carries the game id, title and current section and goes to
                    // the dispatcher's deferred reporting.
                    StatisticDispatcher.reportEventLater(record);
                }
            }
        });
    }

    public void setSection(String section) {
        mSection = section;
        mListAdapter.setStatSection(section);
    }

    /**
     * A null category is ignored and starts no request.
     */
    public void setData(GameGroup category) {
        if (category != null) {
            mGameId = category.getId();
            loadGames(category.getId());
        }
    }

    private void loadGames(int categoryId) {
        showLoading();

        // The first page always starts at offset 0 with size 10.
        mCategoryApi.getCategoryGames(categoryId, 0, 10).enqueue(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((GameListBean) data);
            }

            @Override
            public void onFailure(Object data) {
                handleFailure((GameListBean) data);
            }

            public void handleResponse(GameListBean data) {
                // A null response, data wrapper or group each shows the error view; only a
                // complete group is preloaded and shown.
                if (data == null) {
                    showError();
                } else {
                    GameListBean.DataBeanX dataBeanX = data.getData();
                    if (dataBeanX == null) {
                        showError();
                    } else {
                        GameGroup gameBean = dataBeanX.getData();
                        if (gameBean == null) {
                            showError();
                        } else {
                            GamePreloadHelper.preloadGroup(gameBean);
                            showGames(gameBean.getGames());
                        }
                    }
                }
            }

            public void handleFailure(GameListBean data) {
                showError();
            }
        });
    }

    private void showError() {
        updateState(LoadState.Error);
    }

    private void showGames(List<GamesBean> games) {
        // State switches before the rows are replaced; setNewData drops any rows already loaded,
        // so a retry starts over from the first page.
        updateState(LoadState.Success);
        mListAdapter.setNewData(games);
    }

    private void showLoading() {
        updateState(LoadState.Loading);
    }

    @Override
    public void onLoadMoreRequested() {
        mListAdapter.notifyLoadMoreToLoading();

        // The offset is the number of rows already held: after a first page of 10 rows the next
        // request asks for offset 10, size 10, and the one after that for offset 20.
        mCategoryApi.getCategoryGames(mGameId, mListAdapter.getData().size(), 10).enqueue(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleMoreResponse((GameListBean) data);
            }

            @Override
            public void onFailure(Object data) {
                handleMoreFailure((GameListBean) data);
            }

            public void handleMoreResponse(GameListBean data) {
                // A null at any level or an empty game list ends load-more, so the footer stops
                // requesting; otherwise the games are preloaded, appended and the load is marked
                // complete.
                if (data == null || data.getData() == null || data.getData().getData() == null ||
                        data.getData().getData().getGames() == null ||
                        data.getData().getData().getGames().isEmpty()) {
                    mListAdapter.loadMoreEnd();
                } else {
                    GamePreloadHelper.preloadGroup(data.getData().getData());
                    mListAdapter.addData(data.getData().getData().getGames());
                    mListAdapter.loadMoreComplete();
                }
            }

            public void handleMoreFailure(GameListBean data) {
                // Goes to the adapter's override, which also shows the network toast.
                mListAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Sets visibility for the given state: Loading hides the list behind the spinner, and Error
     * keeps the list visible while revealing the state view.
     */
    private void updateState(LoadState state) {
        switch (state) {
            case Success:
                mRvList.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mStateView.hide();
                break;
            case Loading:
                mRvList.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mStateView.hide();
                break;
            case Error:
                mRvList.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mStateView.reveal();
                break;
            default:
                break;
        }
    }

    private enum LoadState {
        Loading, Error, Success
    }
}

/*
 * Shows the home list in a three-column grid and asks the presenter to load data on every resume.
 * It switches the screen between a spinner, the list and an error stub through switchState, and
 * loadState stops a second load from starting while one is already running. Tapping a game item
 * runs a preload check, then launches the game and queues a statistics record. Views must be bound
 * before setupStateLayout and the adapter are built, so the order in onViewCreated matters.
 */
package com.lanmera.home2;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmera.common.util.Logger;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.items.GameItem;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.utils.GameLauncher;
import com.lanmera.home2.utils.HomeListAdapter;
import com.lanmera.home2.utils.HomePresenter;
import com.lanmera.home2.utils.HomeView;
import com.lanmera.home2.utils.Presenter;
import com.lanmera.home2.utils.TabType;
import com.lanmera.statistic.StatisticDispatcher;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.ui.activity.home.view.ViewStubLoader;
import com.lanmera.util.preload.GamePreloadHelper;
import com.lanmera.util.preload.PreloadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentV2 extends BaseHomeFragment implements HomeView {
    private enum LoadState {
        Error, Loading, Success
    }

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.pb_loading)
    View mLoadingView;
    @BindView(R.id.vs_alert_layout)
    ViewStub mVsErrorStub;

    private Unbinder unbinder;
    private ViewStubLoader stateLayout;
    private HomeListAdapter adapter;
    private Presenter presenter;
    /**
     * Null until the first switchState call, so the first requireData always starts a load.
     */
    private LoadState loadState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_v2, container, false);
    }

    /**
     * Starts a load unless loadState is Loading. loadState is changed only by switchState, and the
     * show methods below call switchState.
     */
    private void requireData() {
        if (loadState != LoadState.Loading) {
            Logger.debug("<home>", "requireData: tabFragment");
            StatisticReporter.reportPageView("主页", "READY", null);
            presenter.loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // HomePresenter receives this fragment as its HomeView. setPresenter can later replace it.
        presenter = new HomePresenter(this);
        unbinder = ButterKnife.bind(this, view);
        // Needs mVsErrorStub and mRvList, so it must run after ButterKnife.bind.
        setupStateLayout();

        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvList.setHasFixedSize(true);
        // A new view gets a new adapter: an adapter binds to one list only.
        adapter = new HomeListAdapter();
        adapter.bindToRecyclerView(mRvList);
        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                // Uses the fragment's adapter field, because the callback's own adapter parameter
                // shadows the name.
                HomeItem homeItem = TabFragmentV2.this.adapter.getItem(position);
                if (homeItem instanceof GameItem) {
                    final GamesBean game = ((GameItem) homeItem).getGame();
                    if (game != null) {
                        // If onGameClick returns true, the game launches at once; otherwise the
                        // callback passed here launches it once preloading finishes.
                        if (GamePreloadHelper.onGameClick(view, game, new PreloadCallback() {
                                @Override
                                public void onPreloadFinished() {
                                    GameLauncher.launchGame(getContext(), game);
                                }
                            })) {
                            GameLauncher.launchGame(getContext(), game);
                        }

                        // The subpage entry is added only for items that carry a sort type: HOT
                        // maps to one label and every other type maps to the other.
                        HashMap<String, String> ext = new HashMap<>();
                        TabType sortType = ((GameItem) homeItem).getSortType();
                        if (sortType != null) {
                            ext.put("subpage", sortType == TabType.HOT ? "最热" : "最新");
                        }
                        // Stock type is "btn" for items with a sort type and "game" otherwise, so
                        // a GameTwoLineItem, whose sort type is null, reports "game" with an empty
                        // ext map.
                        StatisticDispatcher.reportEventLater(new StatisticRecord.Builder()
                                .setSection(((GameItem) homeItem).getTitle())
                                .setPosition(((GameItem) homeItem).getRank())
                                .setStockName(game.getGameTitle())
                                .setStockId(String.valueOf(game.getGameId()))
                                .setStockType(sortType != null ? "btn" : "game")
                                .setPage("主页")
                                .setExt(ext)
                                .build());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        Logger.debug("<home>", "onResume: ");
        super.onResume();
        // Every resume reloads, unless a load is still running.
        requireData();
    }

    private void setupStateLayout() {
        // The error view replaces mRvList when revealed, and tapping it retries through
        // requireData.
        stateLayout = new ViewStubLoader(mVsErrorStub)
            .setTarget(mRvList)
            .setBinder(new ViewStubLoader.ViewBinder<Object>() {
                @Override
                public void bind(View v, Object data) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requireData();
                        }
                    });
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null only if onViewCreated never ran for this view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void setDataInAdapter(final List<HomeItem> items) {
        Logger.debug("<home>", "setDataInAdapter: " + items);
        adapter.setNewData(items);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showItems(final List<HomeItem> homeItems) {
        Logger.debug("<home>", "show success view");
        switchState(LoadState.Success);
        setDataInAdapter(homeItems);
    }

    @Override
    public void showTabGroups(TabType currentTab, Map<TabType, List<HomeItem>> groupsMap) {
        // The current tab is set before the groups are handed over.
        adapter.setCurrentTab(currentTab);
        adapter.putGroups(groupsMap);
    }

    @Override
    public void showLoading() {
        Logger.debug("<home>", "showLoadingView: ");
        switchState(LoadState.Loading);
    }

    @Override
    public void showError() {
        Logger.debug("<home>", "showFailView: ");
        switchState(LoadState.Error);
    }

    @Override
    public boolean isActive() {
        // getActivity() is checked for null before the second call dereferences it.
        boolean isValid = (getActivity() != null) && !isDetached() && !getActivity().isDestroyed();
        Logger.debug("<home>", "isValid: " + isValid);
        return isValid;
    }

    /**
     * Records the state first, then sets the visibility of the list, the spinner and the error
     * stub.
     */
    private void switchState(LoadState state) {
        loadState = state;
        switch (state) {
            case Loading:
                // items already on screen stay visible instead of the spinner
                if (hasItems()) {
                    // The recursive call sets loadState to Success, which is why the next line
                    // sets it back.
                    switchState(LoadState.Success);
                    // still loading: requireData starts no second load meanwhile
                    loadState = LoadState.Loading;
                } else {
                    mRvList.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    stateLayout.hide();
                }
                break;
            case Error:
                mRvList.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                stateLayout.reveal();
                break;
            case Success:
                mRvList.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                stateLayout.hide();
                break;
        }
    }

    /**
     * Counts the child views laid out in the list, not the adapter's data, so data that is not yet
     * laid out counts as empty.
     */
    private boolean hasItems() {
        return mRvList.getChildCount() > 0;
    }
}

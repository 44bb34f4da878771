/*
 * Home tab page showing a header bound to the activity's shared HomeStats above a child content
 * fragment chosen by tab type: 2 gives TabFragmentV2 and 1 gives CoinRaceFragment. Lazy load,
 * visibility, refresh and init-data calls are forwarded to that child. The hidden and refresh
 * calls are forwarded only when the child implements RefreshableTab. The two factory methods
 * differ in what they store in the arguments: a content span count or a URL to load.
 */
package com.lanmera.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiwan.pk.R;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.home2.TabFragmentV2;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.personal.model.UserProfile;
import com.lanmera.ui.activity.home.coinrace.CoinRaceFragment;
import com.lanmera.ui.activity.home.view.BaseHomeFragment;
import com.lanmera.ui.activity.home.view.HomeDataPresenter;
import com.lanmera.ui.activity.home.view.HomeHeaderPresenter;
import com.lanmera.ui.activity.home.view.HomeStats;
import com.lanmera.ui.activity.home.view.TabFragHeaderView;

/**
 * 带 Header 的 TabFragment
 */

public class HomeTabFragment extends com.lanmera.ui.activity.home.view.BaseHomeFragment {

    private static final String TAG = HomeTabFragment.class.getSimpleName();
    private TabFragHeaderView headerView;
    private HomeDataPresenter headerPresenter;
    protected int spanCount;
    protected String loadUrl;
    private BaseHomeFragment contentFragment;
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Stores span count and tab type in the arguments, so they survive recreation of the fragment.
     */
    public static HomeTabFragment newInstance(int tabType, int spanCount) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putInt("contentSpanCount", spanCount);
        args.putInt("tabType", tabType);
        fragment.setArguments(args);
        return fragment;
    }
    public static HomeTabFragment newUrlInstance(int tabType, String url) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        args.putString("load_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Span count defaults to 1 and loadUrl to null when the factory did not store them,
            // e.g. after newUrlInstance spanCount is 1.
            spanCount = bundle.getInt("contentSpanCount", 1);
            loadUrl = bundle.getString("load_url");
        }
        // Any tab type other than 1 or 2 leaves contentFragment null.
        if (this.tabType == 2) {
            contentFragment = new TabFragmentV2();
        } else if (this.tabType == 1) {
            contentFragment = CoinRaceFragment.newInstance();
        }
        setStatusBarLight();
    }

    private void setStatusBarLight() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            StatusBarUtils2.setLightStatusBar(activity.getWindow(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_header_frag, container, false);
        headerView = (TabFragHeaderView) view.findViewById(R.id.header);
        bindHeaderPresenter();
        // The child goes into R.id.container through the child fragment manager, so its lifecycle
        // follows this fragment's.
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.container, contentFragment);
        ft.commit();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A second transaction marks the child shown once the view exists.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(contentFragment);
        ft.commit();
    }

    @Override
    public void onLazyLoad() {
        // Forwards lazy load to the child, then copies coin and cash from the cached profile into
        // the activity's HomeStats, which the header observes.
        super.onLazyLoad();
        if (contentFragment != null) {
            contentFragment.onLazyLoad();
        }
        refreshCoinAndCash();
    }

    private void refreshCoinAndCash() {
        UserProfile profile = ProfileRepository.getProfile();
        if (profile != null) {
            android.support.v4.app.FragmentActivity activity = getActivity();
            if (activity instanceof HomePageActivity) {
                HomeStats mHomeStats = ((HomePageActivity) activity).getHomeStats();
                if (mHomeStats != null) {
                    mHomeStats.setCoins(profile.coin);
                    // Cash goes in as its string form through concatenation.
                    mHomeStats.setCashText("" + profile.cash);
                }
            }
        }
    }

    @Override
    public boolean needsRefresh() {
        // False when no child exists; otherwise the child decides.
        return contentFragment == null ? false : contentFragment.needsRefresh();
    }

    @Override
    public void onTabVisible() {
        if (contentFragment != null) {
            contentFragment.onTabVisible();
        }
    }

    @Override
    public void onTabHidden() {
        if (contentFragment instanceof RefreshableTab) {
            ((RefreshableTab) contentFragment).onTabHidden();
        }
    }

    @Override
    public void onRefreshData() {
        if (contentFragment instanceof RefreshableTab) {
            ((RefreshableTab) contentFragment).onRefreshData();
        }
    }

    @Override
    public void onInitData() {
        if (contentFragment != null && contentFragment instanceof BaseHomeFragment) {
            contentFragment.onInitData();
        }
    }

    /**
     * HomeHeaderPresenter drives the header view, and HomeDataPresenter holds it together with the
     * HomeStats data. HomeDataPresenter also observes HomeStats so changes reach the header, and
     * it receives the header presenter's events as its listener. Nothing is wired unless the host
     * is a HomePageActivity with non-null stats.
     */
    private void bindHeaderPresenter() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity instanceof HomePageActivity) {
            HomeStats homeStats = ((HomePageActivity) activity).getHomeStats();
            if (homeStats != null) {
                HomeHeaderPresenter presenter = new HomeHeaderPresenter();
                presenter.bindViews(headerView);
                headerPresenter = new HomeDataPresenter();
                headerPresenter.setHeader(presenter);
                headerPresenter.setData(homeStats);
                homeStats.addObserver(headerPresenter);
                presenter.setListener(headerPresenter);
            }
        }
    }
}

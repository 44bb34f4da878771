/*
 * Shows every game category as a tab over a pager of game lists, opening on a requested category.
 * onCreate binds the views, links the pager to its adapter and the tabs, reads the requested id
 * from the intent and starts the category fetch. The fetch callback sorts the categories, hands
 * them to the pager adapter and moves to the matching page. reportPageStatistic switches between
 * the loading, content and error views, and tapping the error view runs the fetch again.
 */
package com.lanmera.allgames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiwan.pk.R;
import com.lanmera.allgames.beans.GameCategories;
import com.lanmera.allgames.beans.GamesPageAdapter;
import com.lanmera.allgames.category.GamesApi;
import com.lanmera.allgames.views.tablayoutext.TabLayoutExt;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.home2.beans.GameGroup;
import com.lanmera.ui.activity.StatusBarActivity;
import com.lanmera.ui.activity.home.view.ViewStubLoader;

import java.util.Collections;
import java.util.List;

public class AllGamesActivity extends StatusBarActivity {

    /**
     * Starts this screen with initId stored under "extra_init_id"; readInitId reads it back and
     * findInitPosition uses it to choose the first page.
     */
    public static void start(Context context, int initId) {
        Intent intent = new Intent(context, AllGamesActivity.class);
        intent.putExtra("extra_init_id", initId);
        context.startActivity(intent);
    }

    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    @BindView(R.id.tl_tabs)
    TabLayoutExt mTlTabs;

    @BindView(R.id.pb_loading)
    View mLoading;

    @BindView(R.id.vs_alert_layout)
    ViewStub mVsAlert;

    private ViewStubLoader mStateView;

    private final GamesPageAdapter mPageAdapter = new GamesPageAdapter();

    /**
     * Id of the category to open first; it stays 0 when the intent lacks the extra.
     */
    private int mInitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_games);
        ButterKnife.bind(this);
        // The state view wraps the alert stub and targets the pager; its binder makes the view it
        // is given re-run the category fetch when tapped, which is the retry path after a failure.
        mStateView = new ViewStubLoader(mVsAlert)
                .setTarget(mVpContent)
                .setBinder(new ViewStubLoader.ViewBinder<Object>() {
                    @Override
                    public void bind(View targetView, Object data) {
                        targetView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initBackPressState();
                            }
                        });
                    }
                });


        mVpContent.setAdapter(mPageAdapter);
        // Tabs are linked after the adapter is set, so their titles come from the adapter's
        // getPageTitle.
        mTlTabs.setupWithViewPager(mVpContent);
        // The id is read before the fetch starts, so findInitPosition has it when the response
        // arrives.
        readInitId();
        initBackPressState();
    }

    private void readInitId() {
        if (getIntent() != null) {
            mInitId = getIntent().getIntExtra("extra_init_id", 0);
        }
    }

    private void initBackPressState() {
        reportPageStatistic(PageState.Loading);
        ApiClient.create(GamesApi.class)
                .getAllTypes()
                .enqueue(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCategories((GameCategories) data);
                    }

                    @Override
                    public void onFailure(Object data) {
                        handleFailure((GameCategories) data);
                    }

                    // Only a non-null response holding a non-empty category list counts as
                    // success; a null at any level or an empty list falls through to
                    // handleFailure(null) and shows the error view.
                    public void handleCategories(GameCategories data) {
                        if (data != null && data.getData() != null) {
                            if (data.getData().getData() != null && !data.getData().getData().isEmpty()) {
                                reportPageStatistic(PageState.Success);
                                List<GameGroup> categories = data.getData().getData();
                                // Sorted in place by GameGroup's own ordering before the adapter
                                // and the position search see the list, so page indexes and the
                                // index from findInitPosition agree.
                                Collections.sort(categories);
                                mPageAdapter.setData(categories);
                                int position = findInitPosition(categories);
                                // Jumps without animation; selectTab then selects the same index
                                // on the tab strip.
                                mVpContent.setCurrentItem(position, false);
                                selectTab(position);
                                return;
                            }
                        }
                        handleFailure(null);
                    }

                    public void handleFailure(GameCategories data) {
                        reportPageStatistic(PageState.Fail);
                    }
                });
    }

    // Posted so the tab is selected after the tab layout has been populated from the pager.
    private void selectTab(final int tabIndex) {
        mVpContent.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutExt.Tab tab = mTlTabs.getTabAt(tabIndex);
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    /**
     * Returns the index of the first category whose id equals mInitId, or 0 when none matches. For
     * ids [3, 7, 9] and mInitId 7 the result is 1; for mInitId 5 it is 0, the first page.
     */
    private int findInitPosition(List<GameGroup> categories) {

        if (!categories.isEmpty()) {
            for (int index = 0; index < categories.size(); index++) {
                if (categories.get(index).getId() == mInitId) {
                    return index;
                }
            }
        }
        return 0;
    }

    @Override
    protected void applyStatusBar() {
        // Base status-bar setup runs first, then the mode is set with the flag true for this
        // screen.
        super.applyStatusBar();
        StatusBarUtils2.setStatusBarMode(this, true);
    }

    @OnClick(R.id.go_back)
    public void goback() {
        finish();
    }

    /**
     * Sets visibility for the given state: Loading shows only the spinner, Success shows tabs and
     * pager, Fail hides all three and reveals the state view. Every branch sets all four views, so
     * nothing from an earlier state stays on screen.
     */
    private void reportPageStatistic(PageState state) {
        switch (state) {
            case Loading:
                mTlTabs.setVisibility(View.GONE);
                mVpContent.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mStateView.hide();
                break;
            case Success:
                mTlTabs.setVisibility(View.VISIBLE);
                mVpContent.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mStateView.hide();
                break;
            case Fail:
                mTlTabs.setVisibility(View.GONE);
                mVpContent.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mStateView.reveal();
                break;
            default:
                break;
        }
    }

    private enum PageState {
        Loading, Fail, Success
    }
}

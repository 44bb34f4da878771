/*
 * One tab of a strategy screen. The constructor adds a header to the grid, labelled with the tag
 * and, for entry types 1 to 3, a leading icon. It also adds a hidden list to the parent, whose
 * rows come from ListItemFactory. Opening a tab with no strategy entry selects its header, shows
 * its list and loads a page if none has been loaded. Opening a tab with an entry reports a
 * referral code and launches the entry's link instead. Results reaching onSuccess feed the adapter
 * and the StrategyListener; results reaching onFailed feed only the adapter.
 */
package com.vivo.assist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.f.minigrid.MiniGridLayout;
import com.f.presenter.ViewPresenter;
import com.vivo.assist.data.StrategyApi;
import com.vivo.assist.data.StrategyEntry;
import com.vivo.assist.data.StrategyListResult;
import com.vivo.unionsdk.CommonUtils;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandLauncher;
import com.vivo.unionsdk.net.PageLoader;
import com.vivo.unionsdk.net.PagedDataSource;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestError;
import com.vivo.unionsdk.report.DataReporter;
import com.vivo.unionsdk.ui.ListEventListener;
import com.vivo.unionsdk.ui.ListSetup;
import com.vivo.unionsdk.ui.LoaderAdapter;
import com.vivo.unionsdk.ui.ScrollHost;
import com.vivo.unionsdk.ui.ScrollableView;
import com.vivo.unionsdk.ui.UnionListView;

import java.util.HashMap;
import java.util.List;

public final class StrategyListHolder extends ViewPresenter implements PagedDataSource {
    private ScrollHost host;
    private String tag;
    private Activity activity;
    private PageLoader loader;
    private UnionListView listView;
    /**
     * Null for a tag tab with its own list; non-null for a link tab that opens a page instead.
     */
    StrategyEntry strategy;
    private View headerView;
    private LoaderAdapter adapter;
    /**
     * Key sent with every list request, report and launch from this tab.
     */
    private String pageKey;
    /**
     * Receives header taps and the items of each loaded page.
     */
    StrategyListener listener;

    public StrategyListHolder(Activity context, ViewGroup parent, MiniGridLayout grid, ScrollHost host,
                              String tag, String pageKey, StrategyListener listener,
                              AbsListView.OnScrollListener listScrollListener,
                              StrategyEntry strategy) {
        super(parent);

        this.activity = context;
        this.tag = tag;
        this.host = host;
        this.pageKey = pageKey;
        this.listener = listener;
        this.strategy = strategy;

        View stretchItem = ResourceHelper.inflateLayout(
                "vivo_strategy_list_header_item", grid);
        stretchItem.setTag(tag);

        TextView headerIconView = (TextView) stretchItem;
        Drawable imgDrawable = null;
        if (this.strategy != null) {
            // Type "1", "2" or "3" picks a drawable; any other type or a null entry leaves the
            // label as plain text.
            if ("1".equals(this.strategy.getType())) {
                imgDrawable = ResourceHelper.getDrawable("vivo_strategy_header_item_hot");
            } else if ("2".equals(this.strategy.getType())) {
                imgDrawable = ResourceHelper.getDrawable("vivo_strategy_header_item_db");
            } else if ("3".equals(this.strategy.getType())) {
                imgDrawable = ResourceHelper.getDrawable("vivo_strategy_header_item_tools");
            }
        }
        if (imgDrawable != null) {
            // Bounds must be set before the span measures itself, since IconImageSpan uses the
            // right edge as its width.
            imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
                    imgDrawable.getMinimumHeight());
            // The three placeholder characters "img" at 0 to 3 are drawn as the icon and the tag
            // follows them, e.g. tag "Boss" shows the icon then "Boss".
            SpannableStringBuilder SpannableStringBuilder = new SpannableStringBuilder(
                    "img");
            SpannableStringBuilder.append(tag);
            SpannableStringBuilder.setSpan(new IconImageSpan(this, imgDrawable), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            headerIconView.setText(SpannableStringBuilder);
        } else {
            headerIconView.setText(tag);
        }

        headerView = stretchItem;
        grid.addView(headerView);
        ((TextView) headerView).setOnClickListener(new HeaderClickListener(this));

        listView = new UnionListView(parent.getContext());
        listView.setOnScrollListener(listScrollListener);

        // Lists start hidden; showList makes one visible when its tab opens, and deselect hides it
        // again.
        listView.setVisibility(View.GONE);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The loader is built over this data source and the adapter over the loader, so list rows
        // and page requests share one loader.
        loader = new PageLoader(this);
        adapter = new LoaderAdapter(loader, new ListItemFactory(this));
        listView.setAdapter(adapter);

        ListSetup viewAdapter = listView.bindHost(host);
        viewAdapter.setupHeader();
        viewAdapter.setupFooter();
        viewAdapter.setupContent();

        parent.addView(listView);
    }

    public final void openStrategy() {
        if (strategy == null) {
            headerView.setSelected(true);
            showList();
            // A page index above 0 skips the load, so reopening a tab whose loader has already
            // advanced keeps its rows.
            if (loader.getPageIndex() <= 0) {
                loader.load(true);
            }
        } else {
            String appRefer = "";
            // Types 1 to 3 report 103 to 105; any other type reports an empty code.
            if ("1".equals(this.strategy.getType())) {
                appRefer = "103";
            } else if ("2".equals(this.strategy.getType())) {
                appRefer = "104";
            } else if ("3".equals(this.strategy.getType())) {
                appRefer = "105";
            }
            DataReporter.report(this.activity, appRefer, "--", this.pageKey,
                    null);
            HashMap params = new HashMap();
            // Command 1 receives the entry's link and title as h5_link and title, under this tab's
            // page key.
            params.put("h5_link", this.strategy.getLink());
            params.put("title", this.strategy.getTitle());
            CommandLauncher.launch(this.activity, 1, this.pageKey, params);
        }
    }

    public final void deselect() {
        // Deselecting clears the header's selected state and hides the list but keeps the loaded
        // rows.
        headerView.setSelected(false);
        hideList();
    }

    public final void showList() {
        listView.setVisibility(View.VISIBLE);
    }

    public final void hideList() {
        listView.setVisibility(View.GONE);
    }

    public final void attachList() {
        host.attach((ScrollableView) listView);
    }

    public final void setListener(ListEventListener listener) {
        listView.setEventListener(listener);
    }

    @Override
    protected final void onViewReady(View view) {
    }

    @Override
    protected final void onDataBind(Object data) {
    }

    @Override
    public final void requestData(HashMap params) {
        // The localized "all" label is sent as the fixed id "stregty_all_tag"; any other tag is
        // sent as it is.
        String tagId = tag;
        if (ResourceHelper.getString("vivo_stratery_tag_all").equals(tag)) {
            tagId = "stregty_all_tag";
        }
        // Requests the loader's current page index, with the loader as the response callback.
        StrategyApi.requestStrategyList(context, pageKey,
                CommonUtils.getAppParam(context, pageKey), tagId, loader.getPageIndex(), loader);
    }

    @Override
    public final void onFailed(RequestError err) {
        adapter.onLoadFailed(err);
    }

    @Override
    public final void onSuccess(ParsedEntity result) {
        // The adapter is filled before the listener is told; result must be a StrategyListResult,
        // or the cast throws.
        adapter.onLoadSucceeded(result);
        StrategyListResult listResult = (StrategyListResult) result;
        List data = listResult.getItems();
        listener.onListLoaded(data);
    }
}

/*
 * Shows one round's ranking as a paged list, with the viewing user's own rank in a header block.
 * onViewCreated builds the views, reads the round placed in the arguments by newInstance, and asks
 * for page 0. Later pages are requested when scrolling reaches the footer row or when the footer
 * is tapped. bindPresenters, showRanks and the adapter share currentPage, totalPages and
 * loadingMore: loadingMore allows one request in flight, and reaching the last page stops further
 * requests. The load-state callbacks use the base full-screen states only while no rows are
 * loaded; otherwise they write the state into the footer.
 */
package com.lanmera.championship.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.mvp.base.LoadDataView;
import com.lanmera.base.mvp.base.MvpFragment;
import com.lanmera.util.transform.CircleCrop2;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MvpFragment implements RankContract.RankListViewContract {
    private RankAdapter adapter;
    private RecyclerView recyclerView;
    private ViewStub emptyView;
    /**
     * Taken from the last non-empty page. Together with currentPage, it decides when
     * bindPresenters shows the end text.
     */
    private int totalPages;
    /**
     * -1 means no page has loaded. bindPresenters asks for the page after it, so the first request
     * asks for page 0.
     */
    private int currentPage = -1;
    /**
     * Null until setRound runs. Without a round, bindPresenters sends no request.
     */
    private RoundsInfo.Round round;
    private TextView rankText;
    private ImageView headerImage;
    private TextView nameText;
    private TextView scoreText;
    private View userLayout;
    private RankContract.RankListPresenterContract presenter = new RankListPresenter();

    @Override
    protected void registerPresenters(PresenterBinder presenterBinder) {
        presenterBinder.bind(presenter, this);
    }

    @Override
    public void showLoadingView() {
        // The footer shows the loading text only once rows exist. Before the first page, this does
        // nothing.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.setFooterText(getString(R.string.loading));
        }
    }

    @Override
    public void hideLoadingView() {
        // The page request has ended, whatever its outcome.
        adapter.loadingMore = false;
    }

    @Override
    public View.OnClickListener getRetryListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public LoadDataView getLoadView() {
        return null;
    }

    @Override
    public void initLoadView() {
        super.initLoadView();

        recyclerView = (RecyclerView) getView().findViewById(R.id.recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);
        // The scroll listener needs this same layout manager to find the last visible row.
        adapter.addScrollListener(recyclerView, layoutManager);
        rankText = (TextView) getView().findViewById(R.id.rank_text);
        headerImage = (ImageView) getView().findViewById(R.id.header);
        nameText = (TextView) getView().findViewById(R.id.name);
        scoreText = (TextView) getView().findViewById(R.id.score);
        rankText.setVisibility(View.VISIBLE);
        emptyView = (ViewStub) getView().findViewById(R.id.empty_view);
        userLayout = getView().findViewById(R.id.user_layout);
    }

    /**
     * Filled from the first response that carries it and never replaced, so the header block is
     * filled at most once per fragment.
     */
    private RankResponse.UserRank userRank;

    @Override
    public void showRanks(RankResponse rankResponse) {
        if (rankResponse != null) {
            if (userRank == null) {
                userRank = rankResponse.getUserRankInfo();
                if (userRank != null) {
                    // A rank of -1 hides the whole user block, and any other value fills it in.
                    if (userRank.getRank() == -1) {
                        userLayout.setVisibility(View.GONE);
                    } else {
                        rankText.setText(userRank.getRank() + "");
                        ImageLoader.with(headerImage.getContext()).load(userRank.getAvatarUrl()).transform(new CircleCrop2(headerImage.getContext())).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(headerImage);
                        nameText.setText(userRank.getNickName());
                        scoreText.setText(userRank.getGameScore() + "");
                    }
                }
            }
            // Only a non-empty page updates currentPage and totalPages. An empty or missing page
            // shows the empty view while no rows are loaded and leaves the paging state as it was.
            if (rankResponse.getPagination() != null && rankResponse.getPagination().getData() != null && rankResponse.getPagination().getData().size() > 0) {
                // Example: pageNo 0 with totalPageCount 3 sets currentPage to 0, so the next
                // request asks for page 1. Once page 2 arrives, bindPresenters shows the end text
                // instead of requesting.
                currentPage = rankResponse.getPagination().getPageNo();
                totalPages = rankResponse.getPagination().getTotalPageCount();
                adapter.addRankItems(rankResponse.getPagination().getData());
                recyclerView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (!hasItems()) {
                recyclerView.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showError(String s) {

    }

    private boolean hasItems() {
        // getItemCount is 0 only while rankItems is null, so this becomes true once any page has
        // added rows.
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public void showContent() {
        // With no rows the base content state applies. With rows, only the footer text changes.
        if (!hasItems()) {
            super.showContent();
        } else if (adapter != null) {
            adapter.setFooterText(getString(R.string.load_more));
        }
    }

    @Override
    public void hideContent() {
        if (!hasItems()) {
            super.hideContent();
        }
    }

    @Override
    public void showFailed() {
        if (!hasItems()) {
            super.showFailed();
        } else if (adapter != null) {
            adapter.setFooterText(getString(R.string.load_failed));
        }
    }

    @Override
    public void hideFailed() {
        super.hideFailed();
    }

    /**
     * Its rows are the loaded rank items followed by one footer row. The footer exists only once
     * there are items.
     */
    private class RankAdapter extends RecyclerView.Adapter {
        private final int rankType = 0, footerType = 1;
        private List<RankResponse.Pagination.RankItem> rankItems;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindHolder((BaseViewHolder2) holder, position);
        }

        void addRankItems(List<RankResponse.Pagination.RankItem> rankItems) {
            // Items are appended in arrival order, and a null or empty batch changes nothing.
            if (rankItems != null && rankItems.size() != 0) {
                if (this.rankItems == null) {
                    this.rankItems = new ArrayList<RankResponse.Pagination.RankItem>();
                }
                this.rankItems.addAll(rankItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? footerType : rankType;
        }

        // the last position holds the footer
        private boolean isFooterPosition(int position) {
            // Example: with 20 items getItemCount is 21, so position 20 is the footer.
            return position >= getItemCount() - 1;
        }

        private void loadMoreData() {
            // Goes through bindPresenters, which checks for the last page and for a request
            // already in flight.
            RankFragment.this.bindPresenters();
        }

        private boolean loadingMore;

        private void addScrollListener(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The next page is requested when scrolling goes idle, loadingMore is false,
                    // and findLastVisibleItemPosition() + 1 equals the row count, footer included.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && layoutManager.findLastVisibleItemPosition() + 1 == getItemCount()) {
                        loadMoreData();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fires while scrolling with loadingMore set and the footer in view.
                    // bindPresenters then sends no request and can only set the end text.
                    if (loadingMore && layoutManager.findLastVisibleItemPosition() + 1 == getItemCount()) {
                        loadMoreData();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The +1 is the footer, which is counted only when items exist.
            return rankItems == null ? 0 : rankItems.size() + 1;
        }

        /**
         * The most recently created footer holder. setFooterText writes to it and does nothing
         * before one exists.
         */
        private FooterViewHolder footerHolder;
        /**
         * Icons for list positions 0, 1 and 2.
         */
        private final int[] rankIcons = new int[]{R.drawable.ic_cham_nu1, R.drawable.ic_cham_nu2, R.drawable.ic_cham_nu3};

        void setFooterText(String text) {
            if (footerHolder != null) {
                footerHolder.contentText.setText(text);
            }
        }

        public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder2 holder = null;
            if (viewType == rankType) {
                holder = new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_rank, parent, false));
            } else if (viewType == footerType) {
                // Kept so that load states can change the footer's text.
                holder = footerHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_rank_footer, parent, false));
            }
            return holder;
        }

        public void bindHolder(BaseViewHolder2 holder, int position) {
            if (holder instanceof RankViewHolder) {
                RankViewHolder rankHolder = (RankViewHolder) holder;
                // Position indexes rankItems directly because the footer comes after all items.
                RankResponse.Pagination.RankItem rankItem = rankItems.get(position);
                if (rankItem != null) {
                    // From position 3 on, the server's rank number is shown. Positions 0 to 2 show
                    // rankIcons[position] instead, so position 1 gets the second icon.
                    if (position > 2) {
                        rankHolder.rankText.setText(rankItem.getRank() + "");
                        rankHolder.rankText.setVisibility(View.VISIBLE);
                        rankHolder.rankImage.setVisibility(View.GONE);
                    } else {
                        rankHolder.rankImage.setImageResource(rankIcons[position]);
                        // INVISIBLE, unlike GONE, keeps the text's layout space.
                        rankHolder.rankText.setVisibility(View.INVISIBLE);
                        rankHolder.rankImage.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.with(rankHolder.headerImage.getContext()).load(rankItem.getAvatarUrl()).transform(new CircleCrop2(rankHolder.headerImage.getContext())).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(rankHolder.headerImage);
                    rankHolder.nameText.setText(rankItem.getNickName());
                    rankHolder.scoreText.setText(rankItem.getGameScore() + "");
                }
            }
        }

        public class BaseViewHolder2 extends RecyclerView.ViewHolder {

            public BaseViewHolder2(View itemView) {
                super(itemView);
            }
        }

        public class RankViewHolder extends BaseViewHolder2 {
            TextView rankText;
            TextView nameText;
            TextView scoreText;
            ImageView headerImage;
            ImageView rankImage;


            public RankViewHolder(View itemView) {
                super(itemView);
                rankText = (TextView) itemView.findViewById(R.id.rank_text);
                nameText = (TextView) itemView.findViewById(R.id.name);
                scoreText = (TextView) itemView.findViewById(R.id.score);
                headerImage = (ImageView) itemView.findViewById(R.id.header);
                rankImage = (ImageView) itemView.findViewById(R.id.rank_img);
            }
        }

        public class FooterViewHolder extends BaseViewHolder2 {
            TextView contentText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                contentText = (TextView) itemView.findViewById(R.id.content);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the next page, or only shows the end text when the last page is
                        // loaded.
                        RankFragment.this.bindPresenters();
                    }
                });
            }
        }
    }


    private void setRound(RoundsInfo.Round round) {
        this.round = round;
        bindPresenters();
    }

    private void bindPresenters() {
        // Example: totalPages 3 and currentPage 2 mean the last page is loaded, so only the end
        // text is shown. While currentPage is -1, the end text is never shown.
        if (currentPage != -1
                && currentPage >= totalPages - 1) {
            adapter.setFooterText(getString(R.string.load_end));
        } else if (round != null && !adapter.loadingMore) {
            // One page at a time; currentPage takes the server's pageNo when the page arrives.
            // With a null round nothing is requested.
            adapter.loadingMore = true;
            presenter.loadRanks(currentPage + 1, round.getRoundId());
        }
    }

    /**
     * The round is put into the arguments as a Serializable so the framework keeps it when the
     * fragment is recreated.
     */
    public static RankFragment newInstance(RoundsInfo.Round round) {
        RankFragment rankFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("round_bean", round);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_all_rank, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadView();
        // Starts loading only when the arguments hold a Round, and this runs after initLoadView
        // has created the adapter that bindPresenters uses.
        if (getArguments() != null) {
            Object object = getArguments().getSerializable("round_bean");
            if (object instanceof RoundsInfo.Round) {
                setRound((RoundsInfo.Round) object);
            }
        }
    }
}

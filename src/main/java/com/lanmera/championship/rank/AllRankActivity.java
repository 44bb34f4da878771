/*
 * Shows championship rankings for a chosen day. A date popup lists today and the six days before
 * it. Choosing a day asks RoundsPresenter for that day's rounds, and showRounds turns each round
 * into one tab and one RankFragment page. onCreate must run initLoadView before loadRounds,
 * because the first request reads selectedDate, and initLoadView sets it from date position 0,
 * which is today. The selected date and its position live in activity fields that the date
 * listener, the retry listener and the statistics helpers all read.
 */
package com.lanmera.championship.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.base.mvp.base.LoadDataView;
import com.lanmera.base.mvp.base.MvpActivity;
import com.lanmera.statistic.StatisticReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllRankActivity extends MvpActivity implements RankContract.RoundsViewContract {
    /**
     * Created with the activity so that onCreate and the retry listener can both call it.
     * reportPageStatistic binds it to this view.
     */
    private RankContract.RoundsPresenterContract presenter = new RoundsPresenter();
    private RankPagerAdapter rankAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Starts the screen with no extras. All of its state comes from today's date when it is
     * created.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AllRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_rank);

        initLoadView();

        // Depends on initLoadView having set selectedDate. The chooser always holds item 0, so
        // here this is today's millis.
        presenter.loadRounds(selectedDate.dateMillis);
        trackPageReady();
    }

    @Override
    public LoadDataView getLoadView() {
        return null;
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // Retry reloads the rounds for the currently selected date, which may not be today.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRounds(selectedDate.dateMillis);
            }
        };
    }

    /**
     * Reports a tab selection, adding the selected date and the round's time as extra values. A
     * null round reports nothing.
     */
    private void trackRoundClick(RoundsInfo.Round round) {
        if (round != null) {
            StatisticReporter.reportClick("CLICK", "\u6309\u94ae\u4f4d\u7f6e",
                    "\u9526\u6807\u8d5b\u573a\u6b21\u6392\u540d\u65f6\u95f4\u6bb5\u9009\u62e9\u6309\u94ae", "btn",
                    "\u9526\u6807\u8d5b\u6392\u884c\u9875\u9762", "\u65f6\u6bb5\u5217\u8868", buildRoundParams(round));
        }
    }

    /**
     * Returns null for a null round. Otherwise it returns a map holding time_id and, when a date
     * is selected, rank_date.
     */
    private Map<String, String> buildRoundParams(RoundsInfo.Round round) {
        Map<String, String> values = null;
        if (round == null) {
            values = null;
        } else {
            values = new HashMap<String, String>(1);
            if (selectedDate != null) {
                values.put("rank_date", selectedDate.dateText + "");
            }
            values.put("time_id", round.getTime() + "");
        }
        return values;
    }

    /**
     * Runs only after a new date has been stored, so rank_date carries the new date text.
     */
    private void trackDateChanged() {
        Map<String, String> values = new HashMap<String, String>(1);
        if (selectedDate != null) {
            values.put("rank_date", selectedDate.dateText + "");
        }
        StatisticReporter.reportClick("CLICK", null, "\u9526\u6807\u8d5b\u6392\u540d\u65e5\u671f\u6309\u94ae",
                "btn", "\u9526\u6807\u8d5b\u6392\u884c\u65e5\u671f\u5f39\u7a97", "\u9526\u6807\u8d5b\u6392\u884c\u65e5\u671f\u5f39\u7a97", values);
    }

    /**
     * Runs once from onCreate after initLoadView, so rank_date is today's date text.
     */
    private void trackPageReady() {
        Map<String, String> values = new HashMap<String, String>(1);
        if (selectedDate != null) {
            values.put("rank_date", selectedDate.dateText + "");
        }
        StatisticReporter.reportPageView("\u9526\u6807\u8d5b\u6392\u884c\u9875\u9762", "READY", values);
    }

    /**
     * Sends a click report for the date button. It is called on every tap of that button.
     */
    private void initBackPressState() {
        StatisticReporter.reportClick("CLICK", null, "\u9526\u6807\u8d5b\u6392\u540d\u5f39\u7a97\u6309\u94ae", "btn", "\u9526\u6807\u8d5b\u6392\u884c\u9875\u9762", "\u53f3\u4e0a\u89d2", null);
    }

    private View backView;

    @Override
    protected void reportPageStatistic(PresenterBinder presenterBinder) {
        // Binds the presenter to this view so that its callbacks can reach showRounds and
        // showError.
        presenterBinder.bind(presenter, this);
    }

    @Override
    public void initLoadView() {
        super.initLoadView();

        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rankAdapter = new RankPagerAdapter(getSupportFragmentManager());
        // The adapter starts with no rounds, so the pager stays empty until showRounds supplies
        // them.
        viewPager.setAdapter(rankAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab selection only sends statistics here. Switching pages is handled by
        // setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getRound bounds-checks the position and may return null.
                RoundsInfo.Round round = rankAdapter.getRound(tab.getPosition());
                if (round != null) {
                    trackRoundClick(round);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        backView = findViewById(R.id.rel_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllRankActivity.this.finish();
            }
        });

        dateView = (TextView) findViewById(R.id.choose_date);
        // Builds seven date items, today plus six earlier days with the newest first. The popup is
        // anchored to the date button.
        datePicker = new DateChooser(6, this, dateView);
        datePicker.setListener(new DateChooser.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateChooser.DateItem item, int position) {
                // Picking the date that is already selected does nothing: there is no reload and
                // no report.
                if (selectedPosition != position) {
                    // selectedDate is set before trackDateChanged so that the report carries the
                    // new date.
                    selectedDate = item;
                    dateView.setText(item.dateText);
                    presenter.loadRounds(item.dateMillis);
                    selectedPosition = position;
                    trackDateChanged();
                }
            }
        });
        // selectedPosition is still 0 here, so the first selected date is today.
        selectedDate = datePicker.getItem(selectedPosition);
        if (selectedDate != null) {
            dateView.setText(selectedDate.dateText);
        }

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() toggles the popup, so a second tap while it is open dismisses it.
                datePicker.show();
                initBackPressState();
            }
        });
    }

    private DateChooser datePicker;
    private int selectedPosition;
    private DateChooser.DateItem selectedDate;
    private TextView dateView;

    @Override
    public void showRounds(RoundsInfo roundsInfo) {
        // Each load replaces the round list. Setting the adapter again and re-running
        // setupWithViewPager rebuilds the tabs and pages from the new list.
        rankAdapter.setRounds(roundsInfo.getRounds());
        viewPager.setAdapter(rankAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showError(String s) {

    }

    @Override
    protected void onDestroy() {
        // popupWindow stays null until the popup is first shown, hence the check before
        // dismissing.
        if (datePicker != null && datePicker.popupWindow != null) {
            datePicker.popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Gives one page per round, titled with the round's time. FragmentStatePagerAdapter keeps only
     * the saved state of pages that are off screen.
     */
    private class RankPagerAdapter extends FragmentStatePagerAdapter {
        private List<RoundsInfo.Round> rounds;

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setRounds(List<RoundsInfo.Round> rounds) {
            this.rounds = rounds;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // When no rounds have arrived there are zero pages.
            return rounds == null ? 0 : rounds.size();
        }

        @Override
        public Fragment getItem(int position) {
            // getCount keeps position inside the list, so rounds is non-null whenever this runs.
            return RankFragment.newInstance(rounds.get(position));
        }

        public RoundsInfo.Round getRound(int position) {
            // Returns null for a missing list or an index outside it, so tab callbacks can pass
            // any index.
            return rounds != null && position < rounds.size() && position >= 0 ? rounds.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is blank when rounds are missing or the position is past the end.
            return rounds == null ? "" : position < rounds.size() ? rounds.get(position).getTime() : "";
        }
    }

    /**
     * Holds the list of selectable days and the popup that shows them. The popup is built on the
     * first show and reused afterwards.
     */
    private static class DateChooser {
        /**
         * The constructor moves this calendar back one day per item, so after construction it no
         * longer holds today.
         */
        private Calendar calendar = Calendar.getInstance();
        /**
         * Captured before the loop moves the calendar back.
         */
        private long todayMillis;
        private List<DateItem> dateItems = new ArrayList<DateItem>();

        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        private View anchorView;
        private int dayCount;
        private Context context;

        private View popupView;
        private PopupWindow popupWindow;
        private DateAdapter adapter;

        public DateChooser(int dayCount, Context context, View anchorView) {
            this.dayCount = dayCount;
            this.context = context;
            // Item 0 is today. Each loop step subtracts one day and adds an item, so dayCount 6
            // gives 7 items. Every item keeps the current time of day, so at 14:30 each earlier
            // item is 14:30 on its own day.
            this.todayMillis = calendar.getTimeInMillis();
            this.dateItems.add(new DateItem(todayMillis, dateFormat.format(new Date(calendar.getTimeInMillis()))));
            for (int i = 0; i < dayCount; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                this.dateItems.add(new DateItem(calendar.getTimeInMillis(), dateFormat.format(new Date(calendar.getTimeInMillis()))));
            }
            this.anchorView = anchorView;
        }

        private OnDateSelectedListener listener;

        interface OnDateSelectedListener {
            void onDateSelected(DateItem item, int position);
        }

        public void setListener(OnDateSelectedListener listener) {
            this.listener = listener;
        }

        DateItem getItem(int position) {
            // Returns null when position is at or past the end of the list.
            return dateItems == null || position >= dateItems.size() ? null : dateItems.get(position);
        }

        private class DateItem {
            long dateMillis;
            String dateText;

            public DateItem(long dateMillis, String dateText) {
                this.dateMillis = dateMillis;
                this.dateText = dateText;
            }
        }

        /**
         * Cleared by the dismiss listener, so a popup closed by an outside tap also resets it.
         */
        private boolean showing;

        public void show() {
            // Inflates and configures the popup only once. Later calls reuse the same popup, list
            // and adapter.
            if (popupWindow == null) {
                popupView = LayoutInflater.from(context).inflate(R.layout.view_date_popup_window, null);
                recyclerView = (RecyclerView) popupView.findViewById(R.id.recy);
                adapter = new DateAdapter();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                popupWindow = new PopupWindow(popupView, (int) context.getResources().getDimension(R.dimen.date_popup_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                // An outside touch dismisses the popup, which fires the dismiss listener.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showing = false;
                    }
                });
            }
            if (!showing) {
                // centre the popup under the date button
                int horOffset = ((int) context.getResources().getDimension(R.dimen.date_popup_window_width) - (int) context.getResources().getDimension(R.dimen.choose_date_btn_width)) / 2;
                // Example: a popup 200 px wide and a button 100 px wide give horOffset 50. The
                // popup then opens 50 px to the left and 6 px below the button.
                popupWindow.showAsDropDown(anchorView, -(horOffset), 6, Gravity.CENTER_HORIZONTAL);
                showing = true;
            } else {
                // A call while the popup is shown closes it, and the dismiss listener then clears
                // showing.
                popupWindow.dismiss();
            }
        }

        private class DateAdapter extends RecyclerView.Adapter {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Every row uses the single view type, so this cast always holds.
                bindDateHolder((DateViewHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return dateItems == null ? 0 : dateItems.size();
            }

            public DateViewHolder createHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
                return new DateViewHolder(v);
            }

            public void bindDateHolder(DateViewHolder holder, final int position) {
                final DateItem item = dateItems.get(position);
                holder.dateText.setText(item.dateText);
                holder.dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the tapped item and its index. The activity ignores an index
                            // equal to its current selection.
                            listener.onDateSelected(item, position);
                        }
                        // The popup closes after any date tap, even when the date is unchanged.
                        popupWindow.dismiss();
                    }
                });
                // The first row hides its divider so that lines appear only between rows.
                holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        }

        private class DateViewHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            View divider;

            public DateViewHolder(View itemView) {
                super(itemView);
                this.dateText = (TextView) itemView.findViewById(R.id.date);
                this.divider = itemView.findViewById(R.id.divider);
            }
        }

        private RecyclerView recyclerView;
    }

}

/*
 * Shows two lists of bill rows in a ViewPager. Page 0 holds coin records fetched from MarioSdk on
 * a background thread, and page 1 holds cash records from the personal API. onCreate builds the
 * pager, wires the tabs and buttons, then starts both loads. Each load turns its records into
 * title/time/amount maps through row and hands them to showRows, which sets a SimpleAdapter on
 * that page's ListView. Tab clicks move the pager, and the page-change listener calls selectTab so
 * the tab highlight, indicator and bottom views follow the visible page.
 */
package com.lanmera.ui.activity.personal;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.personal.model.BillItem;
import com.lanmera.personal.model.BillList;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.util.DateUtils;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.miui.zeus.mario.sdk.data.MarioGoldCoinRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 消费明细（xgame://lanmera.com/personal/bill）：金币明细和现金明细两页。
 * 金币明细来自 Mario 的金币记录，现金明细来自 PersonalApi.getCashBill。
 */
public class BillActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BillActivity";
    /**
     * ITEM_KEYS and ITEM_VIEWS pair by index: SimpleAdapter writes the value under key i into the
     * view with id i, so the two arrays must keep the same length and order.
     */
    private static final String[] ITEM_KEYS = {"title", "time", "amount"};
    private static final int[] ITEM_VIEWS = {R.id.bill_title, R.id.bill_time, R.id.bill_amount};

    /**
     * onCreate uses these views only after ButterKnife.bind(this).
     */
    View mTabContainer;
    TextView mCoinTab;
    TextView mCashTab;
    View mIndicator;
    ViewPager mPager;
    View mDisclaimer;
    TextView mGetCoin;
    TextView mButton;

    /**
     * Both pages are created once in onCreate and outlive the pager's destroyItem calls, so an
     * adapter set by showRows stays on its ListView when the page is removed and added again.
     */
    private ListView[] pages = new ListView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bill_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        for (int i = 0; i < pages.length; i++) {
            pages[i] = new ListView(this);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ListView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Swipes and tab clicks both end here, which keeps the tab state in step with the page
        // shown.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        mCoinTab.setOnClickListener(this);
        mCashTab.setOnClickListener(this);
        mGetCoin.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Sets the state for page 0 directly, since no page change has happened yet to reach the
        // listener.
        selectTab(0);

        // Both loads run at once and fill their pages independently, so whichever finishes first
        // shows first.
        loadCoinBill();
        loadCashBill();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coin_bill:
                mPager.setCurrentItem(0);
                break;
            case R.id.cash_bill:
                mPager.setCurrentItem(1);
                break;
            case R.id.coin_link:
                AppRouter.openTaskCenter();
                break;
            case R.id.btn:
                AppRouter.openWithdraw();
                break;
            default:
                break;
        }
    }

    /**
     * 0 金币页：显示"赚金币"；1 现金页：显示说明和"提现"
     */
    private void selectTab(int position) {
        mCoinTab.setSelected(position == 0);
        mCashTab.setSelected(position == 1);
        // The indicator shifts by whole indicator widths: with a width of 180 px, page 1 moves it
        // 180 px right and page 0 puts it back at 0.
        mIndicator.setTranslationX(position * mIndicator.getWidth());
        mGetCoin.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mDisclaimer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    private void loadCoinBill() {
        // Without an ad token no coin request is made and page 0 keeps no adapter, so it shows no
        // rows.
        final String adToken = AccountManager2.getInstance().getAdToken();
        if (TextUtils.isEmpty(adToken)) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<MarioGoldCoinRecordInfo> records = null;
                // Any exception from the SDK is logged and leaves records null, which still
                // produces an empty list for page 0.
                try {
                    records = MarioSdk.getGoldCoinRecord(adToken);
                } catch (Exception e) {
                    Logger.error(TAG, "load coin bill failed", e);
                }
                final List<Map<String, String>> rows = new ArrayList<>();
                if (records != null) {
                    for (MarioGoldCoinRecordInfo record : records) {
                        rows.add(row(record.getReason(), record.getRecordTime(), record.getCoinChange()));
                    }
                }
                // The adapter must be set on the UI thread, so the rows built in the background
                // are posted back.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRows(0, rows);
                    }
                });
            }
        });
    }

    private void loadCashBill() {
        ApiProvider.getPersonalApi().getCashBill().enqueue(new ActivityCallback<Pack<BillList>>(this) {
            @Override
            public void afterSuccess(Pack<BillList> result, boolean alive) {
                List<Map<String, String>> rows = new ArrayList<>();
                // A missing data object or details list still reaches showRows as an empty list.
                if (result.data != null && result.data.details != null) {
                    for (BillItem item : result.data.details) {
                        // Amounts always carry a sign and two decimals with a dot: cash 12.5
                        // becomes "+12.50" and -3 becomes "-3.00". Locale.US keeps the dot
                        // whatever the device locale is.
                        rows.add(row(item.remark, DateUtils.formatTime(BillActivity.this, item.time),
                                String.format(Locale.US, "%+.2f", item.cash)));
                    }
                }
                showRows(1, rows);
            }

            @Override
            public void afterFailure(Pack<BillList> result, boolean alive) {
                // On failure only a log line is written, and page 1 keeps whatever it showed
                // before.
                Logger.warn(TAG, "load cash bill failed: " + result);
            }
        });
    }

    private static Map<String, String> row(String title, String time, String amount) {
        Map<String, String> row = new HashMap<>();
        row.put(ITEM_KEYS[0], title);
        row.put(ITEM_KEYS[1], time);
        row.put(ITEM_KEYS[2], amount);
        return row;
    }

    private void showRows(int page, List<Map<String, String>> rows) {
        // Results arrive asynchronously, so a closing activity skips the adapter update.
        if (isFinishing()) {
            return;
        }
        pages[page].setAdapter(new SimpleAdapter(this, rows, R.layout.personal_bill_item, ITEM_KEYS, ITEM_VIEWS));
    }
}

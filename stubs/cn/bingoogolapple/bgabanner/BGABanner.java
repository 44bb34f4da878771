/*
 * Stands in for BGABanner (cn.bingoogolapple.bgabanner), which Maven Central does not serve: a
 * banner of pages in a ViewPager with a row of indicator dots, and, for guide screens, an "enter"
 * view shown on the last page and a "skip" view shown on the others. Only the members the app
 * calls.
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout pointRow;
    private final List<View> views = new ArrayList<>();
    private int enterResId;
    private int skipResId;

    public BGABanner(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to RelativeLayout in this stub, unlike the library, which reads its own
     * banner attributes such as indicator drawables and autoplay, so none of those can be set
     * here.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointRow = new LinearLayout(context);
        pointRow.setGravity(Gravity.CENTER);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        rowParams.bottomMargin = dp(24);
        addView(pointRow, rowParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
                updateEnterSkip(position);
            }
        });
    }

    /** Shows the given views as the pages. */
    public void setData(List<View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BGABanner.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = BGABanner.this.views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pointRow.removeAllViews();
        for (int i = 0; i < this.views.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            pointRow.addView(point, params);
        }
        updatePoints(0);
        updateEnterSkip(0);
    }

    /**
     * Views of the hosting activity: the enter view shows on the last page only, the skip view on
     * the others.
     */
    public void setEnterSkipViewId(int enterResId, int skipResId) {
        this.enterResId = enterResId;
        this.skipResId = skipResId;
        updateEnterSkip(getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getItemCount() {
        return views.size();
    }

    private void updatePoints(int position) {
        for (int i = 0; i < pointRow.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Dots are always plain circles, white for the current page and half-transparent white
            // for the rest, unlike the library, which draws its configured point drawable.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointRow.getChildAt(i).setBackground(dot);
        }
    }

    private void updateEnterSkip(int position) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        boolean last = views.isEmpty() || position == views.size() - 1;
        View enter = enterResId == 0 ? null : ((Activity) getContext()).findViewById(enterResId);
        View skip = skipResId == 0 ? null : ((Activity) getContext()).findViewById(skipResId);
        if (enter != null) {
            enter.setVisibility(last ? VISIBLE : GONE);
        }
        if (skip != null) {
            skip.setVisibility(last ? GONE : VISIBLE);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

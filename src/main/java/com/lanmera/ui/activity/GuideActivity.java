/*
 * Shows the guide images as swipeable banner pages and goes to the home page when the user skips
 * or enters. Each drawable in PAGES becomes a centre-cropped ImageView.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.baiwan.pk.R;
import com.lanmera.ui.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the guide pages in a banner; skip (on every page but the last) or enter (on the last)
 * goes on to the home page.
 */
public class GuideActivity extends BaseActivity {

    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @BindView(R.id.banner)
    BGABanner mBanner;

    @BindView(R.id.guide_skip)
    TextView mGuideSkip;

    @BindView(R.id.guide_enter)
    ConstraintLayout mGuideEnterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        List<View> pages = new ArrayList<View>();
        // Page order follows PAGES, and adding a drawable there adds a page.
        for (int page : PAGES) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(page);
            pages.add(image);
        }
        // The banner is given the enter and skip view ids so it can show skip on earlier pages and
        // enter on the last.
        mBanner.setEnterSkipViewId(R.id.guide_enter, R.id.guide_skip);
        mBanner.setData(pages);
    }

    @OnClick({R.id.guide_skip, R.id.guide_enter})
    public void onViewClicked(View view) {
        // Both buttons do the same thing: open home and close the guide, so back does not return
        // to it.
        AppRouter.openRoute("xgame://lanmera.com/home");
        finish();
    }
}

/*
 * Shows a full-screen default image ad and reports the outcome to a listener. start stores the
 * listener in a static field and passes the placement ID as an intent extra. onCreate inflates the
 * layout, wires the close control and picks an orientation, which sets the presenter's ad type and
 * starts the load. The presenter answers with showImage or showFailed. Back presses are ignored,
 * so the page ends only through the close control, which reports a reward, or through showFailed,
 * which reports a failure.
 */
package com.lanmera.advertisement.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.mvp.base.LoadDataView;
import com.lanmera.base.mvp.base.MvpActivity;
import com.lanmera.common.util.ToastUtil;

public class DefaultAdsActivity extends MvpActivity implements DefaultAdsContract.DefaultAdsView {

    private DefaultAdsContract.DefaultAdsPresenterApi mPresenter = new DefaultAdsPresenter();
    private ImageView mAdImageView;
    private TextView mCloseView;
    private String mPlacementId;
    /**
     * The field is static, so every instance shares it, each start call replaces it, and it stays
     * referenced after the activity finishes.
     */
    private static AdCallback sListener;

    public static void start(Context context, String placementId, AdCallback listener) {
        sListener = listener;
        Intent intent = new Intent(context, DefaultAdsActivity.class);
        intent.putExtra("placementId", placementId);
        context.startActivity(intent);
    }

    @Override
    protected void reportPageStatistic(MvpActivity.PresenterBinder binder) {
        binder.bind(mPresenter, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Themed status bar is turned off on KitKat and below
            useThemeStatusBar = false;
        }

        setContentView(R.layout.activity_default_ads);
        initLoadView();
        setupOrientation();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        if (intent != null) {
            // Null when the extra is absent, and listener calls then receive a null placement ID.
            mPlacementId = intent.getStringExtra("placementId");
        }
    }

    @Override
    public void initLoadView() {
        mCloseView = (TextView) findViewById(R.id.iv_close);
        mAdImageView = (ImageView) findViewById(R.id.iv_ads);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sListener != null) {
                    // Closing counts as a reward; the listener gets onAdRewarded, not a separate
                    // close event.
                    sListener.onAdRewarded(mPlacementId);
                }
                finish();
            }
        });
    }

    private void setupOrientation() {
        int adsType;
        // A landscape screen locks landscape and requests horizontal images (type 2); portrait and
        // any other configuration lock portrait and use type 1. The type is set before the load
        // starts, so the presenter has it when the response arrives.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adsType = 2;

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            adsType = 1;

        }
        mPresenter.setAdsType(adsType);
        mPresenter.loadDefaultAds();
    }

    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    @Override
    public int getRequestedOrientation() {
        return super.getRequestedOrientation();
    }

    @Override
    public void showImage(String url) {
        ImageLoader.with(this).load(url).into(mAdImageView);
    }

    @Override
    public LoadDataView getLoadView() {
        return null;
    }

    @Override
    public void showFailed() {
        super.showFailed();
        ToastUtil.show(this, R.string.ads_show_fail);
        // sListener is null if start was given no listener or was never called.
        if (sListener != null) {
            sListener.onAdFailed(mPlacementId);
        }
        finish();
    }
}

/*
 * Hosts a web page in a HomeWebFragment under a toolbar. start passes the URL in the intent extra
 * "tag_url", and onCreate reads it back, closing the screen when it is null or empty.
 */
package com.lanmera.ui.activity.home.coinrace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.StatusBarActivity;
import com.lanmera.ui.activity.home.HomeWebFragment;

public class CoinShopActivity extends StatusBarActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CoinShopActivity.class);
        // The key must match the one read back in onCreate.
        intent.putExtra("tag_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_shop);
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("tag_url");
            if (TextUtils.isEmpty(url)) {
                // finish() does not end onCreate early, so the toolbar below is still set up.
                finish();
            } else if (savedInstanceState == null) {
                // On recreation the fragment manager restores the existing fragment, so adding
                // only on a fresh start avoids a second copy.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_content, HomeWebFragment.newInstance(url))
                        .commit();
            }
        }

        initToolbar();
    }
    @Override
    protected void applyStatusBar() {
        super.applyStatusBar();
        setDarkStatusBar(this, true);
    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves like the system back button.
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.coin_shop));
    }
}

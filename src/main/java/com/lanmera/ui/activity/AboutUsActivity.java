/*
 * Shows the about screen: a toolbar with the about-us title whose back arrow behaves like the back
 * key, and a line showing the app's version name.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.PackageUtils;

/**
 * 关于我们：应用名和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_item_about_us);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView versionView = (TextView) findViewById(R.id.about_version);
        // The version name is read from the installed package at runtime and inserted as the
        // argument of the about_version_format string.
        versionView.setText(getString(R.string.about_version_format, PackageUtils.getAppVersionName(this)));
    }
}

/*
 * Activity base that swaps the platform action bar's title for an inflated custom bar with a title
 * view, a back button and a menu button. onCreate first sets up the status bar, taking one of two
 * paths depending on a flag that subclasses set beforehand, and then builds the bar. Clicks on the
 * title, back and menu views go to onTitleClick, onBackPressed and onMenuClick, so subclasses
 * override the two empty hooks. The setters change the bar's text and compound drawables, and
 * because the views are bound in onCreate, the setters must be called after super.onCreate.
 */
package com.oppo.oms.webplus;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.StatusBarUtils;
import com.oppo.oms.utils.Version;

/**
 * 使用自定义标题栏的Activity
 *
 */
public class BasicActionBarActivity extends Activity {

    private TextView titleView;

    private Button backButton;

    private Button menuButton;

    /**
     * This flag is read once in onCreate, so a subclass must set it in its constructor or field
     * initializer. true takes the translucent-bar path and false takes the tint-bar path with 0 as
     * its argument.
     */
    protected boolean mIsNeedRedrawTranslucentBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsNeedRedrawTranslucentBar) {
            TranslucentBarUtil.generateTranslucentBar(this);
            StatusBarUtils.toTint(this);
        } else {
            TranslucentBarUtil.generateTintBar(this, 0);
            StatusBarUtils.toDark(this);
        }
        initActionBar();
    }

    /**
     * 设置ActionBar
     */
    private void initActionBar() {
        // The theme must provide an action bar, because this result is used without a null check.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The layout is inflated with a null parent because setCustomView attaches it to the bar.
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_basic, null);
        actionBar.setCustomView(actionBarLayout);

        // These bindings are what the setters below rely on, so the setters throw if they are
        // called before onCreate.
        titleView = (TextView) actionBarLayout.findViewById(R.id.tv_title);
        backButton = (Button) actionBarLayout.findViewById(R.id.btn_back);
        menuButton = (Button) actionBarLayout.findViewById(R.id.btn_menu);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
    }

    /**
     * Actionbar上功能按钮的点击事件处理函数.
     */
    protected void onTitleClick() {
    }

    protected void onMenuClick() {
    }

    @Override
    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void hideBackArrow() {
        // On API 17 and later the relative variant is used, so the slots follow layout direction
        // (start and end) rather than left and right. Passing 0 for every slot clears every
        // drawable.
        if (Version.hasJellyBeanMR1()) {
            backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setBackIcon(int resid) {
        if (Version.hasJellyBeanMR1()) {
            // resid goes into the start slot, and the other three sides are cleared.
            backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(resid, 0, 0, 0);
        } else {
            backButton.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
        }
    }

    public void setMenuIcon(int resid) {
        if (Version.hasJellyBeanMR1()) {
            // resid goes into the end slot, which is the right side in left-to-right layouts and
            // the side opposite the back button's start slot.
            menuButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resid, 0);
        } else {
            menuButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
        }
    }

    /**
     * This overload takes a string resource id rather than a literal.
     */
    public void setMenuText(int text) {
        menuButton.setText(text);
    }

    public void setMenuText(String text) {
        menuButton.setText(text);
    }
}

/*
 * Wraps an already inflated toolbar view so screens can set it up in one chain of calls. setTitle,
 * setLeftIcon and setRightIcon work on the child view fields that ButterKnife.bind fills in the
 * constructor. setBackgroundColor and setVisible work on the toolbar view itself. Every colour
 * argument is a resource id, which ContextCompat.getColor turns into a colour value through the
 * toolbar's context.
 */
package com.lanmera.ui.activity.personal.view;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * 个人页面的标题栏：左侧返回图标、标题、右侧工具图标和分隔线。每个 setter 返回自身，便于链式调用。
 */
public class PersonalToolbarHolder {

    View mTitleContainer;
    ImageView mIconBack;
    TextView mTitle;
    ImageView mToolIcon;
    View mDivider;

    private View toolbar;

    public PersonalToolbarHolder(View toolbar) {
        this.toolbar = toolbar;
        ButterKnife.bind(this, toolbar);
    }

    public PersonalToolbarHolder setTitle(int titleRes, int colorRes) {
        mTitle.setText(titleRes);
        mTitle.setTextColor(ContextCompat.getColor(toolbar.getContext(), colorRes));
        return this;
    }

    public PersonalToolbarHolder setBackgroundColor(int colorRes) {
        toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), colorRes));
        return this;
    }

    public PersonalToolbarHolder setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the toolbar gives up its layout space while hidden.
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PersonalToolbarHolder setLeftIcon(int iconRes, View.OnClickListener listener) {
        mIconBack.setImageResource(iconRes);
        // The icon is made visible on every call, and nothing in this holder hides it again.
        mIconBack.setVisibility(View.VISIBLE);
        mIconBack.setOnClickListener(listener);
        return this;
    }

    public PersonalToolbarHolder setRightIcon(int iconRes, View.OnClickListener listener) {
        mToolIcon.setImageResource(iconRes);
        mToolIcon.setVisibility(View.VISIBLE);
        mToolIcon.setOnClickListener(listener);
        return this;
    }
}

/*
 * A title bar with a left title, a left subtitle, a clickable third left title and a right title.
 * The setters hide a view for an empty value or show it with the given text. Clicks on the left
 * titles pass their view id to the TitleClickListener, and a right-title click calls
 * onRightTitleClick.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;

/**
 * 二级标题栏
 * 样式：左边标题 + 左边副标题 + 右边可点击标题
 */
public class SecondTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView leftTitle, rightTitle, leftTitle2;
    private TextView leftTitle3;  // 可点击的第三个左侧标题
    private TitleClickListener clickListener;

    public SecondTitleView(Context context) {
        this(context, null);
    }

    public SecondTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every path inflates the layout once into this view.
     */
    public SecondTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_coin_sencond_title, this, true);

        leftTitle = findViewById(R.id.tv_left_title);
        rightTitle = findViewById(R.id.tv_right_title);
        leftTitle2 = findViewById(R.id.tv_left_title_2);
        leftTitle3 = findViewById(R.id.tv_left_title_3);

        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        // The subtitle gets no listener, so taps on it never reach onClick.
        leftTitle3.setOnClickListener(this);
    }

    /**
     * An empty title makes the view INVISIBLE rather than GONE, so it still takes up its space in
     * the layout.
     */
    public void setLeftTilte(String title) {
        if (TextUtils.isEmpty(title)) {
            leftTitle.setVisibility(INVISIBLE);
        } else {
            leftTitle.setVisibility(VISIBLE);
            leftTitle.setText(title);
        }
    }

    public void setLeftTilte2(SpannableString title) {
        if (TextUtils.isEmpty(title)) {
            leftTitle2.setVisibility(INVISIBLE);
        } else {
            leftTitle2.setVisibility(VISIBLE);
            leftTitle2.setText(title);
        }
    }

    /**
     * Visibility follows the display flag, not the text. An empty title with display true still
     * shows a tappable but blank view, and display false removes it from the layout with GONE.
     */
    public void setLeftTitle3(String title, boolean display) {
        if (display) {
            leftTitle3.setVisibility(VISIBLE);
            leftTitle3.setText(title);
        } else {
            leftTitle3.setVisibility(GONE);
        }
    }

    /**
     * An empty string hides the right title while keeping its space.
     */
    public void setRightTilte(String title) {
        if (TextUtils.isEmpty(title)) {
            rightTitle.setVisibility(INVISIBLE);
        } else {
            rightTitle.setVisibility(VISIBLE);
            rightTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_title:
            case R.id.tv_left_title_2:
            case R.id.tv_left_title_3:
                // Clicks before setOnTitleClickListener, or after it is set to null, are dropped.
                if (clickListener != null) {
                    clickListener.onTitleClick(v.getId());
                }
                break;
            case R.id.tv_right_title:
                if (clickListener != null) {
                    clickListener.onRightTitleClick();
                }
                break;
            default:
                break;
        }
    }

    public void setOnTitleClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TitleClickListener {
        void onTitleClick(int id);
        void onRightTitleClick();
    }
}

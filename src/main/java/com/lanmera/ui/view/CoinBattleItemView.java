/*
 * Inflates a card layout into this RelativeLayout and fills it through setters. The fee and award
 * lines are formatted from string resources with an int argument, and the title is set directly.
 * The join button forwards clicks to a JoinNowListener, and the background is chosen by a style
 * number. Each setter looks up its child by id on every call, so the setters may be called in any
 * order after construction.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;

public class CoinBattleItemView extends RelativeLayout {

    public CoinBattleItemView(Context context) {
        super(context);
        initView();
    }

    public CoinBattleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoinBattleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.coin_battle_item, this);
    }

    public void setFeeAndAward(int fee, int award) {
        TextView requirmentTV = (TextView) findViewById(R.id.item_requirement);
        String requirmentTv = getResources().getString(R.string.coin_battle_fee, fee);
        requirmentTV.setText(requirmentTv);
        TextView awardTV = (TextView) findViewById(R.id.item_award);
        String awardTV_str = getResources().getString(R.string.coin_battle_award, award);
        awardTV.setText(awardTV_str);
    }

    /**
     * The listener is captured as given and called directly on each click, so it must not be null.
     */
    public void setJoinNowListener(final JoinNowListener listener) {
        View joinNowButton = findViewById(R.id.join_now);
        joinNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onJoinNow();
            }
        });
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.item_title);
        titleView.setText(title);
    }

    public void setStyleType(int styleType) {
        // Only style 2 selects the blue background; every other value, including 0 and negatives,
        // gets yellow.
        if (styleType == 2) {
            setBackgroundResource(R.drawable.round_blue_gradient_background);
        } else {
            setBackgroundResource(R.drawable.round_yellow_gradient_background);
        }
    }

    public interface JoinNowListener {
        void onJoinNow();
    }
}

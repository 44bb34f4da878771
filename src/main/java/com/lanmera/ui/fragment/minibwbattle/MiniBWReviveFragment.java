/*
 * Picks one of two panels from the reviveInfo set before the view is built: the revive offer when
 * needShowRevive() is true, else the lose panel. The lose button, the negative button and back all
 * end the battle through the host activity. Accepting calls showReviveResult(1, 0) on it. Both
 * calls reach the host only while isActivityAlive() holds.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.battle.model.BWBattleCheckShowRevive;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;

/**
 * Shown after a lost round: the revive offer when the server allows one, else the lose panel.
 */
public class MiniBWReviveFragment extends Fragment implements MiniBWBattleResultActivity.BattleResultListener {
    LinearLayout mLoseLayout;
    TextView mLoseTitle;
    Button mLoseBtn;
    LinearLayout mReviveLayout;
    TextView mTitle;
    TextView mMsg;
    Button mNegativeBtn;
    Button mPositiveBtn;

    private Unbinder unbinder;
    private BWBattleCheckShowRevive reviveInfo;

    /**
     * Read only in onViewCreated, so it must be set before the view is built. A null value gives
     * the lose panel.
     */
    public void setReviveInfo(BWBattleCheckShowRevive reviveInfo) {
        this.reviveInfo = reviveInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minibw_revive, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single listener, so both exit buttons do exactly what back does.
        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        mLoseBtn.setOnClickListener(exit);
        mNegativeBtn.setOnClickListener(exit);
        if (reviveInfo != null && reviveInfo.needShowRevive()) {
            mLoseLayout.setVisibility(View.GONE);
            mReviveLayout.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.bw_revive_title);
            // The offer text comes from the server data, not from resources.
            mMsg.setText(reviveInfo.getMsg());
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isActivityAlive()) {
                        ((MiniBWBattleResultActivity) getActivity()).showReviveResult(1, 0);
                    }
                }
            });
        } else {
            mReviveLayout.setVisibility(View.GONE);
            mLoseLayout.setVisibility(View.VISIBLE);
            mLoseTitle.setText(R.string.bw_round_lose);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super releases the views while this fragment still owns them.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Returns true whether or not the host was reached, so back is always treated as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).exitBattle();
        }
        return true;
    }

    /**
     * instanceof also fails on a null activity. The finishing and added checks keep taps during
     * teardown from reaching the host.
     */
    private boolean isActivityAlive() {
        return getActivity() instanceof MiniBWBattleResultActivity && !getActivity().isFinishing() && isAdded();
    }
}

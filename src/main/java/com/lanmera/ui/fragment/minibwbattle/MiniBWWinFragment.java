/*
 * Fills the win screen when the view is created. The avatar comes from the current user; the bonus
 * amount and winner count come from the bonus result that BattleManager holds. Both the share
 * button and back end the battle through the host activity, so the share button does nothing
 * beyond that here.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.app.ImageLoader;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleBonusResult;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Final step of the mini BW battle result: the player won all rounds and shares the bonus.
 */
public class MiniBWWinFragment extends Fragment implements MiniBWBattleResultActivity.BattleResultListener {
    CircleImageView mAvatar;
    TextView mTitle;
    TextView mPreSubTitle;
    TextView mSubTitle;
    TextView mPostSubTitle;
    TextView mDes;
    TextView mShareBtn;
    TextView mAccount;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minibw_win, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = AccountManager2.getInstance().getUser();
        if (user != null) {
            // Without a user the avatar keeps its layout image; the placeholder is shown while the
            // URL loads.
            ImageLoader.with(this).load(user.getHeadimgurl()).placeholder(R.drawable.default_avatar).into(mAvatar);
        }
        mTitle.setText(R.string.bw_round_win);
        // A null result leaves the subtitle and description at their layout text. The amount is
        // formatted by BattleLauncher.formatBonus.
        BWBattleBonusResult bonus = BattleManager.getInstance().getBonusResult();
        if (bonus != null) {
            mSubTitle.setText(BattleLauncher.formatBonus(bonus.getBonus()));
            mDes.setText(getString(R.string.bw_win_winner_count, bonus.getWinnerCount()));
        }
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Checks only the host type and that the fragment is added, then ends the battle. It
        // returns true in every case.
        if (getActivity() instanceof MiniBWBattleResultActivity && isAdded()) {
            ((MiniBWBattleResultActivity) getActivity()).exitBattle();
        }
        return true;
    }
}

/*
 * Shows the rules screen for the current mini battle. It reads the battle detail from the shared
 * BattleManager and closes at once if there is none. Otherwise it binds the views, places the rule
 * video fragment and fills in the title, subtitle, start time and bonus texts.
 */
package com.lanmera.ui.activity.minibwbattle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.fragment.minibwbattle.MiniBWRuleVideoFragment;

public class MiniBWBattleRuleActivity extends BaseActivity {

    @BindView(R.id.ic_back)
    ImageView mBack;
    @BindView(R.id.txt_battle_title)
    TextView mTitle;
    @BindView(R.id.txt_battle_des)
    TextView mDes;
    @BindView(R.id.txt_time_value)
    TextView mTime;
    @BindView(R.id.txt_bonus_value)
    TextView mBonus;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minibwbattle_rule);

        final BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();

        // Nothing to show without a current battle
        if (detail == null) {
            finish();
            return;
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Binding happens only after the null check, so an activity finished early keeps unbinder
        // null, and onDestroy checks for that case.
        unbinder = ButterKnife.bind(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rel_video, new MiniBWRuleVideoFragment());
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the fragment swap may then not be restored.
        transaction.commitAllowingStateLoss();

        bindDetail(detail);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The generated binding wires only the back icon to this handler, so the switch has a single
     * case.
     */
    @OnClick(R.id.ic_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The views must be bound before this call, or these fields are still null.
     */
    private void bindDetail(BWBattleDetail detail) {
        mTitle.setText(detail.getTitle());
        mDes.setText(detail.getSubTitle());
        mTime.setText(detail.getShowStartTimeStr());
        mBonus.setText(detail.getShownBonus());
    }
}

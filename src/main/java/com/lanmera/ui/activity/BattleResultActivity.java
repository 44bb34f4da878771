/*
 * Shows the outcome of the last PK battle from the shared BattleManager2: the game name, a result
 * label, both players, and the running win and loss counts. Its three buttons close the page, open
 * the home game list, or start a new match for the same game using the settings the manager still
 * holds.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.view.MatchView;

/**
 * 对战结果页 of a PK battle (battle type 7, opened by BattleNavigator.showResult2): the result
 * BattleManager2 holds, both players and the wins and losses so far. "Again" matches the same
 * game anew.
 */
public class BattleResultActivity extends StatusBarActivity implements View.OnClickListener {

    private static final String TAG = "BattleResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_result);

        BattleManager2 manager = BattleManager2.getInstance();
        Logger.info(TAG, "onCreate() : result - " + manager.getBattleResult());

        ((TextView) findViewById(R.id.game_name)).setText(manager.getGameName());
        ((TextView) findViewById(R.id.battle_result_text)).setText(getResultText(manager.getBattleResult()));

        MatchView matchView = (MatchView) findViewById(R.id.match_view);
        matchView.setUserInfo(AccountManager2.getInstance().getUser());
        matchView.setPeerInfo(manager.getPlayer());
        matchView.updateScore(manager.getWinCount(), manager.getLoseCount());

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.try_again_btn).setOnClickListener(this);
        findViewById(R.id.go_home).setOnClickListener(this);
    }

    private int getResultText(String result) {
        // The result is a string code: "3" is a win, "2" a draw and "1" a loss. Null or any other
        // value shows the no-result label.
        if ("3".equals(result)) {
            return R.string.battle_result_win;
        } else if ("2".equals(result)) {
            return R.string.battle_result_draw;
        } else if ("1".equals(result)) {
            return R.string.battle_result_lose;
        }
        return R.string.battle_result_none;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_again_btn:
                playAgain();
                break;
            case R.id.go_home:
                // Opens the home route with page=gameList before closing, so the user lands on the
                // game list.
                AppRouter.openRoute("xgame://lanmera.com/home?page=gameList");
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void playAgain() {
        BattleManager2 manager = BattleManager2.getInstance();
        // The stored game id, name, url, orientation, version and mode are passed on, so the new
        // match needs no link from outside. The rule is not passed, so the match page applies its
        // defaults.
        BattleNavigator.startMatch2(this, manager.getGameId(), manager.getGameName(), manager.getGameUrl(),
                manager.getGameOrient(), manager.getGameVersion(), manager.getBattleMode());
        finish();
    }
}

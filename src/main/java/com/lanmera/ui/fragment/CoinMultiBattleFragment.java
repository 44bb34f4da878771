/*
 * Shows a game's name and rule text taken from the fragment arguments. When the join button is
 * tapped, it asks the battle API to join a coin multi-player match for that game. Only a
 * successful join reaches startBattle. startBattle resets the shared BattleManager2 singleton,
 * loads it with the game id, URL and token read from the arguments, then launches the battle from
 * the host activity. The fields startBattle uses are set in onViewCreated, so they are filled
 * before any tap can occur.
 */
package com.lanmera.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.MatchResult;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.net.Result;

public class CoinMultiBattleFragment extends Fragment {

    private View rootView;
    private TextView descriptionTitle;
    private TextView descriptionContent;
    private TextView joinNowButton;
    private String gameUrl;
    private int gameId;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_coin_multi_battle, container, false);
        descriptionTitle = (TextView) rootView.findViewById(R.id.description_title);
        descriptionContent = (TextView) rootView.findViewById(R.id.description_content);
        joinNowButton = (TextView) rootView.findViewById(R.id.join_now);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments must be non-null here, or this line throws a NullPointerException. A
        // missing gameId key gives 0, and missing string keys give null.
        gameId = arguments.getInt("gameId");
        gameUrl = arguments.getString("gameUrl");
        token = arguments.getString("TOKEN");
        descriptionTitle.setText(arguments.getString("gameName"));
        descriptionContent.setText(arguments.getString("BATTLE_RULE_DESC"));
        joinNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinCoinMultiBattle();

            }
        });
    }

    private void joinCoinMultiBattle() {
        // The MatchResult in a successful response is not read; success only triggers startBattle.
        // afterFailure is empty, so a rejected join leaves the screen as it was.
        ApiProvider.getBattleApi().joinCoinMulti(gameId).enqueue(new ActivityCallback<Result<MatchResult>>() {
            @Override
            public void afterSuccess(Result<MatchResult> data, boolean isPullToRefresh) {
                startBattle();
            }

            @Override
            public void afterFailure(Result<MatchResult> data, boolean isPullToRefresh) {
            }
        });
    }

    public void startBattle() {
        // reset runs before the three setters, so it clears earlier battle state and not the
        // values being set for this launch.
        BattleManager2.getInstance().reset();
        BattleManager2.getInstance().setGameId(gameId);
        BattleManager2.getInstance().setGameUrl(gameUrl);
        BattleManager2.getInstance().setMatchToken(token);
        BattleLauncher.launch(getActivity());
    }

}

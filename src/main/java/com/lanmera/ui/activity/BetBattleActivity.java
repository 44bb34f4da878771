/*
 * Builds the arguments of a coin multiplayer battle from the link and shows
 * CoinMultiBattleFragment in the content area. Each query parameter is copied as a string. Then
 * gameId is replaced by its int value, the session token is added, and the game name comes from
 * GameCache only when the link lacks one.
 */
package com.lanmera.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.lanmera.account.AccountManager2;
import com.lanmera.base.GameCache;
import com.lanmera.ui.fragment.CoinMultiBattleFragment;
import com.lanmera.util.StringUtil;

/**
 * 金币多人赛 of xgame://lanmera.com/betbattle?gameId=..&gameUrl=..: hosts CoinMultiBattleFragment
 * with the link's parameters, the game's name and the session token.
 */
public class BetBattleActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment with its arguments, so adding
        // it again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle arguments = new Bundle();
        Uri uri = getIntent().getData();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                arguments.putString(name, uri.getQueryParameter(name));
            }
        }
        String gameId = arguments.getString("gameId");
        // putInt under the same key replaces the string copy, so the fragment reads gameId as an
        // int. The local string is kept for the cache lookup.
        arguments.putInt("gameId", StringUtil.parseIntOrDefaultMinus(gameId));
        arguments.putString("TOKEN", AccountManager2.getInstance().getToken());
        GameCache.GameEntry game = gameId == null ? null : GameCache.getInstance().getByGameId(gameId);
        if (arguments.getString("gameName") == null && game != null) {
            arguments.putString("gameName", game.title);
        }
        CoinMultiBattleFragment fragment = new CoinMultiBattleFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}

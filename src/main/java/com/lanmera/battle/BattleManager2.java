package com.lanmera.battle;

import android.text.TextUtils;

import com.lanmera.app.XgameApplication;
import com.lanmera.base.GameCache;
import com.lanmera.battle.model.Player;
import com.lanmera.preloadcache.DownloadManager2;

/**
 * The PK or coin battle being played: the game, the room and opponent the match found, the coin
 * rule, and how the battle ended. reset() starts a new match; the win and lose counts run on
 * across matches.
 */
public class BattleManager2 {
    private static final BattleManager2 INSTANCE = new BattleManager2();

    private int gameId;
    private String gameName;
    private String gameUrl;
    private int gameOrient = 1;
    private String gameVersion;
    private int battleType;
    /**
     * 2: the game answers the client's init ack (the jsSdk mode of the game).
     */
    private int battleMode;
    private String roomId;
    private String matchToken;
    private String battleId;
    private Player player;
    private boolean updateCoin;

    private int ruleId;
    private String ruleTitle;
    private int coinWin;
    private int coinLose;

    /**
     * "3" win, "2" draw, "1" lose, "0" no result.
     */
    private String battleResult;
    private int winCount;
    private int loseCount;

    private boolean prepared;
    private boolean gameStarted;

    public static BattleManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the last match: game, room, opponent, rule and result.
     */
    public synchronized void reset() {
        gameId = 0;
        gameName = null;
        gameUrl = null;
        gameOrient = 1;
        gameVersion = null;
        battleType = 0;
        battleMode = 0;
        ruleId = 0;
        ruleTitle = null;
        coinWin = 0;
        coinLose = 0;
        updateCoin = false;
        resetBattleInfo();
    }

    /**
     * Forgets the room, opponent and result of the battle, keeping the game and rule.
     */
    public synchronized void resetBattleInfo() {
        roomId = null;
        matchToken = null;
        battleId = null;
        player = null;
        battleResult = null;
        prepared = false;
        gameStarted = false;
    }

    /**
     * Called as a battle screen opens. isGameStarted() then tells whether a screen of this battle
     * was opened before (a screen made again, e.g. on turning to landscape).
     */
    public synchronized void prepareBattle() {
        gameStarted = prepared;
        prepared = true;
        battleResult = null;
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    /**
     * Starts downloading the preload package of a game put into GameCache, so it is there when the
     * battle opens.
     */
    public void preCache(String preloadUrl) {
        if (TextUtils.isEmpty(preloadUrl)) {
            return;
        }
        for (GameCache.GameEntry entry : GameCache.getInstance().values2()) {
            if (preloadUrl.equals(entry.preloadUrl)) {
                DownloadManager2.getInstance().download(XgameApplication.getAppContext(), preloadUrl, entry.url, null);
                return;
            }
        }
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getGameOrient() {
        return gameOrient;
    }

    public void setGameOrient(int gameOrient) {
        this.gameOrient = gameOrient;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getBattleType() {
        return battleType;
    }

    public void setBattleType(int battleType) {
        this.battleType = battleType;
    }

    public int getBattleMode() {
        return battleMode;
    }

    public void setBattleMode(int battleMode) {
        this.battleMode = battleMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMatchToken() {
        return matchToken;
    }

    public void setMatchToken(String matchToken) {
        this.matchToken = matchToken;
    }

    public String getBattleId() {
        return battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    /**
     * The opponent.
     */
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUpdateCoin(boolean updateCoin) {
        this.updateCoin = updateCoin;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public int getCoinWin() {
        return coinWin;
    }

    public void setCoinWin(int coinWin) {
        this.coinWin = coinWin;
    }

    public int getCoinLose() {
        return coinLose;
    }

    public void setCoinLose(int coinLose) {
        this.coinLose = coinLose;
    }

    public String getBattleResult() {
        return battleResult;
    }

    public void setBattleResult(String battleResult) {
        this.battleResult = battleResult;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }
}

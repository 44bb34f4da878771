/*
 * Holds one game's listing data as plain fields with getters and setters, read by the home list
 * builders, the adapters and GameLauncher. Identity rests on gameId alone: equals and hashCode
 * ignore every other field, so two beans with the same gameId count as equal in lists and hash
 * sets whatever their titles or URLs hold. A few fields steer behaviour elsewhere: gameCp and
 * gameType pick the launch path in GameLauncher, preCacheUrl is handed to pre-caching before a
 * launch, and imageType decides isGif.
 */
package com.lanmera.home2.beans;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class GamesBean {

	/**
	 * Compared case-sensitively with imageType in isGif, so "GIF" or "Gif" would not match.
	 */
	public static final String GIF = "gif";

	private String adId;//广告跳转内容ID

	private int developer;//所属开发商管理组

	private String extraInfo;

	private String gameDesc;//游戏描述

	private String gameIcon;//游戏icon图片(小图)

	private String gameIconBig;//游戏icon图片(大图)

	private int gameId;//游戏ID

	private int gameIndex;//游戏位置排序

	/**
	 * Forwarded unchanged to the battle activity as the BATTLE_GAME_ORINET extra and to
	 * startMatch2.
	 */
	private int gameOrient;//游戏屏幕方向

	private String gameTag;

	private String gameTitle;//游戏名称

	/**
	 * GameLauncher acts only on the values 1 and 2, and where each one leads depends on gameCp;
	 * other values start nothing except for the douyou provider.
	 */
	private int gameType;//游戏类型

	private String gameUrl;//游戏链接

	/**
	 * Read and written through getJsSdk and setJsSdk; GameLauncher passes it on as the "useSdk"
	 * extra and to startMatch2.
	 */
	private int gameJsSdk;

	private String imageType;

	/**
	 * Passed to BattleManager2.preCache on every launch by a logged-in user, before the game
	 * itself is started.
	 */
	private String preCacheUrl;

	private int id;//ID

	private long onlineTime;//上线时间

	private String rank;//显示的排名字符串

	private int playerCnt;//在线玩家数量

	/**
	 * Sent to the battle activity as the "rank_list" extra.
	 */
	private int rankingList;//分数排行榜

	private String tagUrl;

	private String type;

	private String userSet;

	/**
	 * The list reference is stored and returned as is, so the caller and the bean share the same
	 * list.
	 */
	private List<String> tagList;//游戏标签列表

	private String bestScoreToday;

	public int getJsSdk() {
		return gameJsSdk;
	}

	public void setJsSdk(int gameJsSdk) {
		this.gameJsSdk = gameJsSdk;
	}

	public String getPreCacheUrl() {
		return preCacheUrl;
	}

	public void setPreCacheUrl(String preCacheUrl) {
		this.preCacheUrl = preCacheUrl;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	/**
	 * GIF is never null, so a null imageType gives false rather than throwing.
	 */
	public boolean isGif() {
		return TextUtils.equals(GIF, imageType);
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public int getDeveloper() {
		return developer;
	}

	public void setDeveloper(int developer) {
		this.developer = developer;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getGameDesc() {
		return gameDesc;
	}

	public void setGameDesc(String gameDesc) {
		this.gameDesc = gameDesc;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameIndex() {
		return gameIndex;
	}

	public void setGameIndex(int gameIndex) {
		this.gameIndex = gameIndex;
	}

	public int getGameOrient() {
		return gameOrient;
	}

	public void setGameOrient(int gameOrient) {
		this.gameOrient = gameOrient;
	}

	public String getGameTag() {
		return gameTag;
	}

	public void setGameTag(String gameTag) {
		this.gameTag = gameTag;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public int getPlayerCnt() {
		return playerCnt;
	}

	public void setPlayerCnt(int playerCnt) {
		this.playerCnt = playerCnt;
	}

	public int getRankingList() {
		return rankingList;
	}

	public void setRankingList(int rankingList) {
		this.rankingList = rankingList;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserSet() {
		return userSet;
	}

	public void setUserSet(String userSet) {
		this.userSet = userSet;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	@Override
	public String toString() {
		return "GamesBean{" +
				"adId='" + adId + '\'' +
				", developer=" + developer +
				", extraInfo='" + extraInfo + '\'' +
				", gameDesc='" + gameDesc + '\'' +
				", gameIcon='" + gameIcon + '\'' +
				", gameId=" + gameId +
				", gameIndex=" + gameIndex +
				", gameOrient=" + gameOrient +
				", gameTag='" + gameTag + '\'' +
				", gameTitle='" + gameTitle + '\'' +
				", gameType=" + gameType +
				", gameUrl='" + gameUrl + '\'' +
				", id=" + id +
				", onlineTime=" + onlineTime +
				", playerCnt=" + playerCnt +
				", rankingList=" + rankingList +
				", tagUrl='" + tagUrl + '\'' +
				", type='" + type + '\'' +
				", userSet='" + userSet + '\'' +
				", gameJsSdk='" + gameJsSdk + '\'' +
				", gameCp='" + gameCp + '\'' +
				'}';
	}

	public String getGameIconBig() {
		return gameIconBig;
	}

	public void setGameIconBig(String gameIconBig) {
		this.gameIconBig = gameIconBig;
	}

	@Override
	public boolean equals(Object o) {
		// Only gameId is compared, and the getClass check means an instance of a subclass never
		// equals a plain GamesBean; hashCode must keep using the same field if this changes.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GamesBean gamesBean = (GamesBean) o;
		return gameId == gamesBean.gameId;
	}

	@Override
	public int hashCode() {
		// Hashes gameId alone, so beans that are equal also hash alike, as the equals contract
		// needs.
		return Objects.hash(gameId);
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getBestScoreToday() {
		return bestScoreToday;
	}

	public void setBestScoreToday(String bestScoreToday) {
		this.bestScoreToday = bestScoreToday;
	}

	public String getGameCp() {
		return gameCp;
	}

	public void setGameCp(String gameCp) {
		this.gameCp = gameCp;
	}

	/**
	 * GameLauncher matches this against the fixed names "bailu", "suotuo", "cocos" and "douyou";
	 * any other value, null included, takes the default launch path.
	 */
	private String gameCp;

}

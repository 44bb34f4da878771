package com.lanmera.home2.beans;

import java.util.List;

/**
 * A group of games from the quickapp endpoints: a home section (type "resource", "prix",
 * "doubleRow", "singleRow", or a rank list) or a category of the all-games page. Groups sort by
 * index.
 */
public class GameGroup implements Comparable<GameGroup> {

	private int id;

	private String title;

	private String type;

	private int index;

	private List<GamesBean> games;

	private List<RankReward> rankRewardList;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public List<GamesBean> getGames() {
		return games;
	}

	public List<RankReward> getRankRewardList() {
		return rankRewardList;
	}

	@Override
	public int compareTo(GameGroup other) {
		return Integer.compare(index, other.index);
	}
}

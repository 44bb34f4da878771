/*
 * Describes one reward band on a ranking: a rank range from rankForm to rankTo, its display label
 * and the reward text.
 */
package com.lanmera.home2.beans;

public class RankReward {
	private String rank;//名次

	private int rankForm;//开始名次

	private int rankTo;//结束名次

	private String rankReward;//奖励

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getRankForm() {
		return rankForm;
	}

	public void setRankForm(int rankForm) {
		this.rankForm = rankForm;
	}

	public int getRankTo() {
		return rankTo;
	}

	public void setRankTo(int rankTo) {
		this.rankTo = rankTo;
	}

	public String getRankReward() {
		// String.valueOf turns a null reward into the text "null" instead of returning null, so
		// callers always get a non-null string.
		return String.valueOf(rankReward);
	}

	public void setRankReward(String rankReward) {
		this.rankReward = rankReward;
	}

	@Override
	public String toString() {
		return "RankReward{" +
				"rankForm=" + rankForm +
				", rankTo=" + rankTo +
				", rankReward=" + rankReward +
				'}';
	}
}

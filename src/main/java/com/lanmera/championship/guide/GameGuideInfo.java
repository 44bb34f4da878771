/*
 * Gson model of the guide response; each field is filled from the JSON key named in its
 * annotation. Nested types hold the game, today's round times and the rewards per rank. Only the
 * ticket count has a setter, so the screen can apply the count returned by an exchange without
 * reloading.
 */
package com.lanmera.championship.guide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏引导信息
 */
public class GameGuideInfo {
    @SerializedName("score")
    private int score;
    /**
     * The screen treats -1 as having no rank.
     */
    @SerializedName("rank")
    private int rank;
    /**
     * Sent as the round id for the exchange and start checks, and reported as jb_id.
     */
    @SerializedName("currentRoundId")
    private int currentRoundId;
    @SerializedName("currentRoundTime")
    private String currentRoundTime;
    /**
     * The screen refuses to start a game when this is zero or less.
     */
    @SerializedName("ticketCount")
    private int ticketCount;
    @SerializedName("ticketCost")
    private int ticketCost;
    @SerializedName("backgroundUrl")
    private String backgroundUrl;
    @SerializedName("rewardInfoUrl")
    private String rewardInfoUrl;
    @SerializedName("game")
    private GameInfo2 game;
    @SerializedName("todayRounds")
    private List<RoundTime> todayRounds;
    @SerializedName("rewardInfo")
    private List<RankReward2> rewardInfo;
    @SerializedName("titleUrl")
    private String titleUrl; //theme

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getCurrentRoundId() {
        return currentRoundId;
    }

    public String getCurrentRoundTime() {
        // Returns an empty string instead of null, so it can be shown directly.
        return this.currentRoundTime == null ? "" : currentRoundTime;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public int getTicketCost() {
        return ticketCost;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getRewardInfoUrl() {
        return rewardInfoUrl;
    }

    public GameInfo2 getGame() {
        return game;
    }

    public List<RoundTime> getTodayRounds() {
        return todayRounds;
    }

    public List<RankReward2> getRewardInfo() {
        return rewardInfo;
    }

    public static class GameInfo2 {
        @SerializedName("gameId")
        private int gameId;
        @SerializedName("gameRealUrl")
        private String gameRealUrl;
        /**
         * Opened as a web page by the about button; gameRealUrl is used as the URL when a battle
         * is launched.
         */
        @SerializedName("gameRes")
        private String gameRes;

        public int getGameId() {
            return gameId;
        }

        public String getGameRealUrl() {
            return gameRealUrl;
        }

        public String getGameRes() {
            return gameRes;
        }
    }

    public static class RoundTime {
        @SerializedName("time")
        private String time;

        public String getTime() {
            return time;
        }
    }

    public static class RankReward2 {
        @SerializedName("rank")
        private String rank;
        @SerializedName("reward")
        private List<RewardItem> reward;

        public String getRank() {
            return rank;
        }

        public List<RewardItem> getReward() {
            return reward;
        }

        public static class RewardItem {
            @SerializedName("icon")
            private String icon;
            @SerializedName("desc")
            private String desc;

            public String getDesc() {
                // Returns an empty string instead of null, so it can be shown directly.
                return this.desc == null ? "" : desc;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}

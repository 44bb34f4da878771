/*
 * Gson model of a day's rounds, read from the todayRounds field. Each Round carries an id, used to
 * request its ranking, and a time text, used as the tab title. Round is Serializable so that it
 * can travel in fragment arguments.
 */
package com.lanmera.championship.rank;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoundsInfo {
    @SerializedName("todayRounds")
    private List<Round> rounds;

    public List<Round> getRounds() {
        return rounds;
    }

    public static class Round implements Serializable {
        @SerializedName("roundId")
        private int roundId;
        @SerializedName("time")
        private String time;

        public int getRoundId() {
            return roundId;
        }

        public String getTime() {
            return time;
        }
    }

}

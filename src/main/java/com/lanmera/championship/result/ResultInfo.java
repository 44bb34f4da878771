/*
 * Holds the JSON result of a championship round, parsed by Gson: the current user and two other
 * entries under the keys lastUser and nextUser. The three nested classes have identical fields
 * mapped to the same JSON keys and expose only getters, so their values come solely from
 * deserialization.
 */
package com.lanmera.championship.result;

import com.google.gson.annotations.SerializedName;

public class ResultInfo {
    /**
     * Gson writes these private fields by reflection; a missing int key leaves 0 and a missing
     * string key leaves null.
     */
    public static class CurrentUser{
        @SerializedName("userNickName")
        private String nickName;
        @SerializedName("headimgurl")
        private String avatarUrl;
        /**
         * A rank of -1 here makes the activity keep the layout's rank text.
         */
        @SerializedName("rank")
        private int rank;
        @SerializedName("gameScore")
        private int score;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }
    }
    public static class LastUser{
        @SerializedName("userNickName")
        private String nickName;
        @SerializedName("headimgurl")
        private String avatarUrl;
        @SerializedName("rank")
        private int rank;
        @SerializedName("gameScore")
        private int score;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }
    }
    public static class NextUser{
        @SerializedName("userNickName")
        private String nickName;
        @SerializedName("headimgurl")
        private String avatarUrl;
        @SerializedName("rank")
        private int rank;
        @SerializedName("gameScore")
        private int score;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }
    }

    /**
     * Any of the three objects may be absent from the JSON and then stays null; the activity
     * checks each one before filling its row.
     */
    @SerializedName("currentUser")
    private CurrentUser currentUser;
    @SerializedName("lastUser")
    private LastUser lastUser;
    @SerializedName("nextUser")
    private NextUser nextUser;

    public LastUser getLastUser() {
        return lastUser;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public NextUser getNextUser() {
        return nextUser;
    }
}

/*
 * Gson model of one ranking page. The pagination block carries the page number, the total page
 * count and the rows, and userRankInfo holds the viewing user's own entry. RankFragment pages by
 * getPageNo and getTotalPageCount, and hides the user block when UserRank's rank is -1.
 */
package com.lanmera.championship.rank;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankResponse {
    /**
     * Null when the field is absent from the JSON. RankFragment treats that like an empty page.
     */
    @SerializedName("pagination")
    private Pagination pagination;
    @SerializedName("userRankInfo")
    private UserRank userRankInfo;

    public Pagination getPagination() {
        return pagination;
    }

    public UserRank getUserRankInfo() {
        return userRankInfo;
    }

    public static class Pagination {
        @SerializedName("totalPageCount")
        private int totalPageCount;
        @SerializedName("pageNo")
        private int pageNo;
        @SerializedName("data")
        private List<RankItem> data;

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public int getPageNo() {
            return pageNo;
        }

        public List<RankItem> getData() {
            return data;
        }

        /**
         * Uses the same JSON field names as UserRank but is parsed into a separate type.
         */
        public static class RankItem {
            @SerializedName("userNickName")
            private String nickName;
            @SerializedName("headimgurl")
            private String avatarUrl;
            @SerializedName("rank")
            private int rank;
            @SerializedName("gameScore")
            private int gameScore;

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getRank() {
                return rank;
            }

            public int getGameScore() {
                return gameScore;
            }
        }
    }

    public static class UserRank {
        @SerializedName("userNickName")
        private String nickName;
        @SerializedName("headimgurl")
        private String avatarUrl;
        /**
         * RankFragment hides the user block when this is -1.
         */
        @SerializedName("rank")
        private int rank;
        @SerializedName("gameScore")
        private int gameScore;

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getGameScore() {
            return gameScore;
        }
    }
}

/*
 * Models the user's grand prix reward history in nested levels. BattleRecordData holds a
 * Recommend, which holds the total cash and a list of CashRecord entries, each naming its Game.
 * Each level implements DataProtocol and has getters only, so the tree is filled by parsing and
 * then only read.
 */
package com.lanmera.battle.record.model;

import com.lanmera.base.api.DataProtocol;

import java.util.List;

/**
 * The grand prix rewards of the user: the total cash won and one record a reward, newest first.
 */
public class BattleRecordData implements DataProtocol {
    private Recommend recommend;

    public Recommend getRecommend() {
        return recommend;
    }

    public static class Recommend implements DataProtocol {
        /**
         * cashTotal is a whole number, like each record's cash. Nothing here checks that it equals
         * the sum of cashList.
         */
        private int cashTotal;
        private List<CashRecord> cashList;

        public int getCashTotal() {
            return cashTotal;
        }

        public List<CashRecord> getCashList() {
            return cashList;
        }

        /**
         * One reward: when (epoch milliseconds), the rank reached and the cash won, in yuan.
         */
        public static class CashRecord implements DataProtocol {
            private String id;
            private long time;
            private int rank;
            private int cash;
            private Game game;

            public String getId() {
                return id;
            }

            public long getTime() {
                return time;
            }

            public int getRank() {
                return rank;
            }

            public int getCash() {
                return cash;
            }

            public Game getGame() {
                return game;
            }
        }

        /**
         * Game is declared inside Recommend, next to CashRecord, and is reached through
         * CashRecord.getGame.
         */
        public static class Game implements DataProtocol {
            private int gameId;
            private String gameName;
            private String icon;

            public int getGameId() {
                return gameId;
            }

            public String getGameName() {
                return gameName;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}

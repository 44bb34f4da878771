/*
 * Describes one level of a solo battle: minimum score, cost, reward and a description. It can be
 * passed as a Parcelable and orders itself by minimum score, so arrays of levels sort in ascending
 * order. The only constructor is private and reads a Parcel; CREATOR is what calls it.
 */
package com.lanmera.battle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmera.base.api.DataProtocol;

public class SoloBattleDetailLevel implements Parcelable, DataProtocol, Comparable<SoloBattleDetailLevel> {
    private int levelMinScore;
    private int levelCost;
    private int levelReward;
    private String levelDesc;

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public int getLevelReward() {
        return levelReward;
    }

    public void setLevelReward(int levelReward) {
        this.levelReward = levelReward;
    }

    public int getLevelCost() {
        return levelCost;
    }

    public void setLevelCost(int levelCost) {
        this.levelCost = levelCost;
    }

    public int getLevelMinScore() {
        return levelMinScore;
    }

    public void setLevelMinScore(int levelMinScore) {
        this.levelMinScore = levelMinScore;
    }

    public static final Parcelable.Creator<SoloBattleDetailLevel> CREATOR = new Parcelable.Creator<SoloBattleDetailLevel>() {
        @Override
        public SoloBattleDetailLevel createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public SoloBattleDetailLevel[] newArray(int i) {
            return createArray(i);
        }

        private SoloBattleDetailLevel parseParcel(Parcel parcel) {
            return new SoloBattleDetailLevel(parcel);
        }

        private SoloBattleDetailLevel[] createArray(int i) {
            return new SoloBattleDetailLevel[i];
        }
    };

    /**
     * Reads the four fields in the order writeToParcel writes them: three ints, then the
     * description string.
     */
    private SoloBattleDetailLevel(Parcel parcel) {
        levelMinScore = parcel.readInt();
        levelCost = parcel.readInt();
        levelReward = parcel.readInt();
        levelDesc = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(levelMinScore);
        parcel.writeInt(levelCost);
        parcel.writeInt(levelReward);
        parcel.writeString(levelDesc);
    }

    @Override
    public int compareTo(SoloBattleDetailLevel another) {
        if (another == null) {
            return 1;
        } else if (this == another) {
            return 0;
        }
        return (getLevelMinScore() > another.getLevelMinScore()) ? 1 : (getLevelMinScore() == another.getLevelMinScore()) ? 0 : -1;
    }

    @Override
    public String toString() {
        return "SoloBattleDetailLevel{" +
                "levelMinScore='" + levelMinScore + '\'' +
                ", levelCost='" + levelCost + '\'' +
                ", levelReward='" + levelReward + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                '}';
    }
}

/*
 * Describes one game entry of a solo battle: game identity and artwork, cost and bonus, a task
 * with its required score, an array of levels, a maximum score, and board and preload fields. It
 * moves between Android components as a Parcelable. CREATOR calls the private Parcel constructor,
 * which must read fields in exactly the order writeToParcel writes them, including the nested
 * levels array. Plain construction uses the public empty constructor and setters.
 */
package com.lanmera.battle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

public class SoloBattleGameDetail implements Parcelable, DataProtocol {
    /**
     * Most text fields, cost, bonus and requireScore included, are kept as strings, so no numeric
     * checks happen here.
     */
    private String gameId;
    private String gameName;
    private String gameIcon;
    private String backgroundIcon;
    private String bonus;
    private String gameUrl;
    private String cost;
    private int gameType;
    private boolean lastTask;
    private String requireScore;
    private String taskContent;
    private int taskId;
    private String taskTitle;
    private String taskType;
    /**
     * The levels array is stored as given; it is neither copied nor sorted here, although
     * SoloBattleDetailLevel compares levels by minimum score.
     */
    private SoloBattleDetailLevel[] levels;
    private int maxScore;

    public String getPreloadResource() {
        return preloadResource;
    }

    public void setPreloadResource(String preloadResource) {
        this.preloadResource = preloadResource;
    }

    /**
     * Public, with its getter and setter above. It is the last value written to and read from a
     * Parcel.
     */
    public String preloadResource;

    public int getCurrentRank() {
        return currentRank;
    }

    public String getDailyBoardUrl() {
        return dailyBoardUrl;
    }

    public boolean isLastTask() {
        return lastTask;
    }

    /**
     * Public fields read through getters. Neither has a setter, so they are assigned directly.
     */
    public int currentRank;
    public String dailyBoardUrl;

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setBackgroundIcon(String backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }

    public String getBackgroundIcon() {
        return backgroundIcon;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setLastTask(boolean lastTask) {
        this.lastTask = lastTask;
    }

    /**
     * Returns the same field as isLastTask, so either name can be used.
     */
    public boolean getLastTask() {
        return lastTask;
    }

    public void setRequireScore(String requireScore) {
        this.requireScore = requireScore;
    }

    public String getRequireScore() {
        return requireScore;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public SoloBattleDetailLevel[] getLevels() {
        return levels;
    }

    public void setLevels(SoloBattleDetailLevel[] levels) {
        this.levels = levels;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    @Override
    public String toString() {
        return "SoloBattleGameDetail{" +
                "gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", backgroundIcon='" + backgroundIcon + '\'' +
                ", bonus='" + bonus + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", cost='" + cost + '\'' +
                ", gameType='" + gameType + '\'' +
                ", lastTask='" + lastTask + '\'' +
                ", requireScore='" + requireScore + '\'' +
                ", taskContent='" + taskContent + '\'' +
                ", maxScore='" + maxScore + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskTitle='" + taskTitle + '\'' +
                ", taskType='" + taskType + '\'' +
                ", levels=" + Arrays.toString(levels) +
                '}';
    }

    /**
     * Android looks up this static field to rebuild the class from a Parcel. newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<SoloBattleGameDetail> CREATOR = new Parcelable.Creator<SoloBattleGameDetail>() {
        @Override
        public SoloBattleGameDetail createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public SoloBattleGameDetail[] newArray(int i) {
            return createArray(i);
        }

        private SoloBattleGameDetail parseParcel(Parcel parcel) {
            return new SoloBattleGameDetail(parcel);
        }

        private SoloBattleGameDetail[] createArray(int i) {
            return new SoloBattleGameDetail[i];
        }
    };

    public SoloBattleGameDetail() {
    }

    /**
     * Reads in the same order writeToParcel writes: the eight values from backgroundIcon to
     * gameUrl, a byte for lastTask, then the task fields, maxScore, levels and preloadResource.
     * Reordering either method without the other shifts every later field.
     */
    private SoloBattleGameDetail(Parcel parcel) {
        backgroundIcon = parcel.readString();
        bonus = parcel.readString();
        cost = parcel.readString();
        gameIcon = parcel.readString();
        gameId = parcel.readString();
        gameName = parcel.readString();
        gameType = parcel.readInt();
        gameUrl = parcel.readString();
        lastTask = parcel.readByte() != 0;
        requireScore = parcel.readString();
        taskContent = parcel.readString();
        taskId = parcel.readInt();
        taskTitle = parcel.readString();
        taskType = parcel.readString();
        maxScore = parcel.readInt();
        // Passing SoloBattleDetailLevel's class loader lets each element be rebuilt through its
        // CREATOR. The result is typed Parcelable[], so Arrays.copyOf with
        // SoloBattleDetailLevel[].class makes an array of the right type. If a null array was
        // written, levels stays null.
        Parcelable[] parcelables = parcel.readParcelableArray(SoloBattleDetailLevel.class.getClassLoader());
        if (parcelables != null) {
            levels = Arrays.copyOf(parcelables, parcelables.length, SoloBattleDetailLevel[].class);
        }
        preloadResource = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(backgroundIcon);
        parcel.writeString(bonus);
        parcel.writeString(cost);
        parcel.writeString(gameIcon);
        parcel.writeString(gameId);
        parcel.writeString(gameName);
        parcel.writeInt(gameType);
        parcel.writeString(gameUrl);
        parcel.writeByte((byte) (lastTask ? 1 : 0));
        parcel.writeString(requireScore);
        parcel.writeString(taskContent);
        parcel.writeInt(taskId);
        parcel.writeString(taskTitle);
        parcel.writeString(taskType);
        parcel.writeInt(maxScore);
        // A null levels array is written as a marker that readParcelableArray turns back into
        // null.
        parcel.writeParcelableArray(levels, i);
        parcel.writeString(preloadResource);
    }
}

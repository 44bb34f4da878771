/*
 * Models a player inside a game and lets it travel between Android components as a Parcelable.
 * Objects are built in one of three ways: with the empty constructor and chained setters, from a
 * ServerPlayer through fromServerPlayer, or from a Parcel through CREATOR, which calls the private
 * Parcel constructor. That constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package com.lanmera.battle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏内"玩家"
 */
public class Player implements Parcelable {
    private long userId;

    /**
     * Has a getter but no setter and is only filled when the object is read from a Parcel.
     * Instances made by the constructor or by fromServerPlayer return null from getToken.
     */
    private String mToken;
    private String mName;
    private String mAvatar;
    private int age;
    private int gender;
    /**
     * Starts at 0 and has a setter but no getter. fromServerPlayer never sets it, so converted
     * players keep 0 until setScore is called.
     */
    private int score = 0;
    /**
     * 是否是好友
     */
    private boolean friend;
    /**
     * 是否是机器人
     */
    private boolean robot;

    public Player() {
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Setters that return this allow chains such as new Player().setUserId(7).setAge(20).
     * setFriend and setRobot return void, so they end a chain.
     */
    public Player setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public String getName() {
        return mName;
    }

    public Player setName(String name) {
        this.mName = name;
        return this;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public Player setAvatar(String avatar) {
        this.mAvatar = avatar;
        return this;
    }

    public int getAge() {
        return age;
    }

    public Player setAge(int age) {
        this.age = age;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public Player setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    /**
     * Returns null for a null input. Otherwise it copies the id, nickname, avatar, age, gender and
     * robot flag, and sets friend only when getFriendStatus() returns 3, so a status of 0 or 1
     * gives false. Token and score are not copied.
     */
    public static Player fromServerPlayer(ServerPlayer player) {
        if (player == null) {
            return null;
        }
        Player p = new Player();
        p.setUserId(player.getUserId());
        p.setName(player.getNickName());
        p.setAvatar(player.getAvatar());
        p.setAge(player.getAge());
        p.setGender(player.getGender());
        p.setFriend(player.getFriendStatus() == 3);
        p.setRobot(player.isRobot());
        return p;
    }

    public boolean isRobot() {
        return robot;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public Player setScore(int score) {
        this.score = score;
        return this;
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public Player[] newArray(int i) {
            return createArray(i);
        }

        private Player parseParcel(Parcel parcel) {
            return new Player(parcel);
        }

        private Player[] createArray(int i) {
            return new Player[i];
        }
    };

    private Player(Parcel parcel) {
        userId = parcel.readLong();
        mToken = parcel.readString();
        mName = parcel.readString();
        mAvatar = parcel.readString();
        age = parcel.readInt();
        gender = parcel.readInt();
        score = parcel.readInt();
        // friend travels as one byte and robot as a full int. Each read must use the same width as
        // its write, or the values read back come out wrong.
        friend = parcel.readByte() != 0;
        robot = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(userId);
        parcel.writeString(mToken);
        parcel.writeString(mName);
        parcel.writeString(mAvatar);
        parcel.writeInt(age);
        parcel.writeInt(gender);
        parcel.writeInt(score);
        parcel.writeByte((byte) (friend ? 1 : 0));
        parcel.writeInt(robot ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Player{" +
                "mUserId=" + userId +
                ", mToken='" + mToken + '\'' +
                ", mName='" + mName + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mAge=" + age +
                ", mGender=" + gender +
                ", mScore=" + score +
                ", mIsFriend=" + friend +
                '}';
    }
}

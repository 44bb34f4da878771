/*
 * Holds one battle record with another player, together with that player's nested profile. The
 * accessors give defaults when the profile is missing, and identity rests only on sessionId.
 */
package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A battle record with another player (record/battle): who, which game, how it ended
 * (messageDetailType) and when. Sessions are the same when their sessionId is.
 */
public class MessageSession implements DataProtocol {
    public String sessionId;
    public long otherUserId;
    public Other otherUserInfo;
    public int gameId;
    public int messageDetailType;
    public long createTime;
    public boolean friend;
    public boolean stranger;
    public int remind;

    public String otherName() {
        // Gives an empty name, not null, when the profile is missing, while otherAvatar gives null
        // in that case.
        return otherUserInfo == null ? "" : otherUserInfo.nickname;
    }

    public String otherAvatar() {
        return otherUserInfo == null ? null : otherUserInfo.headimgurl;
    }

    public boolean needRemind() {
        // Any positive count asks for a reminder; zero and negative counts do not.
        return remind > 0;
    }

    public boolean isStranger() {
        return stranger;
    }

    @Override
    public boolean equals(Object o) {
        // A session with a null id equals nothing, not even itself, and hashCode gives it 0.
        return o instanceof MessageSession && sessionId != null && sessionId.equals(((MessageSession) o).sessionId);
    }

    @Override
    public int hashCode() {
        return sessionId == null ? 0 : sessionId.hashCode();
    }

    /**
     * The other player's profile; InvitedUser copies its sex and age.
     */
    public static class Other implements DataProtocol {
        public long userId;
        public String nickname;
        public String headimgurl;
        public int sex;
        public int age;
    }
}

/*
 * Describes another user for the friend screens, built either from server data or from a
 * MessageSession. The relation codes 0 to 4 are read by the is-methods and turned into text by
 * getRelationString. Gender and age also become display strings. Two transient fields hold
 * contact-list grouping that is not serialized, and equality and hashCode rest only on accountId.
 */
package com.lanmera.invite.model;

import android.content.Context;

import com.baiwan.pk.R;
import com.lanmera.base.api.DataProtocol;
import com.lanmera.home.model.MessageSession;

import java.io.Serializable;

/**
 * Another user as the friend screens show him: profile, often played games and his relation to
 * the signed-in user. Users are the same when their account ids are.
 */
public class InvitedUser implements DataProtocol, Serializable {

  /**
   * Relation codes kept in relative; getRelationString treats any other value as a stranger.
   */
  public static final int STRANGER = 0;
  /** A friend request was sent and waits for his answer. */
  public static final int WAIT_FRIEND = 1;
  /** He sent a friend request that waits for ours. */
  public static final int WAIT_CONFIRM = 2;
  public static final int FRIEND = 3;
  public static final int BLACKLIST = 4;

  private String accountId;
  private String nickname;
  private String avatar;
  private int gender;
  private int age;
  private String location;
  private String message;
  private String contactName;
  /**
   * Holds one of the relation codes above; setRelative takes any int without checking it.
   */
  private int relative;
  /**
   * The session constructor leaves this null.
   */
  private GameInfo[] freqPlay;

  /** Section letter and head flag of the contact list. */
  private transient char factor;
  private transient boolean head;

  public InvitedUser() {
  }

  /**
   * Copies the other player of a battle record. A missing profile leaves gender and age at 0, the
   * name empty and the avatar null. Only the friend flag is read for the relation, so a session
   * not marked friend maps to STRANGER whatever its stranger flag says. For example, otherUserId
   * 42 gives accountId "42".
   */
  public InvitedUser(MessageSession session) {
    accountId = String.valueOf(session.otherUserId);
    nickname = session.otherName();
    avatar = session.otherAvatar();
    if (session.otherUserInfo != null) {
      gender = session.otherUserInfo.sex;
      age = session.otherUserInfo.age;
    }
    relative = session.friend ? FRIEND : STRANGER;
  }

  public String getAccountId() {
    return accountId;
  }

  /** -1 when the account id is no number. */
  public long getAccountIdToLong() {
    // For example, "1001" gives 1001, while null or "abc" make parseLong throw, which gives -1.
    try {
      return Long.parseLong(accountId);
    } catch (Exception e) {
      return -1;
    }
  }

  public String getNickname() {
    return nickname;
  }

  public String getAvatar() {
    return avatar;
  }

  public int getGender() {
    return gender;
  }

  public int getAge() {
    return age;
  }

  public String getLocation() {
    return location;
  }

  public String getMessage() {
    return message;
  }

  public String getContactName() {
    return contactName;
  }

  public GameInfo[] getFreqPlay() {
    return freqPlay;
  }

  public int getRelative() {
    return relative;
  }

  public void setRelative(int relative) {
    this.relative = relative;
  }

  public boolean isStranger() {
    return relative == STRANGER;
  }

  public boolean isWaitFriend() {
    return relative == WAIT_FRIEND;
  }

  public boolean isWaitConfirm() {
    return relative == WAIT_CONFIRM;
  }

  public boolean isFriend() {
    return relative == FRIEND;
  }

  public boolean isInBlacklist() {
    return relative == BLACKLIST;
  }

  /** True while the relation waits for an action of ours: add him, or accept him. */
  public boolean isNeedActive() {
    return isStranger() || isWaitConfirm();
  }

  public String getRelationString(Context context) {
    // For example, relative 3 gives the relation_friend text, while 0 and any code outside 1 to 4
    // give the stranger text.
    switch (relative) {
      case WAIT_FRIEND:
        return context.getString(R.string.relation_wait_friend);
      case WAIT_CONFIRM:
        return context.getString(R.string.relation_wait_confirm);
      case FRIEND:
        return context.getString(R.string.relation_friend);
      case BLACKLIST:
        return context.getString(R.string.relation_blacklist);
      default:
        return context.getString(R.string.relation_stranger);
    }
  }

  public String getGenderString(Context context) {
    // Only 1 and 2 map to gender strings; any other value, 0 included, gives an empty string.
    if (gender == 1) {
      return context.getString(R.string.male_text);
    } else if (gender == 2) {
      return context.getString(R.string.female_text);
    }
    return "";
  }

  public String getAgeString(Context context) {
    // The number comes before the unit string, so age 20 gives "20" followed by the age_unit_text.
    // An age of 0 or less gives an empty string.
    return age > 0 ? age + context.getString(R.string.age_unit_text) : "";
  }

  public char getFactor() {
    return factor;
  }

  public void setFactor(char factor) {
    this.factor = factor;
  }

  public boolean isHead() {
    return head;
  }

  public void setHead(boolean head) {
    this.head = head;
  }

  @Override
  public boolean equals(Object o) {
    // A user with a null account id equals nobody, not even itself, and hashCode gives it 0.
    return o instanceof InvitedUser && accountId != null && accountId.equals(((InvitedUser) o).accountId);
  }

  @Override
  public int hashCode() {
    return accountId == null ? 0 : accountId.hashCode();
  }

  @Override
  public String toString() {
    // Shows only the id, the nickname and the relation code, e.g. InvitedUser{42, null, relative
    // 0} for a bare record.
    return "InvitedUser{" + accountId + ", " + nickname + ", relative " + relative + "}";
  }
}

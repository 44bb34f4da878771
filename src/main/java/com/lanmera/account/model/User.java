/*
 * Holds the account the server returns, filled by Gson through the SerializedName keys, and
 * carried between components as a Parcelable. The Parcel constructor and writeToParcel walk the
 * same eighteen fields in one order, so a field added to one must be added to the other at the
 * same position, or every later value is read shifted. equals weighs the id, age, gender and
 * profile text but not the per-platform openid and uid values, while hashCode rests on userId
 * alone.
 */
package com.lanmera.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 当前账号的用户信息：服务端返回的资料和各第三方平台的绑定信息。
 */
public class User implements Parcelable {

    @SerializedName("userId")
    private long userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headimgurl")
    private String headimgurl;
    /**
     * The server's key is sex; the field and its accessors call the same value gender.
     */
    @SerializedName("sex")
    private int gender;
    @SerializedName("age")
    private int age;
    @SerializedName("phone")
    private String phone;
    @SerializedName("openId")
    private String openId;
    @SerializedName("qqOpenid")
    private String qqOpenid;
    @SerializedName("qqUid")
    private String qqUid;
    @SerializedName("qqNickname")
    private String qqNickname;
    @SerializedName("wxOpenid")
    private String wxOpenid;
    @SerializedName("wxUid")
    private String wxUid;
    @SerializedName("wxNickname")
    private String wxNickname;
    @SerializedName("miOpenid")
    private String miOpenid;
    @SerializedName("miUid")
    private String miUid;
    @SerializedName("miNickname")
    private String miNickname;
    @SerializedName("hwName")
    private String hwName;
    @SerializedName("oppoName")
    private String oppoName;

    public User() {
    }

    /**
     * Reads back what writeToParcel wrote, in exactly its order: one long, two strings, two ints,
     * then thirteen strings.
     */
    protected User(Parcel in) {
        userId = in.readLong();
        nickname = in.readString();
        headimgurl = in.readString();
        gender = in.readInt();
        age = in.readInt();
        phone = in.readString();
        openId = in.readString();
        qqOpenid = in.readString();
        qqUid = in.readString();
        qqNickname = in.readString();
        wxOpenid = in.readString();
        wxUid = in.readString();
        wxNickname = in.readString();
        miOpenid = in.readString();
        miUid = in.readString();
        miNickname = in.readString();
        hwName = in.readString();
        oppoName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with a read in the Parcel constructor; swapping gender and age here
        // alone would, for example, load a user's age into gender.
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(phone);
        dest.writeString(openId);
        dest.writeString(qqOpenid);
        dest.writeString(qqUid);
        dest.writeString(qqNickname);
        dest.writeString(wxOpenid);
        dest.writeString(wxUid);
        dest.writeString(wxNickname);
        dest.writeString(miOpenid);
        dest.writeString(miUid);
        dest.writeString(miNickname);
        dest.writeString(hwName);
        dest.writeString(oppoName);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android unparcels a User through this public static field, using the Parcel constructor for
     * one object and newArray for arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public void setQqUid(String qqUid) {
        this.qqUid = qqUid;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public void setWxUid(String wxUid) {
        this.wxUid = wxUid;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setMiOpenid(String miOpenid) {
        this.miOpenid = miOpenid;
    }

    public void setMiUid(String miUid) {
        this.miUid = miUid;
    }

    public String getMiNickname() {
        return miNickname;
    }

    public String getHWName() {
        return hwName;
    }

    public String getOppoName() {
        return oppoName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        User other = (User) o;
        // TextUtils.equals counts two nulls as equal, so two users with no phone still match on
        // it. qqOpenid, qqUid, wxOpenid, wxUid, miOpenid and miUid take no part, so users that
        // differ only in those compare equal.
        return userId == other.userId && gender == other.gender && age == other.age
                && TextUtils.equals(nickname, other.nickname)
                && TextUtils.equals(headimgurl, other.headimgurl)
                && TextUtils.equals(phone, other.phone)
                && TextUtils.equals(openId, other.openId)
                && TextUtils.equals(qqNickname, other.qqNickname)
                && TextUtils.equals(wxNickname, other.wxNickname)
                && TextUtils.equals(miNickname, other.miNickname)
                && TextUtils.equals(hwName, other.hwName)
                && TextUtils.equals(oppoName, other.oppoName);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits as Long.hashCode does: an id of 2^32 + 5 gives 1 ^ 5 =
        // 4. Equal users always share userId, so they always share a hash.
        return (int) (userId ^ (userId >>> 32));
    }

    @Override
    public String toString() {
        // Leaves phone, avatar and the platform fields out of the text.
        return "User{userId=" + userId + ", nickname='" + nickname + "', gender=" + gender
                + ", age=" + age + '}';
    }
}

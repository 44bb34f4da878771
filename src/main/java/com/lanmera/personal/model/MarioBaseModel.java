/*
 * Carries a success flag, a code and a failure message, and writes them to and reads them from a
 * Parcel.
 */
package com.lanmera.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: MarioBaseModel
 * @Description: 通用基类
 */

public class MarioBaseModel implements Parcelable {

    public boolean success;
    public int code;
    public String failMsg;

    public MarioBaseModel() {

    }

    public MarioBaseModel(Parcel in) {
        // The reads must follow writeToParcel's order of byte, int, then string; any nonzero byte
        // reads as true.
        success = in.readByte() != 0;
        code = in.readInt();
        failMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        dest.writeString(failMsg);
    }

    public static final Creator<MarioBaseModel> CREATOR = new Creator<MarioBaseModel>() {
        @Override
        public MarioBaseModel createFromParcel(Parcel in) {
            return new MarioBaseModel(in);
        }

        @Override
        public MarioBaseModel[] newArray(int size) {
            return new MarioBaseModel[size];
        }
    };
}

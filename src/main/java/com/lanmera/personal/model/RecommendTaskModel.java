/*
 * Carries one recommended task, with its schedule, rewards, progress and link, between Android
 * components as a Parcelable. The outer class and its three nested models each write their fields
 * in a fixed sequence in writeToParcel. Each one reads them back in that same sequence in the
 * Parcel constructor that its CREATOR calls. Nested models are embedded in the outer parcel
 * through writeParcelable or writeTypedList. A field added on one side must be added at the same
 * position on the other, or every later read shifts. @Keep stops shrinking tools from stripping or
 * renaming these classes and members.
 */
package com.lanmera.personal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RecommendTaskModel implements Parcelable {

    public long id;
    public String bizName;
    public int showType;
    public String taskCode;
    public String title;
    public String oneword;
    public String description;
    public String icon;
    public List<String> picUrls;
    public TimeModel startTime;
    public TimeModel endTime;
    public List<RewardModel> reward;
    public String linkUrl;
    public ProgressModel progress;
    public String passback;

    public String packageName;
    public int linkType;
    public boolean ad;
    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so a copy rebuilt from
     * a Parcel has it as null.
     */
    public PropsResponse.PropsBody taskUnvarnishedInfo;

    /**
     * Broken-down date fields plus a long time value; the Parcel constructor reads the nine values
     * in exactly the order writeToParcel writes them, and all are ints except time.
     */
    @Keep
    public static class TimeModel implements Parcelable {
        public int date;
        public int day;
        public int hours;
        public int minutes;
        public int month;
        public int seconds;
        public long time;
        public int timezoneOffset;
        public int year;

        public static final Creator<TimeModel> CREATOR = new Creator<TimeModel>() {

            @Override
            public TimeModel createFromParcel(Parcel parcel) {
                return new TimeModel(parcel);
            }

            @Override
            public TimeModel[] newArray(int i) {
                return new TimeModel[i];
            }
        };

        public TimeModel() {

        }

        public TimeModel(Parcel parcel) {
            date = parcel.readInt();
            day = parcel.readInt();
            hours = parcel.readInt();
            minutes = parcel.readInt();
            month = parcel.readInt();
            seconds = parcel.readInt();
            time = parcel.readLong();
            timezoneOffset = parcel.readInt();
            year = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(date);
            dest.writeInt(day);
            dest.writeInt(hours);
            dest.writeInt(minutes);
            dest.writeInt(month);
            dest.writeInt(seconds);
            dest.writeLong(time);
            dest.writeInt(timezoneOffset);
            dest.writeInt(year);
        }
    }

    /**
     * progressValue is the only float here; it is written with writeFloat and must be read with
     * readFloat at the same slot, or every int after it is misread.
     */
    @Keep
    public static class ProgressModel implements Parcelable {
        public int status;
        public int buttonStatus;
        public int progressType;
        public float progressValue;
        public int targetValue;
        public int finishValue;
        public int currentRewardNum;
        public int maxRewardNum;

        public static final Creator<ProgressModel> CREATOR = new Creator<ProgressModel>() {

            @Override
            public ProgressModel createFromParcel(Parcel parcel) {
                return new ProgressModel(parcel);
            }

            @Override
            public ProgressModel[] newArray(int i) {
                return new ProgressModel[i];
            }
        };

        public ProgressModel() {

        }

        public ProgressModel(Parcel parcel) {
            status = parcel.readInt();
            buttonStatus = parcel.readInt();
            progressType = parcel.readInt();
            progressValue = parcel.readFloat();
            targetValue = parcel.readInt();
            finishValue = parcel.readInt();
            currentRewardNum = parcel.readInt();
            maxRewardNum = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(buttonStatus);
            dest.writeInt(progressType);
            dest.writeFloat(progressValue);
            dest.writeInt(targetValue);
            dest.writeInt(finishValue);
            dest.writeInt(currentRewardNum);
            dest.writeInt(maxRewardNum);
        }
    }

    /**
     * Three ints per reward. Rewards travel inside the reward list through writeTypedList, which
     * writes each element's content without its class name, so createTypedArrayList needs
     * RewardModel.CREATOR to rebuild them.
     */
    @Keep
    public static class RewardModel implements Parcelable {
        public int owner;
        public int coin;
        public int cash;

        public static final Creator<RewardModel> CREATOR = new Creator<RewardModel>() {

            @Override
            public RewardModel createFromParcel(Parcel parcel) {
                return new RewardModel(parcel);
            }

            @Override
            public RewardModel[] newArray(int i) {
                return new RewardModel[i];
            }
        };

        public RewardModel() {

        }

        public RewardModel(Parcel parcel) {
            owner = parcel.readInt();
            coin = parcel.readInt();
            cash = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(owner);
            dest.writeInt(coin);
            dest.writeInt(cash);
        }
    }


    /**
     * Android calls this to rebuild instances from a Parcel, for example when the model is passed
     * as an Intent extra; newArray only allocates an empty typed array.
     */
    public static final Creator<RecommendTaskModel> CREATOR = new Creator<RecommendTaskModel>() {

        @Override
        public RecommendTaskModel createFromParcel(Parcel parcel) {
            return new RecommendTaskModel(parcel);
        }

        @Override
        public RecommendTaskModel[] newArray(int i) {
            return new RecommendTaskModel[i];
        }
    };

    public RecommendTaskModel() {

    }

    /**
     * Reads in exactly the order of writeToParcel; linkType comes before linkUrl both here and
     * there, unlike the field declarations.
     */
    public RecommendTaskModel(Parcel parcel) {
        id = parcel.readLong();
        bizName = parcel.readString();
        showType = parcel.readInt();
        taskCode = parcel.readString();
        title = parcel.readString();
        oneword = parcel.readString();
        description = parcel.readString();
        icon = parcel.readString();
        // Returns null when a null list was written, and an empty list when an empty one was
        // written.
        picUrls = parcel.createStringArrayList();
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // this loader; a null startTime or endTime that was written comes back as null.
        startTime = parcel.readParcelable(TimeModel.class.getClassLoader());
        endTime = parcel.readParcelable(TimeModel.class.getClassLoader());
        // A null reward list that was written comes back as null, because writeTypedList marks
        // null with a negative length.
        reward = parcel.createTypedArrayList(RewardModel.CREATOR);
        linkType = parcel.readInt();
        linkUrl = parcel.readString();
        progress = parcel.readParcelable(ProgressModel.class.getClassLoader());
        passback = parcel.readString();
        packageName = parcel.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        ad = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The statement order here is the wire layout; flags are passed on to the nested
     * writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(bizName);
        dest.writeInt(showType);
        dest.writeString(taskCode);
        dest.writeString(title);
        dest.writeString(oneword);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeStringList(picUrls);
        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeTypedList(reward);
        dest.writeInt(linkType);
        dest.writeString(linkUrl);
        dest.writeParcelable(progress, flags);
        dest.writeString(passback);
        dest.writeString(packageName);
        dest.writeByte(ad ? (byte) 1 : (byte) 0);
    }
}

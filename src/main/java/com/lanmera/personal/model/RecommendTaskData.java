/*
 * Carries recommended task results as a list of ResultModel groups, each holding a showType and a
 * list of RecommendTaskModel entries, and moves them through a Parcel. Both levels read in the
 * same order they write, so any added field must be written and read at the same position. @Keep
 * keeps these classes and their members from being removed or renamed when the code is shrunk.
 */
package com.lanmera.personal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RecommendTaskData extends MarioBaseModel implements Parcelable {

    public List<ResultModel> result;

    public RecommendTaskData(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given null, so a null result
        // round-trips as null.
        result = in.createTypedArrayList(ResultModel.CREATOR);
    }

    public RecommendTaskData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(result);
    }

    public static final Creator<RecommendTaskData> CREATOR = new Creator<RecommendTaskData>() {
        @Override
        public RecommendTaskData createFromParcel(Parcel in) {
            return new RecommendTaskData(in);
        }

        @Override
        public RecommendTaskData[] newArray(int size) {
            return new RecommendTaskData[size];
        }
    };

    @Keep
    public static class ResultModel implements Parcelable {

        public int showType;
        public List<RecommendTaskModel> taskInfoList;

        public ResultModel() {

        }

        /**
         * Reads showType before the task list, the same order that writeToParcel uses.
         */
        public ResultModel(Parcel in) {
            showType = in.readInt();
            taskInfoList = in.createTypedArrayList(RecommendTaskModel.CREATOR);
        }

        public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
            @Override
            public ResultModel createFromParcel(Parcel in) {
                return new ResultModel(in);
            }

            @Override
            public ResultModel[] newArray(int size) {
                return new ResultModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showType);
            dest.writeTypedList(taskInfoList);
        }
    }
}

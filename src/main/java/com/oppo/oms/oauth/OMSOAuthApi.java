/*
 * authorize puts three things into an Intent for OMSOAuthActivity: the request, a preload flag
 * that is always true, and the caller's Messenger. OMSOAuthRequest is Parcelable so it can travel
 * as an Intent extra. It writes and reads its four strings in the same fixed order.
 */
package com.oppo.oms.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 授权入口：打开 OMSOAuthActivity，结果以 OMSOAuthResponse（what 为 487）发回 messenger
 */
public class OMSOAuthApi {

    public static void authorize(Context context, OMSOAuthRequest request, Messenger messenger) {
        Intent intent = new Intent(context, OMSOAuthActivity.class);
        intent.putExtra(OMSOAuthActivity.KEY_EXTRA_AUTH_REQUET_ENTITY, request);
        intent.putExtra(OMSOAuthActivity.KEY_EXYRA_NEED_PRELOAD, true);
        intent.putExtra(OMSOAuthActivity.KEY_EXYRA_THIRDPART_MESSENGER, messenger);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 授权请求：clientId 必填；requestTag 原样带回结果中
     */
    public static class OMSOAuthRequest implements Parcelable {
        public String clientId;
        public String scope;
        public String prompt;
        public String requestTag;

        public OMSOAuthRequest(String clientId, String scope, String prompt, String requestTag) {
            this.clientId = clientId;
            this.scope = scope;
            this.prompt = prompt;
            this.requestTag = requestTag;
        }

        /**
         * Reads the fields in the order writeToParcel writes them; changing one order without the
         * other would swap the values.
         */
        protected OMSOAuthRequest(Parcel in) {
            clientId = in.readString();
            scope = in.readString();
            prompt = in.readString();
            requestTag = in.readString();
        }

        /**
         * Only clientId is checked; scope, prompt and requestTag may be null or empty.
         */
        public boolean available() {
            return !TextUtils.isEmpty(clientId);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(clientId);
            dest.writeString(scope);
            dest.writeString(prompt);
            dest.writeString(requestTag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable creator the platform uses to rebuild the request from the Intent extra.
         */
        public static final Creator<OMSOAuthRequest> CREATOR = new Creator<OMSOAuthRequest>() {
            @Override
            public OMSOAuthRequest createFromParcel(Parcel in) {
                return new OMSOAuthRequest(in);
            }

            @Override
            public OMSOAuthRequest[] newArray(int size) {
                return new OMSOAuthRequest[size];
            }
        };
    }
}

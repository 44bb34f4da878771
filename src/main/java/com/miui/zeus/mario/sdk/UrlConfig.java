/*
 * Holds a table of per-feature endpoint URLs, each with a production and a staging variant, and
 * answers lookups for them statically. A caller assembles the table with the nested Builder, whose
 * setters each store one pair under two fixed keys, then hands the built object to init, which
 * stores it in a single static slot. Every public getter routes through getUrl with its own pair
 * of keys, so init must run before any getter or the lookup throws. Whether the staging variant is
 * tried depends on the global staging switch at the moment of each call, not when the table was
 * built.
 */
package com.miui.zeus.mario.sdk;

import android.text.TextUtils;

import com.miui.zeus.utils.GlobalHolder;

import java.util.HashMap;

public final class UrlConfig {
    /**
     * Keys into the urls map for production endpoints; each pairs with a staging key below, and
     * the same Builder setter writes both keys of a pair.
     */
    private static final String KEY_TASK_CENTER_URL = "TASK_CENTER";
    private static final String KEY_INPUT_CODE_URL = "INPUT_CODE";
    private static final String KEY_INVITE_FOLLOWER_URL = "INVITE_FOLLOWER";
    private static final String KEY_CENTER_INFO_URL = "CENTER_INFO";
    private static final String KEY_VIDEO_GOLD_COIN_URL = "VIDEO_GOLD_COIN";
    private static final String KEY_RECEIVE_REWARD_URL = "RECEIVE_REWARD";
    private static final String KEY_VIDEO_GOLD_COIN_RECORD_URL = "VIDEO_GOLD_COIN_RECORD";

    private static final String KEY_TASK_CENTER_STAGING_URL = "TASK_CENTER_STAGING";
    private static final String KEY_INPUT_CODE_STAGING_URL = "INPUT_CODE_STAGING";
    private static final String KEY_INVITE_FOLLOWER_STAGING_URL = "INVITE_FOLLOWER_STAGING";
    private static final String KEY_CENTER_INFO_STAGING_URL = "CENTER_INFO_STAGING";
    private static final String KEY_RECEIVE_REWARD_STAGING_URL = "RECEIVE_REWARD_STAGING";
    private static final String KEY_VIDEO_GOLD_COIN_STAGING_URL = "VIDEO_GOLD_COIN_STAGING";
    private static final String KEY_VIDEO_GOLD_COIN_RECORD_STAGING_URL = "VIDEO_GOLD_COIN_RECORD_STAGING";

    /**
     * The one shared instance read by every static getter; it is null until init is called, and a
     * later init replaces it wholesale.
     */
    private static UrlConfig sData;
    private HashMap<String, String> urls;

    private UrlConfig(HashMap<String, String> urls) {
        this.urls = urls;
    }

    public static String getTaskCenterUrl() {
        return getUrl(KEY_TASK_CENTER_URL, KEY_TASK_CENTER_STAGING_URL);
    }

    public static String getInviteFollowerrUrl() {
        return getUrl(KEY_INVITE_FOLLOWER_URL, KEY_INVITE_FOLLOWER_STAGING_URL);
    }

    public static String getInputCodeUrl() {
        return getUrl(KEY_INPUT_CODE_URL, KEY_INPUT_CODE_STAGING_URL);
    }

    public static String getXkVideoGoldCoinUrl() {
        return getUrl(KEY_VIDEO_GOLD_COIN_URL, KEY_VIDEO_GOLD_COIN_STAGING_URL);
    }

    public static String getXkVideoGoldCoinRecordUrl() {
        return getUrl(KEY_VIDEO_GOLD_COIN_RECORD_URL, KEY_VIDEO_GOLD_COIN_RECORD_STAGING_URL);
    }

    public static String getCenterInfoUrl() {
        return getUrl(KEY_CENTER_INFO_URL, KEY_CENTER_INFO_STAGING_URL);
    }

    public static String getReceiveReward() {
        return getUrl(KEY_RECEIVE_REWARD_URL, KEY_RECEIVE_REWARD_STAGING_URL);
    }

    // With staging on, a non-empty staging url wins; otherwise the server url is required.
    private static String getUrl(String serverKey, String stagingKey) {
        // Reaching a getter before init fails with its own message, separate from the
        // missing-entry case below.
        if (null == sData) {
            throw new IllegalArgumentException("missing url data");
        }
        String url;
        // Example: with staging on and the task-center pair set to a production url and an empty
        // string, the staging lookup is empty, so control falls through and the production url is
        // returned.
        if (GlobalHolder.isStagingOn()) {
            url = sData.urls.get(stagingKey);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        url = sData.urls.get(serverKey);
        // A production url that is null or empty is never returned; the key name goes into the
        // message so the missing pair can be traced.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("missing url for " + serverKey);
        }
        return url;
    }

    /**
     * Package-private, so only code in this package can install the table; passing null makes
     * every later getter throw.
     */
    static void init(UrlConfig data) {
        sData = data;
    }

    /**
     * Collects pairs into one map; calling a setter twice for the same feature overwrites both of
     * its keys.
     */
    public static class Builder {
        private HashMap<String, String> mUrls = new HashMap<>(4);

        public Builder() {}

        public Builder setTaskCenterUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_TASK_CENTER_URL, serverUrl);
            mUrls.put(KEY_TASK_CENTER_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setInputCodeUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_INPUT_CODE_URL, serverUrl);
            mUrls.put(KEY_INPUT_CODE_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setInviteFollowerUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_INVITE_FOLLOWER_URL, serverUrl);
            mUrls.put(KEY_INVITE_FOLLOWER_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setCenterInfoUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_CENTER_INFO_URL, serverUrl);
            mUrls.put(KEY_CENTER_INFO_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setReceiveRewardUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_RECEIVE_REWARD_URL, serverUrl);
            mUrls.put(KEY_RECEIVE_REWARD_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setVideoGoldCoinUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_VIDEO_GOLD_COIN_URL, serverUrl);
            mUrls.put(KEY_VIDEO_GOLD_COIN_STAGING_URL, stagingUrl);
            return this;
        }

        public Builder setVideoGoldCoinRecordUrls(String serverUrl, String stagingUrl) {
            mUrls.put(KEY_VIDEO_GOLD_COIN_RECORD_URL, serverUrl);
            mUrls.put(KEY_VIDEO_GOLD_COIN_RECORD_STAGING_URL, stagingUrl);
            return this;
        }

        /**
         * The map is handed to the new UrlConfig directly, so setter calls on this Builder after
         * make also change the entries that config sees.
         */
        public UrlConfig make(){
            return new UrlConfig(mUrls);
        }
    }
}

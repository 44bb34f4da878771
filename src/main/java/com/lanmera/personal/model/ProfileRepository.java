package com.lanmera.personal.model;

import android.content.Context;

import com.lanmera.account.AccountManager2;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.PrefsStore;

/**
 * The signed-in user's profile (coins, cash, invite code): kept in memory and in preferences, and
 * refreshed from the server (PersonalApi.getUserProfile).
 */
public class ProfileRepository {

    private static final String PREF_NAME = "user_profile_pref";

    private static volatile UserProfile profile;

    /**
     * The last profile loaded or saved, or null before any.
     */
    public static UserProfile getProfile() {
        return profile;
    }

    /**
     * Hands over the saved profile at once, when there is one, and then the server's.
     */
    public static void loadProfile(ResultCallback<UserProfile> callback) {
        Context context = XgameApplication.getAppContext();
        if (profile == null && context != null) {
            String json = PrefsStore.getString(context, PREF_NAME, keyOf(), null);
            if (json != null) {
                try {
                    profile = JsonParser.getInstance().fromJson(json, UserProfile.class);
                } catch (Exception e) {
                    profile = null;
                }
            }
        }
        if (profile != null && callback != null) {
            callback.onSuccess(profile);
        }
        refreshProfile(callback);
    }

    /**
     * Asks the server for the profile and saves it; the callback gets it, or on failure the
     * profile held so far.
     */
    public static void refreshProfile(final ResultCallback<UserProfile> callback) {
        ApiProvider.getPersonalApi().getUserProfile().enqueue(new ResultCallback<Pack<UserProfile>>() {
            @Override
            public void onSuccess(Pack<UserProfile> pack) {
                if (pack.data != null) {
                    save(XgameApplication.getAppContext(), pack.data);
                }
                if (callback != null) {
                    callback.onSuccess(pack.data);
                }
            }

            @Override
            public void onFailure(Pack<UserProfile> pack) {
                if (callback != null) {
                    callback.onFailure(profile);
                }
            }
        });
    }

    public static void save(Context context, UserProfile newProfile) {
        profile = newProfile;
        if (context != null && newProfile != null) {
            PrefsStore.putString(context, PREF_NAME, keyOf(), JsonParser.getInstance().toJson(newProfile));
        }
    }

    /**
     * Remembers that the user opened a personal-menu entry in this state, so its "new" badge
     * counts as seen.
     */
    public static void onMenuItemClick(Context context, String status, long state) {
        if (context != null && status != null) {
            PrefsStore.putLong(context, PREF_NAME, "menu_" + status, state, false);
        }
    }

    private static String keyOf() {
        return "profile_" + AccountManager2.getInstance().getUserId();
    }
}

package com.lanmera.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.api.SettingsApi;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.ResultCallback;

/**
 * The client settings from SettingsApi. The last ones fetched are kept in memory and on disk.
 */
public class AppSettingsProvider {

    private static final String PREFS_NAME = "client_settings";
    private static final String KEY_SETTINGS = "settings";

    private static volatile ClientSettings settings;

    public interface SettingsCallback {
        void onSuccess(ClientSettings settings);

        void onError();
    }

    /**
     * Loads the settings saved by the last fetch, so getSettings has them before the server answers.
     */
    public static void prepare() {
        if (settings != null) {
            return;
        }
        SharedPreferences prefs = getPrefs();
        String json = prefs == null ? null : prefs.getString(KEY_SETTINGS, null);
        if (json != null) {
            try {
                settings = new Gson().fromJson(json, ClientSettings.class);
            } catch (Exception e) {
                settings = null;
            }
        }
    }

    /**
     * The settings last fetched (or restored by prepare); null before that.
     */
    public static ClientSettings getSettings() {
        return settings;
    }

    /**
     * Asks the server for the settings.
     */
    public static void fetchSettings(SettingsCallback callback) {
        fetchSettings(callback, false);
    }

    /**
     * @param useCache answer at once with the kept settings when there are some
     */
    public static void fetchSettings(final SettingsCallback callback, boolean useCache) {
        if (useCache && settings != null) {
            callback.onSuccess(settings);
            return;
        }
        ApiClient.create(SettingsApi.class).loadSettings().enqueue(new ResultCallback<ClientSettings>() {
            @Override
            public void onSuccess(ClientSettings result) {
                if (result != null) {
                    settings = result;
                    save(result);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ClientSettings result) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static void save(ClientSettings result) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SETTINGS, new Gson().toJson(result)).apply();
        }
    }

    private static SharedPreferences getPrefs() {
        Context context = XgameApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

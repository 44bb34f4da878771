package com.miui.zeus.mario.sdk;

import android.app.Application;

import com.lanmera.app.XgameApplication;
import com.miui.zeus.utils.GlobalHolder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sets MarioSdk up as XgameApplication does, against the stand-in server of the running test.
 */
public final class MarioTestSetup {
    private MarioTestSetup() {
    }

    public static void init(String base) {
        UrlConfig config = XgameApplication.marioUrls(base.replaceFirst("/$", ""));
        Application app = RuntimeEnvironment.getApplication();
        try {
            MarioSdk.init(app, "YOUR_MARIO_APP_ID", "YOUR_MARIO_APP_TOKEN", config);
        } catch (IllegalStateException initialisedBefore) {
            // Robolectric keeps statics between tests, and the Application may have run init
            GlobalHolder.init(app);
            UrlConfig.init(config);
        }
    }

    /** Logs in by phone at the stand-in; returns the ad token of the answer. */
    public static String login(String base, String phone) throws Exception {
        Request request = new Request.Builder().url(base + "login/phone")
                .post(new FormBody.Builder().add("phone", phone).add("verification", "123456").build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JSONObject(body).getJSONObject("data").getString("adServiceToken");
    }
}

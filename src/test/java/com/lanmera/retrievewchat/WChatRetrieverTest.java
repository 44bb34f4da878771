package com.lanmera.retrievewchat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanmera.account.AccountManager2;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.social.login.LoginResult;
import com.lanmera.social.login.model.MiUserInfo;
import com.lanmera.social.login.model.WeChatAccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import xgame.server.StandInServer;

/**
 * WeChat open id retrieval against the stand-in: a failed update ends the flow without keeping
 * anything; a successful one is kept, so later starts skip the status query.
 */
@RunWith(RobolectricTestRunner.class)
public class WChatRetrieverTest {

    private int done;
    private boolean finished;

    private final RetrieveResultCallback onDone = new RetrieveResultCallback() {
        @Override
        public void onDone() {
            done++;
        }
    };

    /** Waits until onDone has run count times, or with count 0 until the status query finished. */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && (count == 0 ? !finished : done < count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean kept() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WChatRetriever", Context.MODE_PRIVATE)
                .getBoolean("WChatRetrieverKey", false);
    }

    @Test
    public void failedUpdateIsNotKeptAndSuccessIs() throws Exception {
        // No client settings yet (another test may have fetched some): retrieval stays enabled.
        Field settings = AppSettingsProvider.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        // No session left by another test (a stale token would be refused), and a new retriever.
        AccountManager2.getInstance().clearLoginState();
        Field instance = WChatRetriever.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StandInServer server = StandInServer.start().useAsAppServer();
        WChatRetriever retriever = WChatRetriever.getInstance();
        // Before any login the stand-in answers status 1: this phone may retrieve.
        retriever.startRetrieve(new WChatRetrieveCallback() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onFinished() {
                finished = true;
            }
        });
        await(0);
        assertTrue(finished);

        WeChatAccessInfo accessInfo = new WeChatAccessInfo();
        accessInfo.setOpenId("wx-open-1");
        accessInfo.setAccessToken("wx-token-1");
        MiUserInfo userInfo = new MiUserInfo();
        LoginResult result = new LoginResult(3, accessInfo, userInfo);

        server.shutdown();
        retriever.onWChatLogin(result, accessInfo, userInfo, onDone);
        await(1);
        assertTrue(done == 1);
        assertFalse(kept());

        server = StandInServer.start().useAsAppServer();
        server.on("GET", "login/openid/update", r -> StandInServer.obj("status", 500, "msg", "服务繁忙"));
        retriever.onWChatLogin(result, accessInfo, userInfo, onDone);
        await(2);
        server.shutdown();
        assertTrue(done == 2);
        assertFalse(kept());

        server = StandInServer.start().useAsAppServer();
        retriever.onWChatLogin(result, accessInfo, userInfo, onDone);
        await(3);
        server.shutdown();
        assertTrue(done == 3);
        assertTrue(kept());
    }
}

/*
 * Checks that ReqSigninAgent.reqToken, run where no account service is present, answers the caller
 * exactly once through its Handler, with a UserEntity whose a() code is 30001007. The handler only
 * records each entity it gets.
 */
package com.oppo.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.aidl.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReqSigninAgentTest {

    @Test
    public void withNoAccountServiceTheHandlerHearsNoService() {
        final List<UserEntity> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add((UserEntity) msg.obj);
            }
        };

        new ReqSigninAgent(RuntimeEnvironment.getApplication())
                .reqToken(handler, "13800000001", "secret", "n1", "key", "AUTHAPP_CODE");
        // The answer is posted to the main-looper Handler, so the looper must be idled before
        // answers holds it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(30001007, answers.get(0).a());
    }
}

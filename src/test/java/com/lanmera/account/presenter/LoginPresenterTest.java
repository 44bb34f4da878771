/*
 * Posts login and upload events through AccountEventPoster and checks that LoginPresenter passes
 * them on to the view and upload callbacks registered with it. The anonymous callbacks each write
 * a short token per call into one StringBuilder. The final string therefore shows both which
 * callbacks ran and in what order. Events reach the callbacks once the main looper is idled,
 * before onDestroy.
 */
package com.lanmera.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanmera.account.event.AccountEventPoster;
import com.lanmera.account.ui.LoginViewCallback;
import com.lanmera.account.ui.UploadViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Shared log of callback calls, one space-ended token per call, in arrival order.
     */
    private final StringBuilder calls = new StringBuilder();
    private Activity activity;
    private LoginViewCallback view;
    private UploadViewCallback upload;

    @Test
    public void eventsReachTheMatchingCallbacks() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPresenter presenter = new LoginPresenter(activity, 1);
        // The presenter holds the activity and callbacks weakly: the test keeps them, as a screen would.
        view = new LoginViewCallback() {
            public void onSuccess() { calls.append("success "); }
            public void onError(int loginType, String error) { calls.append("error:" + error + " "); }
            public void onCodeResult(int resultCode) { calls.append("code:" + resultCode + " "); }
            public void onStateChanged(int state) { calls.append("state:" + state + " "); }
            // Writes nothing, so a call to it would not show in the logged string.
            public void onThirdLoginStarted(int loginType) { }
        };
        presenter.setViewCallback(view);
        upload = new UploadViewCallback() {
            public void onUploadSuccess() { calls.append("uploaded "); }
            public void onUploadFailed() { calls.append("uploadFailed "); }
            public void onUploadProgress(String result) { calls.append("profile:" + result + " "); }
            public void onUploadResult(String result) { calls.append("avatar:" + result + " "); }
        };
        presenter.setUploadCallback(upload);

        // As LoginModelImpl posts them: the platform answered (2), a login failed (7) or ended (6);
        // a profile edit failed (3, 1) or was saved (2, 1); an avatar upload failed (3, 2).
        AccountEventPoster.postLoginEvent(2, 3, null);
        AccountEventPoster.postLoginEvent(7, -1, "验证码错误");
        AccountEventPoster.postLoginEvent(6, -1, "ok");
        AccountEventPoster.postLoginEvent(5, -1, null);
        AccountEventPoster.postUploadEvent(3, 1, "fail");
        AccountEventPoster.postUploadEvent(2, 1, null);
        AccountEventPoster.postUploadEvent(3, 2, "x");
        AccountEventPoster.postUploadEvent(2, 2, null);
        // Posting does not run the callbacks directly; they run when the main looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        // Called after delivery, so it cannot change what was already logged.
        presenter.onDestroy();

        // Four view-callback tokens come before four upload-callback tokens, matching the order
        // the login and upload events were posted.
        assertEquals("code:3 error:验证码错误 state:-1 success profile:fail uploaded avatar:x uploadFailed ",
                calls.toString());
    }
}

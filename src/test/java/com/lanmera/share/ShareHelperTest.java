package com.lanmera.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanmera.social._ShareActivity;
import com.lanmera.social.share.ShareResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * ShareHelper's result codes, through ShareLauncher, _ShareActivity and the share platforms.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;

    private final ShareResultCallback callback = new ShareResultCallback() {
        @Override
        public void onShareResult(int resultCode) {
            codes.add(resultCode);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shares, then runs the _ShareActivity the share started, as Android would. */
    private void share(String json) {
        new ShareHelper().share(activity, json, callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Robolectric.buildActivity(_ShareActivity.class, started).create();
        }
    }

    @Test
    public void codesFollowTheRequestAndThePlatform() {
        share("");
        share("{not json");
        // WeChat (3) is not installed here; Weibo (6) is no part of the app.
        share("{\"platform\":3,\"type\":2,\"text\":\"hi\"}");
        share("{\"platform\":6,\"type\":2,\"text\":\"hi\"}");
        assertEquals("[1, 1, 2, 2]", codes.toString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // QQ takes no plain text; the page's own image (4) needs a page that provides one; a web
        // page goes through _ShareActivity to QQ, whose stand-in answers that it is unavailable.
        share("{\"platform\":1,\"type\":2,\"text\":\"hi\"}");
        share("{\"platform\":1,\"type\":4}");
        share("{\"platform\":1,\"type\":3,\"text\":\"Title\",\"url\":\"http://127.0.0.1/p\"}");
        assertEquals("[1, 1, 2, 2, 3, 6, 4]", codes.toString());
    }
}

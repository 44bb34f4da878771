package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.social._ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The share test page, run as a screen: nothing in the app opens it. QQ is installed here and its
 * stand-in answers that it is unavailable; WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTestActivityTest {

    private ShareTestActivity activity;

    @Before
    public void setUp() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        activity = Robolectric.buildActivity(ShareTestActivity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    /** Taps a button, runs the _ShareActivity the share started as Android would, gives the result. */
    private String tap(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            assertEquals(_ShareActivity.class.getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(_ShareActivity.class, started).create();
        }
        return ((TextView) activity.findViewById(R.id.share_result_text_view)).getText().toString();
    }

    @Test
    public void buttonsShareWhatIsTypedAndShowTheCode() {
        ((EditText) activity.findViewById(R.id.title)).setText("来对战");
        ((EditText) activity.findViewById(R.id.link)).setText("http://127.0.0.1/invite");
        // No type: a web page, which goes to QQ's stand-in (share error 4).
        assertEquals("4", tap(R.id.shareQQ));
        // WeChat is not installed (2).
        assertEquals("2", tap(R.id.shareWx));
        // Plain text (type 2) is no type QQ takes (3).
        ((EditText) activity.findViewById(R.id.type)).setText("2");
        assertEquals("3", tap(R.id.shareQQ));
        // A whole JSON: the page's own image (4), which this page does not provide (6).
        ((EditText) activity.findViewById(R.id.json_edit_text)).setText("{\"platform\":1,\"type\":4}");
        assertEquals("6", tap(R.id.share_json_button));
    }
}

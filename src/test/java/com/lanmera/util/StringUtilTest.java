/*
 * Checks StringUtil's phone and verification-code validators. They return null for valid input and
 * otherwise a localized error string, compared here against the same resource ids.
 */
package com.lanmera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.baiwan.pk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void phoneAndCodeChecksOfTheBindingForm() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(StringUtil.checkPhone(app, "13800138000"));
        assertEquals(app.getString(R.string.string_utils_input_phone_num), StringUtil.checkPhone(app, ""));
        // Empty input and a too-short number produce different messages.
        assertEquals(app.getString(R.string.string_utils_input_right_phone_num), StringUtil.checkPhone(app, "12345"));
        assertNull(StringUtil.checkVerifyCode(app, "123456"));
        assertEquals(app.getString(R.string.string_utils_input_six_verification_code),
                StringUtil.checkVerifyCode(app, "1234"));
    }
}

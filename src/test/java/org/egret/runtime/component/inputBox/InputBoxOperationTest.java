/*
 * Checks that InputBoxOperation passes enterEditing, updateConfig and exitEditing to the static
 * listener. It also checks that updateText sends its text as UTF-8 bytes to the native method,
 * which the shadow replaces to keep the bytes.
 */
package org.egret.runtime.component.inputBox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.egret.runtime", shadows = InputBoxOperationTest.ShadowInputBoxOperation.class)
public class InputBoxOperationTest {

    @Test
    public void forwardsToTheListenerAndSendsTextAsUtf8() throws Exception {
        final List<String> calls = new ArrayList<>();
        // With no listener, enterEditing must be dropped without throwing, and "lost" never
        // reaches the list set up next.
        InputBoxOperation.setListener(null);
        InputBoxOperation.enterEditing("lost", 12, 0, 0, 100, false);

        InputBoxOperation.setListener(new InputBoxListener() {
            @Override
            public void beginEditing(String text, float size, float x, float y, float width, boolean multiline) {
                calls.add("begin " + text + " " + size + " " + x + "," + y + " " + width + " " + multiline);
            }

            @Override
            public void endEditing() {
                calls.add("end");
            }

            @Override
            public void applyConfig(String config) {
                calls.add("config " + config);
            }
        });
        InputBoxOperation.enterEditing("名字", 24, 10, 20, 300, true);
        InputBoxOperation.updateConfig("{\"maxLength\":8}".getBytes());
        InputBoxOperation.exitEditing();
        // The numeric arguments reach the listener as floats, so 24 prints as 24.0, and the config
        // bytes arrive as the same string.
        assertEquals(Arrays.asList("begin 名字 24.0 10.0,20.0 300.0 true", "config {\"maxLength\":8}", "end"), calls);

        InputBoxOperation.updateText("好a");
        // "好a" is four bytes in UTF-8: three for the character and one for a.
        assertArrayEquals("好a".getBytes("UTF-8"), ShadowInputBoxOperation.text);
    }

    @Implements(InputBoxOperation.class)
    public static class ShadowInputBoxOperation {
        /**
         * Last bytes passed to nativeUpdateText; static because the shadowed method is.
         */
        static byte[] text;

        @Implementation
        protected static void nativeUpdateText(byte[] data) {
            text = data;
        }
    }
}

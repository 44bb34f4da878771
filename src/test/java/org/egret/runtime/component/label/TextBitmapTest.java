/*
 * Checks that TextBitmap renders text into pixels and hands them to the native setBitmapData,
 * which the shadow replaces to keep the size and bytes.
 */
package org.egret.runtime.component.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.egret.runtime", shadows = TextBitmapTest.ShadowTextBitmap.class)
public class TextBitmapTest {

    @Test
    public void rendersTextAndHandsThePixelsToNative() {
        TextBitmap text = new TextBitmap();
        text.init(20, 2, true, true, "sans-serif");

        // Reset because the shadow's fields are static and outlive one call.
        ShadowTextBitmap.data = null;
        text.generateTextBitmapData(new byte[0], 0xff0000, 0);
        // Empty text must not reach setBitmapData at all.
        assertNull(ShadowTextBitmap.data);

        text.generateTextBitmapData("Hello".getBytes(), 0x80123456, 0x00ff00);
        int width = ShadowTextBitmap.width;
        int height = ShadowTextBitmap.height;
        // The bitmap is at least 4 pixels wider than the measured text.
        assertTrue(width >= text.getTextWidth("Hello".getBytes()) + 4);
        assertTrue(height > 4);
        // Four bytes per pixel: for example a 60 by 20 bitmap carries 4800 bytes.
        assertEquals(width * height * 4, ShadowTextBitmap.data.length);
    }

    @Implements(TextBitmap.class)
    public static class ShadowTextBitmap {
        static int width;
        static int height;
        static byte[] data;

        @Implementation
        protected static void setBitmapData(int w, int h, byte[] pixels) {
            width = w;
            height = h;
            data = pixels;
        }
    }
}

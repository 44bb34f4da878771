/*
 * Shows a toast from text or from a string resource, short unless asked for long. The resource
 * overloads and the short overloads all lead to the text overload, which skips a null context and
 * null or empty text.
 */
package com.lanmera.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast, or a long one when asked.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, boolean longDuration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Uses the application context, so the toast holds no reference to the caller's context.
        Toast.makeText(context.getApplicationContext(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, boolean longDuration) {
        if (context != null) {
            show(context, context.getString(resId), longDuration);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void show(Context context, int resId) {
        show(context, resId, false);
    }
}

package com.lanmera.common.util;

import android.widget.TextView;

public class TextViewUtil {

    // A null view is skipped.
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}

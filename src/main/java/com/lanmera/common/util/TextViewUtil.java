package com.lanmera.common.util;

import android.text.Html;
import android.widget.TextView;

public class TextViewUtil {

    // A null view is skipped. A text with <span color='#rrggbb'> shows its spans in their colours.
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            if (text != null && text.toString().contains("<span color=")) {
                text = Html.fromHtml(text.toString().replace("<span color=", "<font color=").replace("</span>", "</font>"));
            }
            view.setText(text);
        }
    }
}

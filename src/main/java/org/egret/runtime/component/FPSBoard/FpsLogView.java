package org.egret.runtime.component.FPSBoard;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * The board's log rows: the last few lines native code sent, errors in red. Lines may arrive on
 * any thread; refresh() shows them on the UI thread.
 */
class FpsLogView extends TextView {
    private static final int MAX_LINES = 10;

    private final LinkedList<String> lines = new LinkedList<String>();
    private final LinkedList<Integer> states = new LinkedList<Integer>();
    private boolean changed = false;

    FpsLogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FPSBoard.textSize);
    }

    /**
     * state 0 is an ordinary line; any other state marks an error.
     */
    synchronized void addLog(String log, int state) {
        lines.add(log);
        states.add(state);
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
            states.removeFirst();
        }
        changed = true;
    }

    synchronized void refresh() {
        if (!changed) {
            return;
        }
        changed = false;
        final SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            int start = text.length();
            text.append(lines.get(i)).append('\n');
            if (states.get(i) != 0) {
                text.setSpan(new ForegroundColorSpan(Color.RED), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                setText(text);
            }
        });
    }
}

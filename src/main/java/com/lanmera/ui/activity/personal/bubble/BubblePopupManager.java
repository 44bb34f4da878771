/*
 * Shows one bubble's text at a time in a PopupWindow over the activity's window and removes it
 * after SHOW_MS. The single instance keeps the current popup, and each new show and each timer
 * closes it through dismiss.
 */
package com.lanmera.ui.activity.personal.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.personal.model.Bubble;

import java.util.List;

/**
 * Pops a bubble's text up over the personal-centre tab for a few seconds, one bubble at a time.
 */
public class BubblePopupManager {

    private static final BubblePopupManager INSTANCE = new BubblePopupManager();
    private static final long SHOW_MS = 3000;

    private PopupWindow popup;

    public static BubblePopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the first bubble with text; nothing when the context is no showing activity.
     */
    public void show(Context context, List<Bubble> bubbles) {
        if (!(context instanceof Activity) || bubbles == null) {
            return;
        }
        Activity activity = (Activity) context;
        View root = activity.getWindow().getDecorView();
        // A PopupWindow can only be shown in an attached window, so a finishing activity or a
        // decor view without a window token shows nothing.
        if (activity.isFinishing() || root.getWindowToken() == null) {
            return;
        }
        for (Bubble bubble : bubbles) {
            if (!TextUtils.isEmpty(bubble.getContent())) {
                // Any popup still on screen is closed first, so at most one is held at a time.
                dismiss();
                TextView text = new TextView(activity);
                text.setText(bubble.getContent());
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(activity.getResources().getColor(R.color.color_ff6a4e));
                int pad = DensityUtil.dpToPx(activity, 6);
                text.setPadding(pad, pad / 2, pad, pad / 2);
                popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is placed at the bottom end of the window, 6 dp in from the side and
                // 56 dp up from the bottom.
                popup.showAtLocation(root, Gravity.BOTTOM | Gravity.END, pad, DensityUtil.dpToPx(activity, 56));
                // The timer checks against this popup. If a newer bubble replaced it within the
                // 3000 ms, the older timer leaves the newer popup alone.
                final PopupWindow shown = popup;
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popup == shown) {
                            dismiss();
                        }
                    }
                }, SHOW_MS);
                return;
            }
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}

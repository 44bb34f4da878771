/*
 * Stores the text, title, color, background and link a dialog button is given, and applies the
 * visible parts to a TextView. applyStyle sets the text, a darkening touch effect and a text color
 * that falls back to white. It then resolves the background: a source path that parses as an
 * integer is used as a drawable resource id, and anything else is loaded as an image.
 */
package com.lanmera.util.dialog.operatedialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanmera.app.ImageLoader;
import com.lanmera.uisupport.feedback.TouchFeedback;
import com.lanmera.util.StringUtil;
import com.lanmera.util.media.Displayable;

import java.io.File;

/**
 * 按钮样式
 */

public class OperateButtonStyle {

    public String text;
    public String title;
    public String textColor;
    public Displayable background;
    public String hint;
    public String actionUrl;


    public void applyStyle(final TextView view) {
        view.setText(text);
        view.setOnTouchListener(TouchFeedback.darkenOnTouch);
        if (!TextUtils.isEmpty(textColor))
            view.setTextColor(Color.parseColor(textColor));
        else
            view.setTextColor(Color.parseColor("#ffffff"));

        if (background != null) {
            String source = background.getSource().getPath();
            // A path like "123" gives resource id 123. A path like "/sdcard/a.png" gives null and
            // is loaded as an image instead.
            Integer resId = parseResId(source);
            if (resId == null) {
                loadBackground(view, source);
            } else {
                view.setBackgroundResource(resId);
            }
        }
    }

    private void loadBackground(final TextView view, String uriString) {
        if (StringUtil.isBlankOrNullString(uriString)) return;
        SimpleTarget target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        };
        // An existing local file is loaded from disk; any other string goes to the image loader as
        // a URI.
        File file = new File(uriString);
        if (file.exists()) {
            ImageLoader.with(view.getContext()).load(file).into(target);
        } else {
            ImageLoader.with(view.getContext()).load(uriString).into(target);
        }
    }

    /**
     * Returns null for any string Integer.valueOf rejects, including null, because every exception
     * is swallowed.
     */
    private Integer parseResId(String str) {
        Integer resId = null;
        try {
            resId = Integer.valueOf(str);
        } catch (Exception ignore) {
        }
        return resId;
    }

}

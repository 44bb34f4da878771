/*
 * Provides two shared touch listeners that tint a view's background while it is pressed: one
 * brightens it with a color matrix, the other darkens it by multiplying with gray. Both apply the
 * filter on down and clear it on up, on cancel, or when a move leaves the view, then set the same
 * drawable back as the background.
 */
package com.lanmera.uisupport.feedback;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class TouchFeedback {
    
    /**
     * Android 4x5 color matrix that keeps each channel and adds 80 to red, green and blue, leaving
     * alpha unchanged; results clamp to 0–255, so a channel of 100 becomes 180 and one of 200
     * becomes 255.
     */
    public static final float[] brightenMatrix = {1, 0, 0, 0, 80,
                                                  0, 1, 0, 0, 80,
                                                  0, 0, 1, 0, 80,
                                                  0, 0, 0, 1, 0};
    
    
    /**
     * 使用方法 view.setOnTouchListener(TouchFeedback.brightenOnTouch); 按下时对view的背景进行增亮的操作反馈
     */
    public static final View.OnTouchListener brightenOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The background is read again on every event; a view without one gets no feedback.
            Drawable d = v.getBackground();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (d != null) {
                        d.setColorFilter(new ColorMatrixColorFilter(brightenMatrix));
                        v.setBackground(d);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (d != null) {
                        d.clearColorFilter();
                        v.setBackground(d);
                        
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (d != null) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        Rect rect = new Rect();
                        v.getDrawingRect(rect);
                        // Leaving the view's drawing rectangle ends the highlight early; moving
                        // back inside does not restore it, because only a down event applies the
                        // filter.
                        if (!rect.contains(x, y)) {
                            if (d != null) {
                                d.clearColorFilter();
                                v.setBackground(d);
                            }
                            
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs; later move and up events arrive only if that handling claims the down event.
            return false;
        }
    };
    
    /**
     * 使用方法 view.setOnTouchListener(TouchFeedback.darkenOnTouch); 按下时对view的背景进行压暗的操作反馈
     */
    public static final View.OnTouchListener darkenOnTouch = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable d = v.getBackground();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (d != null) {
                        // Multiplying by GRAY scales each channel by 0x88/0xFF, about 0.53, so a
                        // channel of 200 drops to about 106.
                        d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);// 暗淡的显示
                        v.setBackground(d);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (d != null) {
                        d.clearColorFilter();
                        v.setBackground(d);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect rect = new Rect();
                    v.getDrawingRect(rect);
                    if (!rect.contains(x, y)) {
                        if (d != null) {
                            d.clearColorFilter();
                            v.setBackground(d);
                        }
                    }
                    break;
            }
            return false;
        }
    };
    
}

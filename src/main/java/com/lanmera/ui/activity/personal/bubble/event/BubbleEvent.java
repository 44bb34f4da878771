package com.lanmera.ui.activity.personal.bubble.event;

/**
 * Posted on EventBus when a bubble of the personal centre turns on (code SHOW) or off. bubbleId is
 * the bubble's entry type (Bubble.TYPE_*), which BubbleKeys maps to its key.
 */
public class BubbleEvent {

    public static final int SHOW = 10001;
    public static final int HIDE = 10002;

    private final int bubbleId;
    private final int code;

    public BubbleEvent(int bubbleId, int code) {
        this.bubbleId = bubbleId;
        this.code = code;
    }

    public int getBubbleId() {
        return bubbleId;
    }

    public int getCode() {
        return code;
    }
}

package com.lanmera.ui.activity.personal.bubble;

import android.content.Context;

import com.lanmera.common.util.PrefsStore;
import com.lanmera.personal.model.Bubble;

/**
 * The keys of the personal-centre bubbles, one per entry type, and the record of which bubbles
 * the user has already seen.
 */
public class BubbleKeys {

    public static final String KEY_INVITE = "key_invite_bubble";
    public static final String KEY_APPRENTICE = "key_apprentice_bubble";
    public static final String KEY_BACKPACK = "key_backpack_bubble";
    public static final String KEY_CONSUMPTION = "key_consumption_bubble";

    private static final String PREF_NAME = "bubble_pref";

    /**
     * The key of an entry type (Bubble.TYPE_*), or null for an unknown type.
     */
    public static String keyOf(int type) {
        switch (type) {
            case Bubble.TYPE_INVITE:
                return KEY_INVITE;
            case Bubble.TYPE_APPRENTICE:
                return KEY_APPRENTICE;
            case Bubble.TYPE_BACKPACK:
                return KEY_BACKPACK;
            case Bubble.TYPE_CONSUMPTION:
                return KEY_CONSUMPTION;
            default:
                return null;
        }
    }

    /**
     * True once this bubble (this id and start time) was seen or dismissed.
     */
    public static boolean isRedPointShown(Context context, Bubble bubble) {
        return PrefsStore.getBoolean(context, PREF_NAME, seenKey(bubble), false);
    }

    public static void markRedPointShown(Context context, Bubble bubble) {
        PrefsStore.putBoolean(context, PREF_NAME, seenKey(bubble), true);
    }

    private static String seenKey(Bubble bubble) {
        return "seen_" + bubble.getId() + "_" + bubble.getStartTime();
    }
}

package com.lanmera;

import com.baiwan.pk.R;

/**
 * Resource ids taken from the generated R.
 */
public final class ResourceIds {

    public static final class Styleable {

        public static final int[] MatchAvatarSize = R.styleable.MatchAvatarSize;

        private Styleable() {
        }
    }

    private ResourceIds() {
    }
}

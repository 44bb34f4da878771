/*
 * Built once when the class loads; every call returns that same instance.
 */
package com.lanmera.common.util;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}

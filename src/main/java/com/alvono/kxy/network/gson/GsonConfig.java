/*
 * Eager singleton sharing one default Gson for request bodies and response parsing.
 */
package com.alvono.kxy.network.gson;

import com.google.gson.Gson;

/**
 * 全局Gson
 */
public class GsonConfig {
    private static final GsonConfig instance = new GsonConfig();
    private final Gson gson = new Gson();

    public static GsonConfig get() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}

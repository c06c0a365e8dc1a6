/*
 * Action name plus an untyped key-value bag; put returns this so values can be chained.
 */
package com.alvono.kxy.msg;

import java.util.HashMap;

/**
 * 本地消息:一个action加若干键值
 */
public class LocalMsg {
    private final String action;
    private final HashMap<String, Object> values = new HashMap<>();

    public LocalMsg(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public LocalMsg put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * Returns null for a missing key; callers cast the result themselves.
     */
    public Object get(String key) {
        return values.get(key);
    }
}

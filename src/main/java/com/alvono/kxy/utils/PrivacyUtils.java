/*
 * Singleton whose init starts MobSDK with the activity's application context rather than the
 * activity itself.
 */
package com.alvono.kxy.utils;

import android.app.Activity;

import com.mob.MobSDK;

/**
 * 用户同意隐私政策后才启动的第三方SDK
 */
public class PrivacyUtils {
    private static final PrivacyUtils instance = new PrivacyUtils();

    public static PrivacyUtils getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        MobSDK.init(activity.getApplicationContext());
    }
}

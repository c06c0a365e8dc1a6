package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK, a share SDK: no sharing here, it only keeps the app context it was given
 * and whether the person granted the privacy policy.
 */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * callback is not called: there is no server to report the grant to.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}

package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK, a share SDK: no sharing here and no server to report to, so both calls do
 * nothing.
 */
public class MobSDK {
    public static void init(Context ctx) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}

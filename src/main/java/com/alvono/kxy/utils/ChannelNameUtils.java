/*
 * Reads the CHANNEL string from the application's manifest meta-data, returning an empty string
 * when the package cannot be found.
 */
package com.alvono.kxy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 渠道名:manifest 中 application 的 meta-data "CHANNEL"
 */
public class ChannelNameUtils {
    public static String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

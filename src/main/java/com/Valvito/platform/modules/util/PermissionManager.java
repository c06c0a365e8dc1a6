/*
 * Requests runtime permissions through AndPermission and maps its granted and denied callbacks
 * onto the listener. The permission lists are not passed along.
 */
package com.Valvito.platform.modules.util;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

/**
 * 运行时权限申请(AndPermission)
 */
public class PermissionManager {
    public static void checkPermissions(Activity activity, PermissionStateListener listener, String... permissions) {
        AndPermission.with(activity).runtime().permission(permissions)
                .onGranted(granted -> listener.onGranted())
                .onDenied(denied -> listener.onDenied())
                .start();
    }
}

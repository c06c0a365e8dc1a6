/*
 * Receives the outcome of one PermissionManager request: granted or denied.
 */
package com.Valvito.platform.modules.util;

/**
 * 权限申请结果
 */
public interface PermissionStateListener {
    void onGranted();

    void onDenied();
}

/*
 * Pairs the selected sharing platform type with a result state string, both taken unchanged from
 * the constructor.
 */
package com.Valvito.platform.model;

public class ShareMenuModel {
    public String platformType;// 选中的平台
    public String shareState;

    public ShareMenuModel(String sharePlatformType, String result) {
        platformType = sharePlatformType;
        shareState = result;
    }
}

/*
 * Response holder listing the enterprise's app setting switches.
 */
package com.alvono.kxy.bean;

import java.util.ArrayList;

/**
 * 企业的app设置开关列表
 */
public class AppSettingsBean {
    public ArrayList<AppSettingSwitchBean> list;
}

package com.alvono.kxy.bean;

/**
 * 设置开关:type 如 "prevent_capture_switch",switch_status 为 "OPEN"/"CLOSE"
 */
public class AppSettingSwitchBean {
    public String type;
    public String switch_status;
}

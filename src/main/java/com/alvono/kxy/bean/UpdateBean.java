/*
 * Plain field holder for a version check result, with no behavior of its own.
 */
package com.alvono.kxy.bean;

/**
 * 版本检测结果:newVersion 为空表示已是最新版本
 */
public class UpdateBean {
    public String newVersion;
    public int versionCode;
    public String downloadUrl;
    public String description;
}

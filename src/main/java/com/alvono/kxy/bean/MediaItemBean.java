/*
 * Picked media file; duration stays 0 unless it is set after construction.
 */
package com.alvono.kxy.bean;

/**
 * 选中的图片或视频(回给前端): 本地文件路径、视频时长(秒, 图片为0)
 */
public class MediaItemBean {
    public String path;
    public int duration;

    public MediaItemBean(String path) {
        this.path = path;
    }
}

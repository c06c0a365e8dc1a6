package com.alvono.kxy.bean;

/**
 * 选中的图片或视频(回给前端): 本地文件路径、类型、大小(字节)、视频时长(秒,图片为0)
 */
public class MediaItemBean {
    public String path;
    public String mimeType;
    public long size;
    public int duration;

    public MediaItemBean(String path, String mimeType, long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }
}

/*
 * Plain holder pairing a file path with its file name, both set by the constructor.
 */
package com.Valvito.platform.model;

/**
 * 文件信息
 */
public class FileInfoModel {
    public String filePath;// 文件地址
    public String fileName;// 文件名称

    public FileInfoModel(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }
}

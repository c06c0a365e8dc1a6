/*
 * Stores string values as UTF-8 files named by key under one directory, which the constructor
 * creates.
 */
package com.alvono.kxy.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件键值缓存:每个key一个文件
 */
public class ACache {
    private final File dir;

    public ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Overwrites any existing value; write errors are printed and otherwise ignored.
     */
    public void put(String key, String value) {
        try {
            Files.write(new File(dir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不存在时返回null
     */
    public String getAsString(String key) {
        // Read errors also return null, so null does not tell a missing key from an unreadable
        // file.
        File file = new File(dir, key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}

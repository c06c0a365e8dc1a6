/*
 * Wraps FileIOUtils and FileUtils to read, overwrite and delete one log file.
 */
package com.alvono.kxy.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * app 残留的日志文件:内部存储 files/log/app_log.txt
 */
public class ReadFile {
    /**
     * The path is fixed at construction from the application's files directory.
     */
    private final File logFile = new File(Utils.getApp().getFilesDir(), "log/app_log.txt");

    /**
     * 文件不存在时返回null
     */
    public String readLog() {
        return FileIOUtils.readFile2String(logFile);
    }

    /**
     * 覆盖写入,MyApplication 用它记下未捕获异常的堆栈
     */
    public void writeLog(String log) {
        FileIOUtils.writeFileFromString(logFile, log);
    }

    public void deleteSingleFile() {
        FileUtils.delete(logFile);
    }
}

/*
 * Opens the in-app web screen on a URL made from host and path, with a title.
 */
package com.alvono.kxy.utils;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.alvono.kxy.view.activity.NewRegisterAct;

/**
 * 打开网页页面
 */
public class WebPageUtils {
    public static void startWebPage(String host, String path, String title) {
        Intent intent = new Intent(Utils.getApp(), NewRegisterAct.class);
        // The URL is plain concatenation and no separator is added, so the host must end with a
        // slash or the path must begin with one.
        intent.putExtra("url", host + path);
        intent.putExtra("title", title);
        ActivityUtils.startActivity(intent);
    }
}

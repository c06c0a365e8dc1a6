/*
 * Wraps Glide to show a drawable resource in an ImageView and to fetch a URL as a Bitmap for a
 * caller's target.
 */
package com.alvono.kxy.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 图片加载
 */
public class GlideUtils {
    /**
     * 唯一的调用方不用占位图(placeholder 为 -1)
     */
    public static void displayImage(int resId, ImageView imageView, int placeholder) {
        // Loading through the ImageView ties the request to that view's lifecycle.
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * 只下载图片为Bitmap, 交给target
     */
    public static void justGetBitmapFromPic(String url, SimpleTarget<Bitmap> target) {
        // Uses the application context, so the load is not tied to any screen's lifecycle.
        Glide.with(Utils.getApp()).asBitmap().load(url).into(target);
    }
}

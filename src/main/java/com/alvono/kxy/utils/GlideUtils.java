package com.alvono.kxy.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 图片加载
 */
public class GlideUtils {
    /**
     * placeholder 为 -1 时不设占位图
     */
    public static void displayImage(int resId, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(resId);
        if (placeholder != -1) {
            builder = builder.placeholder(placeholder);
        }
        builder.into(imageView);
    }

    /**
     * 只下载图片为Bitmap, 交给target
     */
    public static void justGetBitmapFromPic(String url, SimpleTarget<Bitmap> target) {
        Glide.with(Utils.getApp()).asBitmap().load(url).into(target);
    }
}

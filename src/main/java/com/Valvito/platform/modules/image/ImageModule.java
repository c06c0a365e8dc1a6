/*
 * Lets the page pick images through a round trip of local messages. chooseImage stores the
 * handler, subscribes to the result action, and sends a pick request with the parsed options.
 * onReceive then unsubscribes and passes the image path list to callBackResult. Only one pick is
 * tracked at a time, in pickHandler, and childRelease drops both the subscription and the handler.
 */
package com.Valvito.platform.modules.image;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.msg.OnMsgReceiveListener;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 图片前端模块: 前端选图 -> PICK_IMG 本地消息(MainActivity 打开选择器) -> PICK_IMG_RESULT 回给前端
 */
public class ImageModule extends BaseModule implements OnMsgReceiveListener {
    private static final String ACTION_PICK_IMG = "com.alvono.notification.action.PICK_IMG";
    private static final String ACTION_PICK_IMG_RESULT = "com.alvono.notification.action.PICK_IMG_RESULT";

    private static ImageModule singleton;
    private CompletionHandler pickHandler;

    private ImageModule() {
    }

    public static ImageModule getInstance() {
        if (singleton == null) {
            singleton = new ImageModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "image";
    }

    /**
     * data: {"max_count":9,"compressed":true,"percent":80,"source_type":["album","camera"]}, 都可省略。
     * 回复 {"error":false,"data":[{"path":..,"duration":0}]}; 取消时不回复。
     */
    @JavascriptInterface
    public void chooseImage(Object data, CompletionHandler completionHandler) {
        // data is JSON text. For example, {"max_count":3} gives max_count 3, with percent 100 and
        // compressed false taken from the field defaults. Gson returns null for empty text, which
        // falls back to all defaults.
        ImageParam param = null == data ? null : new Gson().fromJson(data.toString(), ImageParam.class);
        if (null == param) {
            param = new ImageParam();
        }
        // A second call before a result replaces the earlier handler, so only the latest call is
        // answered.
        pickHandler = completionHandler;
        // Registers before sending so the result cannot arrive before anyone is listening.
        GlobalMsgHelper.get().register(ACTION_PICK_IMG_RESULT, this);
        LocalMsg msg = new LocalMsg(ACTION_PICK_IMG);
        msg.put("percent", param.percent);
        msg.put("max_count", param.max_count);
        msg.put("compressed", param.compressed);
        msg.put("source_type", param.source_type);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        // Unregisters first, so each pick delivers one result.
        GlobalMsgHelper.get().unRegister(ACTION_PICK_IMG_RESULT, this);
        callBackResult(pickHandler, localMsg.get("img_path_list"));
        pickHandler = null;
    }

    @Override
    protected void childRelease() {
        GlobalMsgHelper.get().unRegister(ACTION_PICK_IMG_RESULT, this);
        pickHandler = null;
    }

    /**
     * Field names match the page's JSON keys, so Gson fills them directly. source_type stays null
     * when omitted.
     */
    static class ImageParam {
        int percent = 100;
        int max_count = 1;
        boolean compressed;
        ArrayList<String> source_type;
    }
}

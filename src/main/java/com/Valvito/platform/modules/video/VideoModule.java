/*
 * Lets the page pick or record a video through local messages. chooseVideo and recordVideo each
 * keep their own handler, and send then subscribes to the matching result action and sends the
 * request with the duration limit. onReceive tells the two results apart by action, unsubscribes
 * from that action, and passes the path data to callBackResult with the matching handler. One pick
 * and one recording can be pending together, and childRelease drops both.
 */
package com.Valvito.platform.modules.video;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.msg.OnMsgReceiveListener;
import com.google.gson.Gson;

/**
 * 视频前端模块: 选视频(PICK_VIDEO)和录视频(VIDEO_RECORD), 结果消息(*_RESULT)回给前端
 */
public class VideoModule extends BaseModule implements OnMsgReceiveListener {
    private static final String ACTION_PICK_VIDEO = "com.alvono.notification.action.PICK_VIDEO";
    private static final String ACTION_PICK_VIDEO_RESULT = "com.alvono.notification.action.PICK_VIDEO_RESULT";
    private static final String ACTION_VIDEO_RECORD = "com.alvono.notification.action.VIDEO_RECORD";
    private static final String ACTION_VIDEO_RECORD_RESULT = "com.alvono.notification.action.VIDEO_RECORD_RESULT";

    private static VideoModule singleton;
    private CompletionHandler pickHandler;
    private CompletionHandler recordHandler;

    private VideoModule() {
    }

    public static VideoModule getInstance() {
        if (singleton == null) {
            singleton = new VideoModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "video";
    }

    /**
     * data: {"duration":60}(最长秒数, 省略或0为不限)。
     * 回复 {"error":false,"data":[{"path":..,"duration":..}]}; 取消时不回复。
     */
    @JavascriptInterface
    public void chooseVideo(Object data, CompletionHandler completionHandler) {
        // The handler is set before send, so it is in place when the result looks it up.
        pickHandler = completionHandler;
        send(ACTION_PICK_VIDEO, ACTION_PICK_VIDEO_RESULT, data);
    }

    /**
     * data: {"duration":60}(最长秒数, 省略或0为不限)。
     * 回复 {"error":false,"data":{"path":..,"duration":..}}; 取消时不回复。
     */
    @JavascriptInterface
    public void recordVideo(Object data, CompletionHandler completionHandler) {
        recordHandler = completionHandler;
        send(ACTION_VIDEO_RECORD, ACTION_VIDEO_RECORD_RESULT, data);
    }

    private void send(String action, String resultAction, Object data) {
        // {"duration":15} sends 15; null data, or text that Gson reads as null, sends 0, which
        // means no limit.
        VideoParam param = null == data ? null : new Gson().fromJson(data.toString(), VideoParam.class);
        GlobalMsgHelper.get().register(resultAction, this);
        LocalMsg msg = new LocalMsg(action);
        msg.put("duration", null == param ? 0 : param.duration);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        // Unregisters only the action that arrived, so a pending pick keeps listening while a
        // recording result is handled.
        GlobalMsgHelper.get().unRegister(localMsg.getAction(), this);
        if (ACTION_PICK_VIDEO_RESULT.equals(localMsg.getAction())) {
            callBackResult(pickHandler, localMsg.get("video_path_list"));
            pickHandler = null;
        } else {
            callBackResult(recordHandler, localMsg.get("file_path"));
            recordHandler = null;
        }
    }

    @Override
    protected void childRelease() {
        GlobalMsgHelper.get().unRegister(ACTION_PICK_VIDEO_RESULT, this);
        GlobalMsgHelper.get().unRegister(ACTION_VIDEO_RECORD_RESULT, this);
        pickHandler = null;
        recordHandler = null;
    }

    /**
     * Defaults to 0 when omitted.
     */
    static class VideoParam {
        int duration;
    }
}

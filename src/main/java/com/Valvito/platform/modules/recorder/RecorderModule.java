/*
 * Records audio for the page through a round trip of local messages. recordAudio stores the
 * handler, subscribes to the result action, and sends a record request that carries the duration
 * limit. onReceive unsubscribes and hands the file path to callBackResult. One pending recording
 * is tracked at a time, and childRelease drops both the subscription and the handler.
 */
package com.Valvito.platform.modules.recorder;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.msg.OnMsgReceiveListener;
import com.google.gson.Gson;

/**
 * 录音前端模块: AUDIO_RECORD 本地消息(MainActivity 弹出录音框), AUDIO_RECORD_RESULT 回给前端
 */
public class RecorderModule extends BaseModule implements OnMsgReceiveListener {
    private static final String ACTION_AUDIO_RECORD = "com.alvono.notification.action.AUDIO_RECORD";
    private static final String ACTION_AUDIO_RECORD_RESULT = "com.alvono.notification.action.AUDIO_RECORD_RESULT";

    private static RecorderModule singleton;
    private CompletionHandler recordHandler;

    private RecorderModule() {
    }

    public static RecorderModule getInstance() {
        if (singleton == null) {
            singleton = new RecorderModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "recorder";
    }

    /**
     * data: {"duration":60}(最长秒数, 省略或0为不限)。
     * 回复 {"error":false,"data":{"path":..,"duration":..}}; 录音失败时不回复。
     */
    @JavascriptInterface
    public void recordAudio(Object data, CompletionHandler completionHandler) {
        // data is JSON text. {"duration":30} sends 30, while null data, or text that Gson reads as
        // null, sends 0.
        RecordParam param = null == data ? null : new Gson().fromJson(data.toString(), RecordParam.class);
        // A new request overwrites any pending handler, so only the newest caller is answered.
        recordHandler = completionHandler;
        // Subscribes before sending so the result cannot be missed.
        GlobalMsgHelper.get().register(ACTION_AUDIO_RECORD_RESULT, this);
        LocalMsg msg = new LocalMsg(ACTION_AUDIO_RECORD);
        msg.put("duration", null == param ? 0 : param.duration);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        // Unregisters first, so one request yields at most one answer.
        GlobalMsgHelper.get().unRegister(ACTION_AUDIO_RECORD_RESULT, this);
        callBackResult(recordHandler, localMsg.get("file_path"));
        recordHandler = null;
    }

    @Override
    protected void childRelease() {
        GlobalMsgHelper.get().unRegister(ACTION_AUDIO_RECORD_RESULT, this);
        recordHandler = null;
    }

    /**
     * Defaults to 0 when the key is absent.
     */
    static class RecordParam {
        int duration;
    }
}

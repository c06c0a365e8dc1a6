/*
 * Background audio API registered as "backgroundAudio". It mirrors AudioModule's calls, but play
 * sets AudioService.isBackground to true, so the service obeys BACKGROUND_AUDIO_SERVICE_* commands
 * and posts BACKGROUND_AUDIO_MODULE_* events. This module forwards those events to JavaScript
 * handlers named "backgroundAudio.on…". Unlike AudioModule it adds no Activity lifecycle hooks, so
 * playback is not paused when the page pauses.
 */
package com.Valvito.platform.modules.audio;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 后台音频前端模块
 */
public class BackgroundAudioModule extends BaseModule {
    /**
     * Lazily created on the first getInstance call, and the only instance because the constructor
     * is private.
     */
    private static BackgroundAudioModule singleton;

    private BackgroundAudioModule() {
        // Subscribes for the lifetime of the singleton, so it receives events from AudioService as
        // soon as it first exists.
        EventBus.getDefault().register(this);
    }

    public static BackgroundAudioModule getInstance() {
        if (singleton == null) {
            singleton = new BackgroundAudioModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "backgroundAudio";
    }

    /**
     * Names AudioService posts while isBackground is true; they are the only types this module
     * reacts to.
     */
    final public static String BACKGROUND_AUDIO_MODULE_ON_PLAY = "BACKGROUND_AUDIO_MODULE_ON_PLAY";
    final public static String BACKGROUND_AUDIO_MODULE_ON_STOP = "BACKGROUND_AUDIO_MODULE_ON_STOP";
    final public static String BACKGROUND_AUDIO_MODULE_ON_END = "BACKGROUND_AUDIO_MODULE_ON_END";
    final public static String BACKGROUND_AUDIO_MODULE_ON_PAUSE = "BACKGROUND_AUDIO_MODULE_ON_PAUSE";
    final public static String BACKGROUND_AUDIO_MODULE_ON_ERROR = "BACKGROUND_AUDIO_MODULE_ON_ERROR";
    final public static String BACKGROUND_AUDIO_MODULE_ON_TIME_UPDATE = "BACKGROUND_AUDIO_MODULE_ON_TIME_UPDATE";

    @JavascriptInterface
    public void onPlay(Object data, CompletionHandler completionHandler) {
        // Each on* method only completes the JavaScript call with no value; events reach
        // JavaScript through callHandler instead.
        completionHandler.complete();
    }

    @JavascriptInterface
    public void onStop(Object data, CompletionHandler completionHandler) {
        completionHandler.complete();
    }

    @JavascriptInterface
    public void onPause(Object data, CompletionHandler completionHandler) {
        completionHandler.complete();
    }

    @JavascriptInterface
    public void onEnded(Object data, CompletionHandler completionHandler) {
        completionHandler.complete();
    }

    @JavascriptInterface
    public void onTimeUpdate(Object data, CompletionHandler completionHandler) {
        completionHandler.complete();
    }

    @JavascriptInterface
    public void onError(Object data, CompletionHandler completionHandler) {
        completionHandler.complete();
    }

    @Subscribe
    public void onGetStickyEvent(MessageModel messageModel) {
        // Each background event type maps to a "backgroundAudio.on…" handler and a fixed string,
        // and any other type is ignored.
        if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_PLAY)) {
            callHandler("backgroundAudio.onPlay", "play", true);
        } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_STOP)) {
            callHandler("backgroundAudio.onStop", "stop", true);
        } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_END)) {
            callHandler("backgroundAudio.onEnded", "end", true);
        } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_PAUSE)) {
            callHandler("backgroundAudio.onPause", "pause", true);
        } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_ERROR)) {
            callHandler("backgroundAudio.onError", "error", true);
        } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_MODULE_ON_TIME_UPDATE)) {
            // obj is AudioService's PlayProgress, serialised to JSON with its progress, playTime
            // and playDuration fields.
            callHandler("backgroundAudio.onTimeUpdate", new Gson().toJson(messageModel.obj), true);
        }
    }

    /**
     * Depends on webView having been injected by PlatformManager.init; the JavaScript return value
     * is discarded.
     */
    private void callHandler(String handlerName, String value, boolean canCallBack) {
        if (canCallBack) {
            webView.callHandler(handlerName, new Object[]{value}, retValue -> {});
        }
    }

    @JavascriptInterface
    public void play(Object data, CompletionHandler completionHandler) {
        // null input is answered through the success wrapper with the text "data is null", and no
        // command is posted.
        if (data == null) {
            callBackResult(completionHandler, "data is null");
            return;
        }
        // Setting the flag before posting switches AudioService to the background command set. It
        // also makes the foreground lifecycle pause and resume in AudioModule skip their posts.
        AudioService.isBackground = true;
        // Only the url parsed from data's JSON string is forwarded, as the obj that AudioService
        // passes to play.
        EventBus.getDefault().post(new MessageModel<>(AudioService.BACKGROUND_AUDIO_SERVICE_PLAY, new Gson().fromJson(data.toString(), AudioParam.class).url));
    }

    @JavascriptInterface
    public void stop(Object data, CompletionHandler completionHandler) {
        // Obeyed only while isBackground is true, which holds from the last background play until
        // a foreground play resets it.
        EventBus.getDefault().post(new MessageModel<>(AudioService.BACKGROUND_AUDIO_SERVICE_STOP));
    }

    @JavascriptInterface
    public void seek(Object data, CompletionHandler completionHandler) {
        if (data == null) {
            callBackResult(completionHandler, "data is null");
            return;
        }
        // The parsed position in milliseconds becomes an Integer obj; a JSON without position
        // seeks to 0.
        EventBus.getDefault().post(new MessageModel<>(AudioService.BACKGROUND_AUDIO_SERVICE_SEEK, new Gson().fromJson(data.toString(), AudioParam.class).position));
    }

    @JavascriptInterface
    public void pause(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(AudioService.BACKGROUND_AUDIO_SERVICE_PAUSE));
    }

    @JavascriptInterface
    public void resume(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(AudioService.BACKGROUND_AUDIO_SERVICE_RESUME));
    }

    /**
     * Gson target for a call's JSON; an absent url stays null and an absent position stays 0.
     */
    class AudioParam {
        public String url;
        public int position;
    }
}

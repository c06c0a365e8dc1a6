/*
 * Foreground audio API registered as "audio". JavaScript calls play, stop, seek, pause and resume,
 * and each becomes an AUDIO_SERVICE_* EventBus message that AudioService handles while
 * AudioService.isBackground is false. play sets that flag to false, so audio started here is
 * handled in the foreground set. AudioService reports playback changes back as AUDIO_MODULE_*
 * events, which this module relays to JavaScript handlers named "audio.on…". Activity pause and
 * resume also pause and resume foreground playback.
 */
package com.Valvito.platform.modules.audio;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 音频前端模块
 */
public class AudioModule extends BaseModule {
    /**
     * Created lazily on the first getInstance call; the private constructor keeps it the only
     * instance.
     */
    private static AudioModule singleton;
    boolean isOnPlay = false;

    private AudioModule() {
        // Registering here means the singleton receives AudioService events from the moment it is
        // first created.
        EventBus.getDefault().register(this);
    }

    public static AudioModule getInstance() {
        if (singleton == null) {
            singleton = new AudioModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "audio";
    }

    @Override
    public void setActivity(Activity activity) {
        // The lifecycle callbacks tie foreground playback to the page. Leaving the Activity pauses
        // audio, and returning resumes it. Both checks are skipped once background audio has set
        // isBackground, so background playback keeps running.
        super.setActivity(activity);
        // 页面回调
        ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (!AudioService.isBackground) {
                    // 音频前台播放则前台暂停
                    EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_PAUSE));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                if (!AudioService.isBackground) {
                    // 音频前台播放则前台恢复
                    EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_RESUME));
                }
            }
        });
    }

    /**
     * Event names posted by AudioService while isBackground is false; onGetStickyEvent turns each
     * one into a JavaScript handler call.
     */
    final public static String AUDIO_MODULE_ON_PLAY = "AUDIO_MODULE_ON_PLAY";
    final public static String AUDIO_MODULE_ON_STOP = "AUDIO_MODULE_ON_STOP";
    final public static String AUDIO_MODULE_ON_END = "AUDIO_MODULE_ON_END";
    final public static String AUDIO_MODULE_ON_PAUSE = "AUDIO_MODULE_ON_PAUSE";
    final public static String AUDIO_MODULE_ON_ERROR = "AUDIO_MODULE_ON_ERROR";
    final public static String AUDIO_MODULE_ON_TIME_UPDATE = "AUDIO_MODULE_ON_TIME_UPDATE";

    @JavascriptInterface
    public void onPlay(Object data, CompletionHandler completionHandler) {
        // These on* methods only acknowledge the JavaScript call with an empty complete(); the
        // actual events reach JavaScript through callHandler.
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
        // Each event type maps to a fixed "audio.on…" handler and a string argument. Types not
        // listed, including every AUDIO_SERVICE_* command, fall through with no effect.
        if (messageModel.messageType.equals(AUDIO_MODULE_ON_PLAY)) {
            callHandler("audio.onPlay", "play", true);
        } else if (messageModel.messageType.equals(AUDIO_MODULE_ON_STOP)) {
            callHandler("audio.onStop", "stop", true);
        } else if (messageModel.messageType.equals(AUDIO_MODULE_ON_END)) {
            callHandler("audio.onEnded", "end", true);
        } else if (messageModel.messageType.equals(AUDIO_MODULE_ON_PAUSE)) {
            callHandler("audio.onPause", "pause", true);
        } else if (messageModel.messageType.equals(AUDIO_MODULE_ON_ERROR)) {
            callHandler("audio.onError", "error", true);
        } else if (messageModel.messageType.equals(AUDIO_MODULE_ON_TIME_UPDATE)) {
            // obj is the PlayProgress built by AudioService, so JavaScript receives its fields as
            // JSON, for example {"progress":0.21,"playTime":12345,"playDuration":60000}.
            callHandler("audio.onTimeUpdate", new Gson().toJson(messageModel.obj), true);
        }
    }

    /**
     * webView must have been set by PlatformManager.init before any event arrives. The value
     * returned by the JavaScript handler is ignored.
     */
    private void callHandler(String handlerName, String value, boolean canCallBack) {
        if (canCallBack) {
            webView.callHandler(handlerName, new Object[]{value}, retValue -> {});
        }
    }

    @JavascriptInterface
    public void play(Object data, CompletionHandler completionHandler) {
        // A null argument is answered through callBackResult with the text "data is null", and
        // nothing is posted.
        if (data == null) {
            callBackResult(completionHandler, "data is null");
            return;
        }
        // Must be set before posting: AudioService only obeys AUDIO_SERVICE_PLAY while the flag is
        // false. Resetting it also sends later service events to this module rather than to
        // BackgroundAudioModule.
        AudioService.isBackground = false;
        // data.toString() is parsed as JSON into AudioParam, and only its url is forwarded. An
        // object with no url field posts a null obj.
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_PLAY, new Gson().fromJson(data.toString(), AudioParam.class).url));
    }

    @JavascriptInterface
    public void stop(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_STOP));
    }

    @JavascriptInterface
    public void seek(Object data, CompletionHandler completionHandler) {
        if (data == null) {
            callBackResult(completionHandler, "data is null");
            return;
        }
        // position is passed on as an Integer. AudioService reparses it with Integer.parseInt and
        // uses it as the MediaPlayer seek target in milliseconds, so {"position":30000} jumps to
        // 30 s. A missing field gives 0.
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_SEEK, new Gson().fromJson(data.toString(), AudioParam.class).position));
    }

    @JavascriptInterface
    public void pause(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_PAUSE));
    }

    @JavascriptInterface
    public void resume(Object data, CompletionHandler completionHandler) {
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_RESUME));
    }

    /**
     * Gson fills these from the call's JSON, and a field absent from the JSON keeps its default of
     * null or 0.
     */
    class AudioParam {
        public String url;
        public int position;
    }
}

/*
 * Service that owns the single MediaPlayer and plays a URL through an HttpProxyCacheServer. It
 * receives commands as MessageModel events from AudioModule and BackgroundAudioModule. The static
 * isBackground flag, set by whichever module last called play, decides whether the AUDIO_SERVICE_*
 * or the BACKGROUND_AUDIO_SERVICE_* command set is obeyed. Every playback change posts the
 * matching event back to the active module: play, pause, stop, end, error, and time updates every
 * 500 ms from a worker thread. onCreate must run before any command, since it creates the player
 * and the proxy and registers for events.
 */
package com.Valvito.platform.modules.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.Valvito.platform.model.MessageModel;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放的service
 */
public class AudioService extends Service {

    /**
     * Static and shared with both modules; it is also read at each post to choose between the
     * AudioModule and BackgroundAudioModule event names.
     */
    public static boolean isBackground = false;
    public static final String AUDIO_SERVICE_PLAY = "AUDIO_SERVICE_PLAY";
    public static final String AUDIO_SERVICE_STOP = "AUDIO_SERVICE_STOP";
    public static final String AUDIO_SERVICE_SEEK = "AUDIO_SERVICE_SEEK";
    public static final String AUDIO_SERVICE_PAUSE = "AUDIO_SERVICE_PAUSE";
    public static final String AUDIO_SERVICE_RESUME = "AUDIO_SERVICE_RESUME";

    /**
     * Commands from BackgroundAudioModule; they are obeyed only while isBackground is true.
     */
    public static final String BACKGROUND_AUDIO_SERVICE_PLAY = "BACKGROUND_AUDIO_SERVICE_PLAY";
    public static final String BACKGROUND_AUDIO_SERVICE_STOP = "BACKGROUND_AUDIO_SERVICE_STOP";
    public static final String BACKGROUND_AUDIO_SERVICE_SEEK = "BACKGROUND_AUDIO_SERVICE_SEEK";
    public static final String BACKGROUND_AUDIO_SERVICE_PAUSE = "BACKGROUND_AUDIO_SERVICE_PAUSE";
    public static final String BACKGROUND_AUDIO_SERVICE_RESUME = "BACKGROUND_AUDIO_SERVICE_RESUME";


    private MediaPlayer mediaPlayer;
    /**
     * getProxyUrl turns a remote URL into a local proxy address that caches the stream; it is shut
     * down in onDestroy.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Returns 0 when the player has not been created yet.
     */
    private long getCurrentPosition() {
        if (null != mediaPlayer) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0L;
        }
    }

    /**
     * The last URL given to play, stored even when it is empty; resume requires it to be
     * non-empty.
     */
    String url;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Service", "onCreate");
        // A single MediaPlayer is reused for every track; play resets it before loading a new
        // source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // isBackground is read when playback finishes, so the end event goes to whichever
                // module last started play.
                EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_END :  AudioModule.AUDIO_MODULE_ON_END));
            }
        });
        proxy = new HttpProxyCacheServer(Utils.getApp());
        // Registered after the player and the proxy exist, so no command can reach a null field.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and can only be started.
        return null;
    }

    @Subscribe
    public void onGetStickyEvent(MessageModel messageModel) {
        // Commands of the set that is not active are dropped. For example, after
        // BackgroundAudioModule.play sets the flag, an AUDIO_SERVICE_PAUSE from AudioModule does
        // nothing.
        if (!isBackground) {
            if (messageModel.messageType.equals(AUDIO_SERVICE_PLAY)) {
                play(messageModel.obj.toString());
            } else if (messageModel.messageType.equals(AUDIO_SERVICE_STOP)) {
                stop();
            } else if (messageModel.messageType.equals(AUDIO_SERVICE_SEEK)) {
                // obj is the Integer posted by a module's seek; it goes through toString and back
                // to int.
                seek(Integer.parseInt(messageModel.obj.toString()));
            } else if (messageModel.messageType.equals(AUDIO_SERVICE_PAUSE)) {
                pause();
            } else if (messageModel.messageType.equals(AUDIO_SERVICE_RESUME)) {
                resume();
            }
        } else {
            if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_PLAY)) {
                play(messageModel.obj.toString());
            } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_STOP)) {
                stop();
            } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_SEEK)) {
                seek(Integer.parseInt(messageModel.obj.toString()));
            } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_PAUSE)) {
                pause();
            } else if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_RESUME)) {
                resume();
            }
        }
    }

    /**
     * isPause is true only between a successful pause and the next resume, play or stop;
     * currentPosition is recorded at pause.
     */
    boolean isPause = false;
    int currentPosition = 0;

    /**
     * 播放声音
     */
    public void play(String url) {
        // The URL is stored before the emptiness check, so an empty play also blocks a later
        // resume.
        this.url = url;
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // reset returns the player to its idle state so setDataSource is allowed whatever state it
        // was left in.
        mediaPlayer.reset();
        isPause = false;
        try {
            // prepare is synchronous and blocks the calling thread until the proxied source is
            // ready or fails.
            mediaPlayer.setDataSource(this, Uri.parse(proxy.getProxyUrl(url)));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the error event goes to the active module and playback does not
            // start.
            EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_ERROR :  AudioModule.AUDIO_MODULE_ON_ERROR));
            return;
        }
        mediaPlayer.start();
        EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_PLAY :  AudioModule.AUDIO_MODULE_ON_PLAY));
        // Called after start, so the progress loop's first isPlaying check sees the player
        // running.
        onTimeUpdate();
    }

    // 播放期间每500毫秒发送一次播放进度
    private void onTimeUpdate() {
        // The loop runs while isPlaying is true, so pause, stop or the end of the track ends the
        // thread; resume starts a new one. Any exception inside the loop, including one from the
        // division, is printed and also ends the thread.
        new Thread(() -> {
            try {
                while (mediaPlayer.isPlaying()) {
                    long playTime = getCurrentPosition();
                    EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_TIME_UPDATE :  AudioModule.AUDIO_MODULE_ON_TIME_UPDATE,
                            new PlayProgress(new BigDecimal(playTime).divide(new BigDecimal(mediaPlayer.getDuration()), 2, BigDecimal.ROUND_HALF_UP).doubleValue(), playTime, mediaPlayer.getDuration())));
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // After stop the player cannot restart without being prepared again, which play does
        // through reset. Clearing isPause also makes a later resume do nothing.
        mediaPlayer.stop();
        isPause = false;
        EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_STOP :  AudioModule.AUDIO_MODULE_ON_STOP));
    }

    /**
     * 跳转到指定位置
     */
    public void seek(int position) {
        // position is in milliseconds; the call posts no event and leaves the progress thread
        // unchanged.
        mediaPlayer.seekTo(position);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // A pause while nothing is playing changes nothing and posts no event.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
            currentPosition = mediaPlayer.getCurrentPosition();
            EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_PAUSE :  AudioModule.AUDIO_MODULE_ON_PAUSE));
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Only resumes after a real pause. The progress thread is restarted here because the
        // earlier one exited when isPlaying became false.
        if (isPause && !StringUtils.isEmpty(url)) {
            mediaPlayer.start();
            onTimeUpdate();
            isPause = false;
            EventBus.getDefault().post(new MessageModel<>(isBackground  ? BackgroundAudioModule.BACKGROUND_AUDIO_MODULE_ON_PLAY :  AudioModule.AUDIO_MODULE_ON_PLAY));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before releasing the player keeps later commands from reaching a released
        // MediaPlayer.
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
        proxy.shutdown();
    }
}

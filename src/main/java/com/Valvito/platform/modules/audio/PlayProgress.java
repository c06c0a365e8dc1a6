/*
 * Progress snapshot that Gson serialises for timeUpdate handlers: a 0–1 fraction rounded to two
 * places, plus elapsed and total milliseconds.
 */
package com.Valvito.platform.modules.audio;

public class PlayProgress {
    // 进度百分比
    private double progress;
    // 播放时长
    private long playTime;
    // 总时长
    private long playDuration;

    public PlayProgress(double progress, long playTime, long playDuration) {
        this.progress = progress;
        this.playTime = playTime;
        this.playDuration = playDuration;
    }
}

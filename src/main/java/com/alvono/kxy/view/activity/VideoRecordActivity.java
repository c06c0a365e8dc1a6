/*
 * Records camera video with microphone audio into a new .mp4 file and returns its path to the
 * caller. A tap on the record button stops the running recorder, or, once audio permission is
 * granted, starts one. A main-thread handler then runs tick every second to update the
 * minutes:seconds label and stop at the limit. A non-null recorder is the only sign that recording
 * is under way. discard releases the recorder and deletes the file when a start or stop fails or
 * the screen is torn down.
 */
package com.alvono.kxy.view.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.BindView;

import com.Valvito.platform.modules.util.PermissionManager;
import com.Valvito.platform.modules.util.PermissionStateListener;
import com.alvono.kxy.R;
import com.alvono.kxy.base.SimpleActivity;
import com.alvono.kxy.bean.TempFileBean;
import com.alvono.kxy.selector.MediaSelector;
import com.alvono.kxy.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频: 点按钮开始(先申请录音权限), 再点或到 "duration" 秒(0为不限)结束,
 * 以 RESULT_OK 返回 "video_path"(TempFileBean)。返回键放弃并删除文件。
 */
public class VideoRecordActivity extends SimpleActivity {
    @BindView(R.id.sv_preview)
    SurfaceView svPreview;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    /**
     * Limit in seconds from the "duration" extra. Only a value above 0 stops recording
     * automatically.
     */
    private int duration;
    /**
     * Whole seconds counted by tick, reset to 0 at each start.
     */
    private int seconds;
    private MediaRecorder recorder;
    private File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With a duration of 15, the fifteenth run brings seconds to 15, which meets the limit, so it
     * stops and does not post again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (duration > 0 && seconds >= duration) {
                stopRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void initView() {
        showTime();
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        duration = getIntent().getIntExtra("duration", 0);
    }

    @Override
    protected void initListener() {
        tvRecord.setOnClickListener(v -> {
            // A running recorder means this tap ends the recording instead of starting another.
            if (null != recorder) {
                stopRecord();
                return;
            }
            PermissionManager.checkPermissions(this, new PermissionStateListener() {
                @Override
                public void onGranted() {
                    startRecord();
                }

                @Override
                public void onDenied() {
                    ToastUtil.showToast(getString(R.string.permission_audio_record_text));
                }
            }, Manifest.permission.RECORD_AUDIO);
        });
    }

    private void startRecord() {
        try {
            // The file is created before any recorder step, so discard can delete it if a later
            // step throws.
            file = MediaSelector.newFile(this, ".mp4");
            recorder = new MediaRecorder();
            // MediaRecorder needs sources before the output format, the format before the encoders
            // and output file, and prepare before start. Another order throws
            // IllegalStateException, which the catch turns into a failed start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(svPreview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            discard();
            ToastUtil.showToast(getString(R.string.media_record_failed_text));
            return;
        }
        // The counter and the timer begin only after start succeeded, so a failed start leaves the
        // label and button unchanged.
        seconds = 0;
        showTime();
        tvRecord.setText(R.string.media_record_stop_text);
        handler.postDelayed(tick, 1000);
    }

    private void stopRecord() {
        // Removed first so that a pending tick cannot call stopRecord again while this stop is in
        // progress.
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 时间太短等原因没有录到内容
            discard();
            // discard set recorder to null, so the button goes back to its start state and the
            // next tap starts a new recording.
            tvRecord.setText(R.string.media_record_start_text);
            ToastUtil.showToast(getString(R.string.media_record_failed_text));
            return;
        }
        recorder.release();
        recorder = null;
        Intent intent = new Intent();
        // The returned length is the counted seconds, so a recording stopped after 7.9 seconds
        // reports 7.
        intent.putExtra("video_path", new TempFileBean(file.getAbsolutePath(), seconds));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 释放录制器并删除未完成的文件
     */
    private void discard() {
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
        if (null != file) {
            // The result of delete is not checked, so a file that cannot be deleted stays on disk
            // silently.
            file.delete();
        }
    }

    private void showTime() {
        // Example: with seconds at 75, the values 1 and 15 are passed to the format string.
        tvTime.setText(getString(R.string.media_record_time_text, seconds / 60, seconds % 60));
    }

    @Override
    protected void releaseData() {
        // When the screen closes during a recording, the partial file is deleted and no result is
        // set, so the caller receives the default canceled result.
        handler.removeCallbacks(tick);
        if (null != recorder) {
            discard();
        }
    }
}

/*
 * Recording state lives in recorder and file: show creates both, and stopRecord or discard release
 * the recorder and set it to null, so each recording ends only once. A main-looper tick counts
 * whole seconds into the label; stopRecord cancels it, closes the dialog and either deletes a file
 * with nothing recorded or passes path and seconds to the listener.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;
import com.alvono.kxy.bean.TempFileBean;
import com.alvono.kxy.selector.MediaSelector;
import com.alvono.kxy.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音框: show 即开始录音(缓存目录下的 m4a), 点 "完成" 或到最长秒数(0为不限)结束并回调;
 * 返回键取消录音并删除文件。
 */
public class AudioRecordDialog extends Dialog {
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_record_stop)
    TextView tvRecordStop;

    private int maxDuration;
    private int seconds;
    private MediaRecorder recorder;
    private File file;
    private OnRecordCompleteListener onRecordCompleteListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs once a second: when a positive limit is reached it stops the recording, otherwise it
     * posts itself again, e.g. with maxDuration 60 the tick that raises seconds to 60 ends it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (maxDuration > 0 && seconds >= maxDuration) {
                stopRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AudioRecordDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_record);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        tvRecordStop.setOnClickListener(v -> stopRecord());
        // The tick is removed first so the counter stops; discard then releases the recorder and
        // deletes the file.
        setOnCancelListener(dialog -> {
            handler.removeCallbacks(tick);
            discard();
        });
    }

    /**
     * 最长秒数, 0为不限
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        this.onRecordCompleteListener = onRecordCompleteListener;
    }

    @Override
    public void show() {
        // Without this a second show would create a new recorder over the running one.
        if (isShowing()) {
            return;
        }
        // super.show runs onCreate on first use, so the bound views exist before showTime below.
        super.show();
        try {
            file = MediaSelector.newFile(getContext(), ".m4a");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // discard acts only if recorder is set, so a failure in newFile leaves nothing to
            // release.
            discard();
            dismiss();
            ToastUtil.showToast(getContext().getString(R.string.media_record_failed_text));
            return;
        }
        seconds = 0;
        showTime();
        handler.postDelayed(tick, 1000);
    }

    private void stopRecord() {
        // Null once stopped or discarded, so a late tap or tick does nothing.
        if (null == recorder) {
            return;
        }
        handler.removeCallbacks(tick);
        boolean recorded = true;
        try {
            // stop throws when no audio was captured; the recorder is released either way.
            recorder.stop();
        } catch (RuntimeException e) {
            // 时间太短等原因没有录到内容
            recorded = false;
        }
        recorder.release();
        recorder = null;
        dismiss();
        if (!recorded) {
            file.delete();
            ToastUtil.showToast(getContext().getString(R.string.media_record_failed_text));
        } else if (null != onRecordCompleteListener) {
            // Reports seconds as counted by the last tick, e.g. a stop 4.5 s in reports 4.
            onRecordCompleteListener.onComplete(new TempFileBean(file.getAbsolutePath(), seconds));
        }
    }

    /**
     * 释放录音器并删除未完成的文件
     */
    private void discard() {
        if (null != recorder) {
            recorder.release();
            recorder = null;
            file.delete();
        }
    }

    private void showTime() {
        // Splits seconds into minutes and remaining seconds, e.g. 125 gives 2 and 5.
        tvRecordTime.setText(getContext().getString(R.string.media_record_time_text, seconds / 60, seconds % 60));
    }

    public interface OnRecordCompleteListener {
        void onComplete(TempFileBean audioBean);
    }
}

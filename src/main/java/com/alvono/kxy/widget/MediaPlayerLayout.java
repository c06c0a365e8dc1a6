/*
 * A black full-screen frame holding a video view and a close icon, with a system MediaController
 * attached. play shows the frame and starts the given URL, and stop ends playback and hides it.
 * pause acts only while a video is playing. The close icon does nothing until
 * setOnCloseClickListener supplies an action.
 */
package com.alvono.kxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvono.kxy.R;

/**
 * 全屏视频播放器: VideoView(带系统播放控制条)和右上角的关闭按钮; play 时显示, stop 时隐藏
 */
public class MediaPlayerLayout extends FrameLayout {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    public MediaPlayerLayout(Context context) {
        this(context, null);
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must follow the inflate and come before setMediaController, since videoView is
        // null until it is bound.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_media_player, this));
        setBackgroundColor(Color.BLACK);
        videoView.setMediaController(new MediaController(getContext()));
    }

    public void play(String url) {
        setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pause() {
        // The check makes pause do nothing when it is called before play or after stop.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void stop() {
        videoView.stopPlayback();
        // GONE also removes the frame from layout, so the content beneath gets the space back.
        setVisibility(GONE);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }
}

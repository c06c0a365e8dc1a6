/*
 * Shows a video player over the web page when the page asks and hides it again. Before the first
 * play it saves the title bar's visibility, and closing restores it. setUpView must run before
 * initListener and before any route arrives, since both use the player and title bar directly.
 * whenActOnStop pauses and detach stops the player, following the host's lifecycle.
 */
package com.alvono.kxy.component;

import android.app.Activity;
import android.view.View;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.ResultModel;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.router.IRouterListener;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.widget.MediaPlayerLayout;
import com.google.gson.Gson;

/**
 * 视频播放组件: MediaPlayModule 的 play/close 在这里执行。播放器盖住网页并隐藏标题栏, 关闭时恢复;
 * 点播放器的关闭按钮还会发 "close_media_play_big"(MainActivity 让网页后退)。
 */
public class MediaComponent implements IRouterListener {
    private NavigationBar titleBar;
    private MediaPlayerLayout playerLayout;
    /**
     * Title bar visibility saved when the player first appears, and restored by closePlayer.
     */
    private int titleVisibility;

    public MediaComponent(Activity activity) {
    }

    public void setUpView(DWebView webView, NavigationBar titleBar, MediaPlayerLayout playerLayout) {
        this.titleBar = titleBar;
        this.playerLayout = playerLayout;
    }

    public void initListener() {
        playerLayout.setOnCloseClickListener(v -> {
            closePlayer();
            GlobalMsgHelper.get().sendLocalMsg(new LocalMsg("close_media_play_big"));
        });
    }

    /**
     * play: data {"url":"..."}; close。都回复 {"error":false,"data":true}
     */
    @Override
    public void onRoute(String method, Object data, CompletionHandler handler) {
        if ("play".equals(method)) {
            // Saves the visibility only when the player is not already showing. Otherwise a second
            // play while playing would record GONE, and closing would leave the bar hidden.
            if (playerLayout.getVisibility() != View.VISIBLE) {
                titleVisibility = titleBar.getVisibility();
                titleBar.setVisibility(View.GONE);
            }
            // A new Gson parses each call; data must be a JSON object whose url field names the
            // video.
            playerLayout.play(new Gson().fromJson(data.toString(), PlayParam.class).url);
        } else {
            // Any method other than play, not just close, closes the player.
            closePlayer();
        }
        // The same success reply is sent for both methods, whatever the player did.
        handler.complete(new ResultModel<>(true).toJson());
    }

    /**
     * 停止播放并隐藏播放器; 播放器未显示时不做事
     */
    public void closePlayer() {
        if (playerLayout.getVisibility() == View.VISIBLE) {
            playerLayout.stop();
            titleBar.setVisibility(titleVisibility);
        }
    }

    public void whenActOnStop() {
        playerLayout.pause();
    }

    public void detach() {
        playerLayout.stop();
    }

    static class PlayParam {
        String url;
    }
}

package com.alvono.kxy.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.ErrorModel;
import com.Valvito.platform.model.ResultModel;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.router.IRouterListener;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.widget.MediaPlayerLayout;
import com.google.gson.Gson;

/**
 * 视频播放组件: MediaPlayModule 的 play/close 在这里执行。播放时播放器盖住网页并隐藏标题栏,
 * 关闭时恢复标题栏; 点播放器的关闭按钮还会发 "close_media_play_big"(MainActivity 让网页后退)。
 */
public class MediaComponent implements IRouterListener {
    private NavigationBar titleBar;
    private MediaPlayerLayout playerLayout;
    private int titleVisibility = View.VISIBLE;

    /**
     * 视图都由 setUpView 给出, 组件不持有 activity
     */
    public MediaComponent(Activity activity) {
    }

    /**
     * 播放器盖在 webView 之上, 组件不用操作 webView
     */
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
     * DWebView 在主线程调用模块, 这里直接操作播放器
     */
    @Override
    public void onRoute(String method, Object data, CompletionHandler handler) {
        if (null == playerLayout) {
            return;
        }
        if ("play".equals(method)) {
            PlayParam param = null == data ? null : new Gson().fromJson(data.toString(), PlayParam.class);
            if (null == param || TextUtils.isEmpty(param.url)) {
                answer(handler, new ErrorModel(true, "url is empty").toJson());
                return;
            }
            play(param.url);
        } else if ("close".equals(method)) {
            closePlayer();
        } else {
            answer(handler, new ErrorModel(true, "unknown method: " + method).toJson());
            return;
        }
        answer(handler, new ResultModel<>(true).toJson());
    }

    private void play(String url) {
        if (playerLayout.getVisibility() != View.VISIBLE) {
            titleVisibility = titleBar.getVisibility();
            titleBar.setVisibility(View.GONE);
        }
        playerLayout.play(url);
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
        titleBar = null;
        playerLayout = null;
    }

    @SuppressWarnings("unchecked")
    private void answer(CompletionHandler handler, String json) {
        if (null != handler) {
            handler.complete(json);
        }
    }

    static class PlayParam {
        String url;
    }
}

/*
 * Singleton listener registry keyed by action. It uses a plain HashMap with no locking, and
 * delivery runs on the sender's thread.
 */
package com.alvono.kxy.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地消息中心:按action注册接收者,发送时同步分发给该action的全部接收者
 */
public class GlobalMsgHelper {
    private static final GlobalMsgHelper instance = new GlobalMsgHelper();
    private final HashMap<String, List<OnMsgReceiveListener>> receivers = new HashMap<>();

    public static GlobalMsgHelper get() {
        return instance;
    }

    public void register(String action, OnMsgReceiveListener listener) {
        List<OnMsgReceiveListener> list = receivers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(action, list);
        }
        // Duplicates are ignored, so a listener registered twice still gets each message once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removing an unknown listener or action does nothing; emptied lists stay in the map.
     */
    public void unRegister(String action, OnMsgReceiveListener listener) {
        List<OnMsgReceiveListener> list = receivers.get(action);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendLocalMsg(LocalMsg msg) {
        List<OnMsgReceiveListener> list = receivers.get(msg.getAction());
        // Messages whose action has no registered list are dropped without notice.
        if (list != null) {
            // 拷贝一份,接收者可在回调中反注册
            for (OnMsgReceiveListener listener : new ArrayList<>(list)) {
                listener.onReceive(msg);
            }
        }
    }
}

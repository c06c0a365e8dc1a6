/*
 * Receiver contract for GlobalMsgHelper, called synchronously on the sender's thread.
 */
package com.alvono.kxy.msg;

/**
 * 本地消息接收者
 */
public interface OnMsgReceiveListener {
    void onReceive(LocalMsg localMsg);
}

/*
 * Push message content plus its id, both set through the single constructor.
 */
package com.alvono.kxy.bean;

/**
 * 推送消息点击后交给页面的内容
 */
public class PushMessageBean {
    public String content;
    public String messageId;

    public PushMessageBean(String content, String messageId) {
        this.content = content;
        this.messageId = messageId;
    }
}

/*
 * Event posted on the EventBus. Subscribers branch on messageType; obj carries optional data,
 * which in the audio code is a URL, a seek position or a PlayProgress.
 */
package com.Valvito.platform.model;

/**
 * EventBus消息
 */
public class MessageModel<T> {
    public String messageType;
    public String callbackId;
    /**
     * Stays null when the one-argument constructor is used.
     */
    public T obj;

    public MessageModel(String messageType) {
        this.messageType = messageType;
    }

    public MessageModel(String messageType, T obj) {
        this.messageType = messageType;
        this.obj = obj;
    }

    /**
     * Only this constructor sets callbackId; the other two leave it null.
     */
    public MessageModel(String messageType, String callbackId, T obj) {
        this.messageType = messageType;
        this.callbackId = callbackId;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "messageType='" + messageType + '\'' +
                ", callbackId='" + callbackId + '\'' +
                ", obj=" + obj +
                '}';
    }
}

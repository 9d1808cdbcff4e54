/*
 * Carries one push event as a Serializable bean: the platform key, a custom JSON text, any
 * Serializable payload and an IM offline flag, each with a plain getter and setter.
 */
package com.zy.zypush.common;

import java.io.Serializable;

/**
 * Desc: 推送消息的实体，经 CommonReceiver 的广播以 Serializable 传递
 *
 */
public class SzyPushMessage implements Serializable {
    /**
     * 推送平台，取 SzyPushEnum 的 key，如 "umeng"
     */
    private String platform;
    /**
     * 自定义消息内容（JSON 文本）
     */
    private String custommsg;
    /**
     * 附带的对象，注册成功时为 SzyPushRegsiterBean；须可序列化
     */
    private Serializable message;
    /**
     * 是否为 IM 离线推送
     */
    private boolean imOfflinePush;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCustommsg() {
        return custommsg;
    }

    public void setCustommsg(String custommsg) {
        this.custommsg = custommsg;
    }

    /**
     * Returns Object, although only a Serializable can be stored, so callers cast to the type they
     * expect, such as the registration bean.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(Serializable message) {
        this.message = message;
    }

    public boolean isImOfflinePush() {
        return imOfflinePush;
    }

    public void setImOfflinePush(boolean imOfflinePush) {
        this.imOfflinePush = imOfflinePush;
    }

    @Override
    public String toString() {
        // Each field is built into the text, and the payload uses its own toString, so a null
        // payload prints as null.
        return "SzyPushMessage{" +
                "platform='" + platform + '\'' +
                ", custommsg='" + custommsg + '\'' +
                ", message=" + message +
                ", imOfflinePush=" + imOfflinePush +
                '}';
    }
}

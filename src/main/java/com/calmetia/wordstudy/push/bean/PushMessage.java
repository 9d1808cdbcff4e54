/*
 * A data object for a custom push message that implements WordStudyClass. Its getters and setters
 * store values as given and do no validation.
 */
package com.calmetia.wordstudy.push.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 推送的自定义消息：消息 id、标题、副标题、展示类型，userId 为空时发给所有用户。
 * 经 NotificationTransferService 的 Intent 以 Serializable 传递。
 */
public class PushMessage implements WordStudyClass {

    private String msgId;

    private String title;

    private String subTitle;

    /**
     * An integer code for how the message is shown. Its values are not defined here, and it
     * defaults to 0.
     */
    private int displayType;

    /**
     * The class comment treats an empty value as a broadcast to all users. The bean itself keeps
     * whatever string or null it is given.
     */
    private String userId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists every field for logging. A null string prints between quotes as 'null'.
     */
    @Override
    public String toString() {
        return "PushMessage{" +
                "msgId='" + msgId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", displayType=" + displayType +
                ", userId='" + userId + '\'' +
                '}';
    }
}

/*
 * A serializable jump descriptor attached to a word. It holds a type string, an int enable flag
 * and a nested Data with the target id. The bean only stores these values; its readers decide
 * whether to jump.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;

/**
 * 词语的跳转信息: type "idiom" 且 enable 为 1 时, 点击跳到 data.contentId 对应的成语详情.
 */
public class JumpInfo implements Serializable {

    private String type;

    /**
     * This is an int, not a boolean. Only 1 means enabled, and 0 is the default when unset.
     */
    private int enable;

    private Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JumpInfo{" +
                "type='" + type + '\'' +
                ", enable=" + enable +
                ", data=" + data +
                '}';
    }

    /**
     * 跳转参数
     */
    public static class Data implements Serializable {

        /**
         * The target id is kept as a string, whereas the sentence beans in this package use long
         * content ids.
         */
        private String contentId;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "contentId='" + contentId + '\'' +
                    '}';
        }
    }
}

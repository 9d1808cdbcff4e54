/*
 * Event fixed at construction with its sender page and type; page is the only field exposed by a
 * getter.
 */
package com.calmetia.wordstudy.event;

import com.quatevex.common.bean.BaseEvent;

/**
 * 朗读页之间的通知：page 为发出事件的页面（类的简单名），type 为事件类型（1 表示该页开始显示）。
 * 收到事件的页面据此停止自己正在进行的播放或录音。
 */
public class ReadEvent extends BaseEvent {

    private String page;
    private int type;

    public ReadEvent(String page, int type) {
        this.page = page;
        this.type = type;
    }

    public String getPage() {
        return page;
    }
}

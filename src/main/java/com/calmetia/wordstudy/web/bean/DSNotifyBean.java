/*
 * An event object whose message is set once in the constructor and then only read back, through
 * getMsg and toString.
 */
package com.calmetia.wordstudy.web.bean;

/**
 * H5 onNotify 发出的通知(EventBus 事件): msg 如 "lesson"(切换了课文)、"tidobean"(豆子数变化).
 */
public class DSNotifyBean {

    private String msg;

    public DSNotifyBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DSNotifyBean{" +
                "msg='" + msg + '\'' +
                '}';
    }
}

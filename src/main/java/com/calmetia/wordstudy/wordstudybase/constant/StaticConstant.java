/*
 * Event-name strings for Umeng statistics: push message shown and clicked.
 */
package com.calmetia.wordstudy.wordstudybase.constant;

public class StaticConstant {
    public interface UmengEvent{

        String PUSH_MSG_SHOW = "push_msg_show";
        String PUSH_MSG_CLICK = "push_msg_click";
    }
}

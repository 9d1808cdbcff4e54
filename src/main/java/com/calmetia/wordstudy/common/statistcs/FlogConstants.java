/*
 * Holds one event-name string constant inside the nested ShareEvent interface.
 */
package com.calmetia.wordstudy.common.statistcs;

public class FlogConstants {

    public interface ShareEvent {
        String SHARE_WX_ERROR = "share_wx_error";
    }

}

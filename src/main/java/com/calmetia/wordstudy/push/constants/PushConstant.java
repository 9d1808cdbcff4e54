/*
 * Holds the push message code and the string keys shared by the push code.
 */
package com.calmetia.wordstudy.push.constants;

public interface PushConstant {

    interface PushCode {
        String M101 = "m100";
    }

    String CUSTUM = "custom";
    String PLATFORM = "platform";
    String DATA = "data";
}

/*
 * Supplies a message body and its message code.
 */
package com.calmetia.wordstudy.push.inter;

public interface IMessage {
    String getMessage();

    String getMsgCode();
}

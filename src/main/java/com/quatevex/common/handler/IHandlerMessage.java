/*
 * Callback contract that receives an Android Message passed along by a handler.
 */
package com.quatevex.common.handler;

import android.os.Message;

/**
 * 功能描述:<br> 处理handler的回调
 */
public interface IHandlerMessage {

    void handlerCallback(Message msg);

}

/*
 * Typed callback with onSuccess carrying data and onError carrying a message, plus separate
 * onCancel and onErrorUninstallWx signals.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

public interface WxDataCallBack<T> {

    /*请求成功*/
    void onSuccess(T data);

    /*请求失败*/
    void onError(String info);

    void onCancel();

    void onErrorUninstallWx();
}

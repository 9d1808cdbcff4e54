/*
 * Callback whose error path also carries a data value of type T.
 */
package com.calmetia.wordstudy.user.login;

/**
 * 针对三个参数的数据回调
 *
 * @param <T>
 */
public interface DataSpecialCallBack<T>{
    void onSuccess(T data);
    void onError(int errorCode, String errorMessage, T data);
}

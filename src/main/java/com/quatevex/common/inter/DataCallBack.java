package com.quatevex.common.inter;

/**
 * 功能描述:<br> 请求回调
 */


public interface DataCallBack<T> {

    /**
     * 请求成功的回调
     *
     * @param o
     */
    void onSuccess(T o);

    /**
     * 请求失败的回调
     *
     * @param code
     * @param msg
     */
    void onError(int code, String msg);
}

/*
 * Generic result callback: onSuccess receives the typed data and onFail receives a message.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

public interface IBaseCallBack<T> {

    /*请求成功*/
    void onSuccess(T data);

    /*请求失败*/
    void onFail(String info);

}

/*
 * Generic result callback: onSuccess gets a T, onFail an error text.
 */
package com.calmetia.wordstudy.pay.mtop;

public interface CallBackObject<T> {
    void onSuccess(T t);

    void onFail(String errInfo);
}

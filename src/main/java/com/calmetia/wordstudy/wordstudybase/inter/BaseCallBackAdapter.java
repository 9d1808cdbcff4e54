/*
 * Callback base with empty onFail, onError and onFinish, so subclasses need only implement
 * onSuccess.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

public abstract class BaseCallBackAdapter<T> implements IBaseCallBack<T> {

    @Override
    public void onFail(String info){}

    public void onError(String ResultCode,String info){}


    public void onFinish(){}

}

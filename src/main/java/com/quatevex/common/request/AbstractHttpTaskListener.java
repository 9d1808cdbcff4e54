/*
 * Turns the HTTP task callbacks into two simpler hooks. A failure is reduced to an integer error
 * code and passed to onErrorCode. A success unwraps the BaseNet body and passes it to
 * onDataReceived. Subclasses supply the response parsing, and hasCanceled always reports false.
 */
package com.quatevex.common.request;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;

import okhttp3.Response;

public abstract class AbstractHttpTaskListener<T> implements IHttpTaskListener<T> {
    public abstract BaseNet parseData(String data) throws Exception;

    @Override
    public void onTaskError(NetError<T> netError) {
        if (netError != null) {
            onErrorCode(netError.getErrorCode());
        } else {
            // A null error still reaches onErrorCode, with the fixed code 7.
            onErrorCode(7);
        }
    }

    public void onErrorCode(int errorCode) {

    }

    public void onDataReceived(T body) {

    }

    @Override
    public void onTaskSucc(BaseNet<T> baseNet) {
        // baseNet must be non-null here; only its body is forwarded.
        onDataReceived(baseNet.getBody());
    }

    @Override
    public boolean hasCanceled() {
        return false;
    }

    @Override
    public abstract BaseNet<T> onLoadFinish(Response response) throws Exception;

    @Override
    public void onTaskStart(HttpParam param) {
    }

}

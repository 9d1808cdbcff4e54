/*
 * Posts feedback content and a phone number to the feedback save endpoint on the configured API
 * host, with the stored access token in the auth header. HttpManager delivers the outcome on the
 * UI thread, and the listener forwards either the received data or the error code and message to
 * the caller's DataCallBack.
 */
package com.calmetia.wordstudy.feedback.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.feedback.contract.FeedBackContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class FeedBackModel extends BaseParentModel implements FeedBackContract.IModel {

    @Override
    public void sendFeedBack(String content, String phone, DataCallBack callback) {
        CommonRequestParam requestParam = new CommonRequestParam(
                HostConfig.getInstance().getApiHost() + "/admin/feedback/save/v1.0",
                1);
        requestParam.put("content", content);
        requestParam.put("phone", phone);
        // The access token goes in the auth header, which the endpoint relies on to know who sent
        // the feedback.
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        requestParam.setRequestMediaType(2);

        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<Object>(Object
                .class) {
            @Override
            public void onDataReceived(Object data) {
                super.onDataReceived(data);
                // The base listener handles the result first; with a null callback, the outcome is
                // then dropped.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                if (callback == null) {
                    return;
                }
                // Only the code and message reach the caller, so the activity can show the message
                // directly.
                callback.onError(error.getErrorCode(),
                        error.getErrorMessage());
            }
        });

    }
}

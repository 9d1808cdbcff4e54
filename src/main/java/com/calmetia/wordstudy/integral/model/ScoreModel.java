/*
 * Reports a completed score task to the /score/task/add/v1.0 endpoint. The request carries the
 * user's access token, with the task id, grade and city as parameters, and the outcome is relayed
 * to a ScoreCallBack.
 */
package com.calmetia.wordstudy.integral.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

public class ScoreModel implements IModel {
    @Override
    public void addScore(final int taskId, long grade, long city, final ScoreCallBack<Integer> callback) {
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/score/task/add/v1.0",
                1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("taskId", taskId);
        requestParam.put("grade", grade);
        requestParam.put("city", city);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<Object>() {
            @Override
            public BaseNet parseData(String result) throws Exception {
                return super.parseData(result);
            }

            @Override
            public void onDataReceived(Object data) {
                super.onDataReceived(data);
                if (callback != null) {
                    // Success passes back the task id the request was made for, not the response
                    // body, so the caller knows which task was credited.
                    callback.onSuccess(taskId);
                }
            }

            @Override
            public void onTaskError(NetError<Object> data) {
                super.onTaskError(data);
                if (callback != null) {
                    // The server's error code and the original task id go to onError. A null
                    // callback drops both outcomes after the base listener has run.
                    callback.onError(data.getErrorCode(), taskId);
                }
            }
        });
    }
}

/*
 * Fetches the user's last practice record for a lesson and a set of practice types. The request
 * combines the given lesson id and types with grade, city and textbook id read from the session at
 * call time, and sends the access token in the auth header. On the UI thread it passes the
 * LastPractiseBean, or the error code and message, to the callback unless the callback is null.
 */
package com.calmetia.wordstudy.exercise.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.bean.LastPractiseBean;
import com.calmetia.wordstudy.exercise.contract.ExerciseModeContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

public class LastPractiseModel extends BaseParentModel implements ExerciseModeContract.IModel {

    @Override
    public void getLastPractise(final long lessonId, List<Integer> types, final DataCallBack<LastPractiseBean> callBack) {
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/rank/lastpractise/get/v1.0", 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // getUserInfo() is dereferenced directly, so the session needs a user before this call.
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        requestParam.put("lessonId", lessonId);
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("types", types);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<LastPractiseBean>(LastPractiseBean.class) {
            @Override
            public void onDataReceived(LastPractiseBean practiseBean) {
                super.onDataReceived(practiseBean);
                // A null bean is still passed to onSuccess; only a null callback stops delivery.
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(practiseBean);
            }

            @Override
            public void onTaskError(NetError<LastPractiseBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}

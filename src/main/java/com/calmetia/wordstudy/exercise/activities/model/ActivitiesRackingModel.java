/*
 * Requests the literacy content for the session's current textbook and lesson, then passes the
 * parsed ActRackingBean or the network error to a DataCallBack. Unlike the blocking loaders, the
 * request runs through HttpManager.requestOnUiThread with a listener, and this method returns at
 * once.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRackingContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActivitiesRackingModel extends BaseParentModel implements ActivitiesRackingContract.Model {
    @Override
    public void loadLiteracy(final DataCallBack<ActRackingBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/content/match/getliteracy/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("lessonId", UserSession.getInstance().getLessonId());
        // The listener parses the body as ActRackingBean and calls its super methods first, so any
        // handling in SimpleHttpTaskListener runs before the callback.
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<ActRackingBean>(ActRackingBean.class) {
            @Override
            public void onDataReceived(ActRackingBean bean) {
                super.onDataReceived(bean);
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<ActRackingBean> netError) {
                super.onTaskError(netError);
                if (callback != null) {
                    // Errors reach the callback as the NetError's code and message only; the
                    // partial bean in the NetError is not passed on.
                    callback.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }
}

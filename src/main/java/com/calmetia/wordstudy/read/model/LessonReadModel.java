/*
 * Loads the detail of one lesson for the lesson-reading screen and reports it through a
 * DataCallBack. The request, header, parameter and callback forwarding match
 * EBookModel.getLessonDetail; only the contract it serves differs.
 */
package com.calmetia.wordstudy.read.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.LessonReadContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class LessonReadModel extends BaseParentModel implements LessonReadContract.Model{


    @Override
    public void getLessonDetail(long lessonId, DataCallBack<LessonDetailBean> callBack) {
        // Host and token are read on each call, so a changed host or a refreshed token takes
        // effect on the next call without recreating the model.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessondetail/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<LessonDetailBean>(LessonDetailBean.class) {
            @Override
            public void onDataReceived(LessonDetailBean data) {
                super.onDataReceived(data);
                // Forward only when a callback was given; in both branches super runs first, so
                // the base listener acts before the caller does.
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (null != callBack) {
                    // Failures reach the caller as a code and message pair.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

}

/*
 * Fetches one lesson's detail for the e-book screen and hands the parsed LessonDetailBean, or the
 * error code and message, to the caller's DataCallBack. Each call builds a fresh request, so the
 * host and access token are read anew every time and nothing is kept between calls.
 */
package com.calmetia.wordstudy.read.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.EBookContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class EBookModel extends BaseParentModel implements EBookContract.Model{


    @Override
    public void getLessonDetail(long lessonId, DataCallBack<LessonDetailBean> callBack) {
        // The URL is the configured API host plus the lesson-detail path, the same endpoint and
        // parameter LessonReadModel.getLessonDetail sends.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessondetail/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<LessonDetailBean>(LessonDetailBean.class) {
            @Override
            public void onDataReceived(LessonDetailBean data) {
                super.onDataReceived(data);
                // A null callback is allowed: the request still goes out and its result is
                // dropped, while super has already done the base listener's handling.
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (null != callBack) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

}

/*
 * Fetches a lesson's new-word list and the details of one idiom, each as a separate request whose
 * parsed bean or error is forwarded to the caller's DataCallBack. The two calls share no state and
 * each reads the current host and token when it runs. They differ only in path, key parameter and
 * result type, so either can be called alone.
 */
package com.calmetia.wordstudy.read.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.VocabularyContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * Description: 生字词
 */
public class VocabularyModel extends BaseParentModel implements VocabularyContract.Model {
    @Override
    public void getVocabulary(long lessonId, DataCallBack<VocabularyBean> callBack) {
        // Same request as LessonContentModel.getVocabulary: the vocabulary path with lessonId
        // under the auth token.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getvocabulary/v1.0",
                1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<VocabularyBean>(VocabularyBean.class) {
            @Override
            public void onDataReceived(VocabularyBean data) {
                super.onDataReceived(data);
                // A null callback leaves the request running with its result unused.
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (null != callBack) {
                    // super handles the error first; the caller then gets just the code and
                    // message.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getIdiomInfo(long idiomId, DataCallBack<IdiomBean> callBack) {
        // The idiom lookup uses the /content/word path family and is keyed by idiomId instead of
        // lessonId.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/word/getidiominfo/v1.0",
                1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The idiom id is the only parameter; no lesson context is sent with it.
        httpParam.put("idiomId", idiomId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<IdiomBean>(IdiomBean.class) {
            @Override
            public void onDataReceived(IdiomBean data) {
                super.onDataReceived(data);
                if (null != callBack) {
                    // Forwarded only when a callback exists, after super has processed the
                    // IdiomBean.
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onErrorFinalized(error);
                if (null != callBack) {
                    // As in the other calls, the error reaches the caller only as a code and
                    // message.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

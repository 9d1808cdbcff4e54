/*
 * Fetches dictation exercise data from the server in one of two ways: by a list of lesson ids with
 * the chosen type ids, or by an explicit list of words. Both requests carry the access token in
 * the auth header. On the UI thread they pass the parsed DictationExerciseBean, or the error code
 * and message, to the callback, and they skip delivery when the callback is null.
 */
package com.calmetia.wordstudy.exercise.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationExerciseBean;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationContract;
import com.calmetia.wordstudy.specialexercise.dictation.helper.WordRequestConverter;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.List;

public class DictationExerciseModel extends BaseParentModel implements DictationContract.IModel {

    @Override
    public void getExercise(List<Long> lessonIds, int type, ArrayList<Integer> learnRange, DataCallBack<DictationExerciseBean> callBack) {
        LogUtil.debug("DictationExerciseModel", " getExercise lessonIds = " + lessonIds + " learnRange = " + learnRange);
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/learning/getlistenbylessonids/v1.0", 1);
        requestParam.put("lessonIds", lessonIds);
        requestParam.put("typeIds", learnRange);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<DictationExerciseBean>(DictationExerciseBean.class) {
            @Override
            public BaseNet parseData(String originData) throws Exception {
                return super.parseData(originData);
            }

            @Override
            public void onDataReceived(DictationExerciseBean bean) {
                super.onDataReceived(bean);
                // Parsing is left to the base listener, and onSuccess receives whatever bean it
                // produced.
                if (callBack != null) {
                    callBack.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<DictationExerciseBean> errorMessage) {
                super.onTaskError(errorMessage);
                if (callBack != null) {
                    // Only the code and message of the NetError reach the callback.
                    callBack.onError(errorMessage.getErrorCode(), errorMessage.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getExerciseByWordIds(List<WordListBean> words, DataCallBack<DictationExerciseBean> callBack) {
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/learning/getlistenbywordids/v1.0", 1);
        // Words are turned into request beans by WordRequestConverter before sending, so the
        // request never carries WordListBean objects directly.
        requestParam.put("wordInfos", WordRequestConverter.toRequestBeans(words));
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<DictationExerciseBean>(DictationExerciseBean.class) {
            @Override
            public BaseNet parseData(String originData) throws Exception {
                return super.parseData(originData);
            }

            @Override
            public void onDataReceived(DictationExerciseBean dictationBean) {
                super.onDataReceived(dictationBean);
                if (callBack != null) {
                    callBack.onSuccess(dictationBean);
                }
            }

            @Override
            public void onTaskError(NetError<DictationExerciseBean> errorMessage) {
                super.onTaskError(errorMessage);
                if (callBack != null) {
                    // Failures are reduced to the error code and message, the same as in
                    // getExercise.
                    callBack.onError(errorMessage.getErrorCode(), errorMessage.getErrorMessage());
                }
            }
        });
    }
}

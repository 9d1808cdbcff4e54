/*
 * Supplies the home page's data through the HomePageContract.IModel methods, each reporting back
 * through a DataCallBack. Lesson lists, expandable groups and lesson words are delegated to static
 * LoadDataModel calls, while learning modes and TidoBean counters are requested here. For those, a
 * CommonRequestParam is built on the API host with the auth header, sent through
 * HttpManager.requestOnUiThread, and a SimpleHttpTaskListener forwards the parsed bean or the
 * error code and message. In these two requests a null callback makes both listener paths return
 * silently.
 */
package com.calmetia.wordstudy.main.model;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LearningModeBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.TidoBean;
import com.calmetia.wordstudy.main.contract.HomePageContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

public class HomePageModel extends BaseParentModel implements HomePageContract.IModel {

    private String tag = "MainPageModel";

    @Override
    public void getLessonInfo(long textbookId, DataCallBack<List<LessonInfoBean>> back) {
        // Passes the callback straight through, so success and error delivery follow
        // LoadDataModel.getLessonList.
        LoadDataModel.getLessonList(textbookId, back);
    }

    @Override
    public void getExpandLessonInfoList(long textbookId, DataCallBack<List<ExpandGroupBean>> back) {
        LoadDataModel.getExpandGroupList(textbookId, back);
    }

    @Override
    public void getLeaningMode(long textbookId, int textbookType, DataCallBack<LearningModeBean> callback) {
        // The URL is the configured API host plus a fixed path, read at call time, so a host
        // change applies to later requests.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/learning/getlearningmode/v3.0", 1);
        // The header keyed by LoginConstant.AUTH_HEADER takes getAccessToken2() when the request is built,
        // not when it is sent.
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Both values travel as request parameters; textbookType is not checked here.
        param.put("textbookId", textbookId);
        param.put("textbookType", textbookType);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<LearningModeBean>(LearningModeBean.class) {
            @Override
            public void onDataReceived(LearningModeBean bean) {
                // Superclass handling runs before the caller is notified; a null parsed bean is
                // passed to onSuccess as is.
                super.onDataReceived(bean);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onTaskError(NetError<LearningModeBean> error) {
                super.onTaskError(error);
                if (callback == null) {
                    return;
                }
                // Only the error code and message reach the caller; the rest of the NetError stays
                // here.
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });


    }

    @Override
    public void getWordReadInfo(long lessonId, DataCallBack<WordReadBean> back) {
        LoadDataModel.getLessonWords(lessonId, back);
    }

    @Override
    public void getMyTidobean( DataCallBack<TidoBean> callback) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/score/bean/get/v1.0", 0);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<TidoBean>(TidoBean.class) {
            // Defers entirely to the superclass, so parsing behaves as it would without this
            // override.
            @Override
            public Object onParseBody(JSONObject object) {
                return super.onParseBody(object);
            }

            @Override
            public void onDataReceived(TidoBean bean) {
                super.onDataReceived(bean);
                if (callback == null) {
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onTaskError(NetError<TidoBean> error) {
                super.onTaskError(error);
                if (callback == null) {
                    return;
                }
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}

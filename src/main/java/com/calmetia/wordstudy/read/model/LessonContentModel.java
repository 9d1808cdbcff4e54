/*
 * Groups the requests a lesson content screen needs: vocabulary, lesson text, analysis, poem text,
 * and submitting a reading score to the ranking. Every method builds its own request against the
 * current API host, with the access token as an auth header and lessonId as a parameter. It then
 * forwards the listener's success data, or the error code and message, to the given DataCallBack.
 * The methods share no state, and nothing in this class orders them, so each result arrives only
 * through its own callback.
 */
package com.calmetia.wordstudy.read.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.LessonContentContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class LessonContentModel extends BaseParentModel implements LessonContentContract.Model{


    @Override
    public void getVocabulary(long lessonId, DataCallBack<VocabularyBean> callBack) {
        // Same path and lessonId parameter as VocabularyModel.getVocabulary.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getvocabulary/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        // The listener is given VocabularyBean.class as the type of the data it later passes to
        // onDataReceived.
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<VocabularyBean>(VocabularyBean.class) {
            @Override
            public void onDataReceived(VocabularyBean data) {
                super.onDataReceived(data);
                // With a null callback the request still runs and its outcome is discarded.
                if (null != callBack) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onErrorFinalized(NetError error) {
                // super runs before forwarding so the base listener finishes its own error
                // handling first; the caller receives only the code and message, not the NetError
                // itself.
                super.onErrorFinalized(error);
                if (null != callBack) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void getBookContent(long lessonId, DataCallBack<LessonContentBean> callBack) {
        // Lesson body text; the header and lessonId parameter match the other lesson calls, and
        // only the path and result type differ.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessoncontent/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<LessonContentBean>(LessonContentBean.class) {
            @Override
            public void onDataReceived(LessonContentBean data) {
                super.onDataReceived(data);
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

    @Override
    public void getBookAnalysis(long lessonId, DataCallBack<AnalysisListBean> callBack) {
        // The analysis for the lesson is delivered as a single AnalysisListBean.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/lesson/getlessonanalysis/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<AnalysisListBean>(AnalysisListBean.class) {
            @Override
            public void onDataReceived(AnalysisListBean data) {
                super.onDataReceived(data);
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

    @Override
    public void rankReadingAdd(long lessonId, int score, long duration, DataCallBack<Object> callBack) {
        // Unlike the fetch calls, this one sends the caller's score and duration plus grade and
        // city taken from the session, under the same auth header.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/rank/reading/add/v1.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        httpParam.put("score", score);
        httpParam.put("duration", duration);
        // Grade and city are read from UserSession at call time, so the session must already hold
        // user info; if getUserInfo() returned null, the chained getGrade() call would throw
        // before any request is sent.
        httpParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        httpParam.put("city", UserSession.getInstance().getCityCode());
        // No particular result type is expected, so the listener is typed to Object and whatever
        // value it receives is passed to onSuccess untouched.
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object data) {
                super.onDataReceived(data);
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

    @Override
    public void getPoemContent(long lessonId, DataCallBack<PoemsReadBean> callBack) {
        // Poem text comes from the special-content path at v2.0 rather than the v1.0 lesson paths;
        // PoemsReaderModel.getBookContent sends the identical request.
        CommonRequestParam httpParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/special/getpoem/v2.0", 1);
        httpParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        httpParam.put("lessonId", lessonId);
        HttpManager.requestOnUiThread(httpParam, new SimpleUiHttpTaskListener<PoemsReadBean>(PoemsReadBean.class) {
            @Override
            public void onDataReceived(PoemsReadBean data) {
                super.onDataReceived(data);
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

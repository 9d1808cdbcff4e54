/*
 * Network layer for the competition mode: it fetches a lesson's challenge ranking, opens a box and
 * saves a finished challenge record. Each request is built on the API host with the access token
 * in the auth header, and the session supplies the textbook, lesson, grade and city values at call
 * time. The two fetches pass their results to a DataCallBack on the UI thread and do nothing when
 * the callback is null. saveCompeRecord posts an UpdateCompeEvent on the event bus after a
 * successful save.
 */
package com.calmetia.wordstudy.exercise.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.exercise.bean.BoxBean;
import com.calmetia.wordstudy.exercise.bean.CompeRankBean;
import com.calmetia.wordstudy.exercise.contract.CompeModeContract;
import com.calmetia.wordstudy.exercise.event.UpdateCompeEvent;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.HashMap;

public class CompeModeModel extends BaseParentModel implements CompeModeContract.IModel {

    @Override
    public void getLessonChallengeRank(final long lessonId, final DataCallBack<CompeRankBean> callBack) {
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/rank/lessonchallenge/list/v1.0", 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("lessonId", lessonId);
        // Read once into a final local so the same value goes into the request and into the result
        // bean.
        final long textbookId = UserSession.getInstance().getTextbookId();
        requestParam.put("textbookId", textbookId);
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<CompeRankBean>(CompeRankBean.class) {
            @Override
            public void onDataReceived(CompeRankBean compeRankBean) {
                super.onDataReceived(compeRankBean);
                if (callBack == null) {
                    return;
                }
                if (compeRankBean != null) {
                    // The request's lessonId is written back into the bean; a null bean is still
                    // passed to onSuccess unchanged.
                    compeRankBean.setLessonId(lessonId);
                    // The textbook id is the value sent with the request, even if the session's
                    // textbook changed in between.
                    compeRankBean.setTextbookId(textbookId);
                }
                callBack.onSuccess(compeRankBean);
            }

            @Override
            public void onTaskError(NetError<CompeRankBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                // Only the code and message of the NetError reach the callback.
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }


    @Override
    public void openBox(int type, final DataCallBack<BoxBean> callBack) {
        CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/rank/box/open/v1.0", 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Unlike the rank request, the lesson id here comes from the session rather than a
        // parameter, so the box applies to whatever lesson the session holds at call time.
        requestParam.put("lessonId", UserSession.getInstance().getLessonId());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("type", type);
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<BoxBean>(BoxBean.class) {
            @Override
            public void onDataReceived(BoxBean boxBean) {
                super.onDataReceived(boxBean);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(boxBean);
            }

            @Override
            public void onTaskError(NetError<BoxBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * When duration is zero or negative, nothing is recorded, no request is sent and no event is
     * posted.
     */
    public void saveCompeRecord(final long duration, int score, int type) {
        if (duration <= 0) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("lessonId", UserSession.getInstance().getLessonId());
        param.put("type", type);
        param.put("score", score);
        param.put("duration", duration);
        param.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        param.put("city", UserSession.getInstance().getCityCode());
        LogUtil.errorWithSource("CompeModeModel", "Exercise_record", "saveCompeRecord()", "  param=" + param.toString());
        // The save goes through LoadDataModel rather than a direct request; failures are dropped
        // silently, and only success posts UpdateCompeEvent.
        LoadDataModel.addLessonChallenge(param, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                EventBusUtils.post(new UpdateCompeEvent());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

}

/*
 * Submits the result of a finished practice session to the server as a rank record, with one
 * method per practice kind. Each method builds the endpoint from the configured API host and
 * attaches the access token header. It fills score, duration, grade and city from its arguments
 * and from UserSession, then sends the request through HttpManager.requestOnUiThread. On success,
 * the parsed bean goes to the caller's callback and an UpdateExerciseEvent is then posted on the
 * event bus; on failure, only the error code and message are forwarded. A null callback is allowed
 * and skips only the callback call.
 */
package com.calmetia.wordstudy.exercise.model;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.bean.report.ReportCardWordBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportExerciseBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportListenPractiseBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportSynchronizeBean;
import com.calmetia.wordstudy.exercise.contract.ExerciseReportContract;
import com.calmetia.wordstudy.exercise.event.UpdateExerciseEvent;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

public class ExerciseReportModel extends BaseParentModel implements ExerciseReportContract.Model {

    /**
     * Simple class name, used as the log tag in the parameter logs below.
     */
    private final String tag = ExerciseReportModel.class .getSimpleName();
    @Override
    public void addExerciseReport(long time, int stars, final DataCallBack<ReportExerciseBean> callback) {

        // The path picks the kind of record. The other methods differ mainly in this path, the id
        // they send and the response bean type.
        String url = HostConfig.getInstance().getApiHost() + "/rank/wordpractise/add/v1.0";

        CommonRequestParam param = new CommonRequestParam(url, 1);

        //添加认证信息
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        // The lesson comes from the session, not from the arguments, so the session must point at
        // the practised lesson before this call.
        param.put("lessonId", UserSession.getInstance().getLessonId());
        // The stars argument is sent under the key score, and time goes out unchanged as duration,
        // with no unit conversion here.
        param.put("score", stars);
        param.put("duration", time);
        // getUserInfo() is dereferenced without a null check, so calling this with no user info in
        // the session throws before any request is sent.
        param.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        param.put("city", UserSession.getInstance().getCityCode());

        // Logs the parameters at error level under the Exercise_record source.
        LogUtil.errorWithSource(tag, "Exercise_record", "addExerciseReport()", "  param=" + param.toString());

        // The listener is given ReportExerciseBean.class so it parses the response into that type.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ReportExerciseBean>(ReportExerciseBean.class) {

            @Override
            public void onDataReceived(ReportExerciseBean data) {
                // The base handler runs first, then the caller's callback. UpdateExerciseEvent is
                // posted last, even when callback is null.
                super.onDataReceived(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
                EventBusUtils.post(new UpdateExerciseEvent());

            }

            @Override
            public void onTaskError(NetError<ReportExerciseBean> error) {
                // Only the callback hears about failures; no UpdateExerciseEvent is posted on this
                // path.
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void addCardWordReport(long time, int stars, final DataCallBack<ReportCardWordBean> callback) {

        String url = HostConfig.getInstance().getApiHost() + "/rank/cardpractise/add/v1.0";
        CommonRequestParam param = new CommonRequestParam(url, 1);

        //添加认证信息
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // This kind of record is keyed by the session's textbook rather than its lesson, so the
        // session's textbook id must be current.
        param.put("textbookId", UserSession.getInstance().getTextbookId());
        param.put("score", stars);
        param.put("duration", time);
        param.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        param.put("city", UserSession.getInstance().getCityCode());

        LogUtil.errorWithSource(tag, "Exercise_record", "addCardWordReport()", "  param=" + param.toString());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ReportCardWordBean>(ReportCardWordBean.class) {
            @Override
            public void onDataReceived(ReportCardWordBean data) {
                super.onDataReceived(data);

                if (callback != null) {
                    callback.onSuccess(data);
                }
                EventBusUtils.post(new UpdateExerciseEvent());

            }

            @Override
            public void onTaskError(NetError<ReportCardWordBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });

    }

    /**
     * Sends a listening practice record to the listenpractise path, with the same lesson-based
     * parameters and callback flow as addExerciseReport.
     */
    public void addListenPractiseReport(long time, int stars, final DataCallBack<ReportListenPractiseBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/rank/listenpractise/add/v1.0";

        CommonRequestParam param = new CommonRequestParam(url, 1);

        //添加认证信息
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        param.put("lessonId", UserSession.getInstance().getLessonId());
        param.put("score", stars);
        param.put("duration", time);
        param.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        param.put("city", UserSession.getInstance().getCityCode());

        LogUtil.errorWithSource(tag, "Exercise_record", "addListenPractiseReport()", "  param=" + param.toString());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ReportListenPractiseBean>(ReportListenPractiseBean.class) {
            @Override
            public void onDataReceived(ReportListenPractiseBean data) {
                super.onDataReceived(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
                EventBusUtils.post(new UpdateExerciseEvent());

            }

            @Override
            public void onTaskError(NetError<ReportListenPractiseBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void addSynchronizeExercise(long time, int stars, final DataCallBack<ReportSynchronizeBean> callback) {

        // Uses the same lesson-based parameters as addExerciseReport, posted to the syncpractise
        // path with ReportSynchronizeBean as the response type.
        String url = HostConfig.getInstance().getApiHost() + "/rank/syncpractise/add/v1.0";

        CommonRequestParam param = new CommonRequestParam(url, 1);

        //添加认证信息
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        param.put("lessonId", UserSession.getInstance().getLessonId());
        param.put("score", stars);
        param.put("duration", time);
        param.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        param.put("city", UserSession.getInstance().getCityCode());
        // Unlike the other three methods, this one sends without logging its parameters first.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ReportSynchronizeBean>(ReportSynchronizeBean.class) {
            @Override
            public void onDataReceived(ReportSynchronizeBean data) {
                super.onDataReceived(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
                EventBusUtils.post(new UpdateExerciseEvent());

            }

            @Override
            public void onTaskError(NetError<ReportSynchronizeBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

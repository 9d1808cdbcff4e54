/*
 * Uploads the results of finished activities: a word challenge level, a word speed run, and a word
 * PK match. Each method builds an authenticated request that always carries the session's
 * textbook, grade and city. It sends the request with requestOnUiThread and returns without
 * waiting. Results go to an optional DataCallBack, as onSuccess with the parsed bean or onError
 * with the NetError's code and message. The three methods share no state and can be called in any
 * order.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import android.support.annotation.NonNull;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.bean.AddPKResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPkReportBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordSpeedBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesResultContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActivitiesResultModel extends BaseParentModel implements ActivitiesResultContract.Model {

    @Override
    public void addWordReport(long time, long levelId, int score, final DataCallBack<AddWordRushBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/rank/wordchallenge/add/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("levelId", levelId);
        requestParam.put("score", score);
        requestParam.put("duration", time);
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());

        // Parses the reply as AddWordRushBean; the super calls run before the callback, so base
        // listener handling always happens first.
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<AddWordRushBean>(AddWordRushBean.class) {
            @Override
            public void onDataReceived(AddWordRushBean bean) {
                super.onDataReceived(bean);
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<AddWordRushBean> netError) {
                super.onTaskError(netError);
                if (callback != null) {
                    callback.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void addWordSpeedReport(long time, int scoreRank, long score, final DataCallBack<AddWordSpeedBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/rank/wordspeed/add/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("scoreResult", scoreRank);
        requestParam.put("score", score);
        requestParam.put("duration", time);
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        // Same callback pattern as the level report, with AddWordSpeedBean as the parsed reply
        // type.
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<AddWordSpeedBean>(AddWordSpeedBean.class) {
            @Override
            public void onDataReceived(AddWordSpeedBean bean) {
                super.onDataReceived(bean);
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<AddWordSpeedBean> netError) {
                super.onTaskError(netError);
                if (callback != null) {
                    callback.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void addWordPKReport(@NonNull AddPkReportBean pkReportBean, final DataCallBack<AddPKResultBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/rank/wordpk/add/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("score", pkReportBean.getScore());
        requestParam.put("duration", pkReportBean.getDuration());
        requestParam.put("scoreResult", pkReportBean.getScoreResult());
        requestParam.put("extra", pkReportBean.getExtra());
        // The reply parses as AddPKResultBean and is handed to the callback unchanged; errors pass
        // only code and message.
        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<AddPKResultBean>(AddPKResultBean.class) {
            @Override
            public void onDataReceived(AddPKResultBean addPKResultBean) {
                super.onDataReceived(addPKResultBean);
                if (callback != null) {
                    callback.onSuccess(addPKResultBean);
                }
            }

            @Override
            public void onTaskError(NetError<AddPKResultBean> netError) {
                super.onTaskError(netError);
                if (callback != null) {
                    callback.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }
}

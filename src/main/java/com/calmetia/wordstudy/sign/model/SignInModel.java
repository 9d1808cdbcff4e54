/*
 * Issues the four study-calendar HTTP requests and adapts their listeners to DataCallBack. Each
 * method builds a CommonRequestParam from the API host plus an endpoint path, adds the access
 * token as the auth header, puts any date fields, and sends it with HttpManager.requestOnUiThread.
 * Success passes the parsed data to onSuccess; failure passes the NetError code and message to
 * onError. A null callback is skipped on both paths. Only the day query reshapes its reply,
 * unwrapping the record list.
 */
package com.calmetia.wordstudy.sign.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.http.ServerAdr;
import com.calmetia.wordstudy.sign.bean.ContinuSignBean;
import com.calmetia.wordstudy.sign.bean.SignInListBean;
import com.calmetia.wordstudy.sign.bean.StudyRecordItem;
import com.calmetia.wordstudy.sign.bean.StudyRecordListBean;
import com.calmetia.wordstudy.sign.contract.SignInContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习日历的网络请求，均带用户令牌
 */
public class SignInModel extends BaseParentModel implements SignInContract.IModel {

    /**
     * 某年某月（月份 1~12）的签到记录
     */
    @Override
    public void getSignInList(int year, int month, final DataCallBack<SignInListBean> callBack) {
        // The host is read on every call, so a host change applies from the next request on.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.SignIn.sign_in_list, 1);
        // The token is read at request time rather than kept in the model, so the latest stored
        // token is sent.
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The month is sent as given with no range check, so March goes out as month=3.
        param.put("year", year);
        param.put("month", month);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<SignInListBean>(SignInListBean.class) {
            @Override
            public void onDataReceived(SignInListBean data) {
                // The base listener's handling runs first, then the caller is told.
                super.onDataReceived(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onTaskError(NetError<SignInListBean> error) {
                // On errors too, the base handling runs before the callback gets the code and
                // message.
                super.onTaskError(error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 连续签到天数
     */
    @Override
    public void getContinuSign(final DataCallBack<ContinuSignBean> callBack) {
        // No parameters are sent beyond the auth header.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.SignIn.continus_sign, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<ContinuSignBean>(ContinuSignBean.class) {
            @Override
            public void onDataReceived(ContinuSignBean data) {
                super.onDataReceived(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onTaskError(NetError<ContinuSignBean> error) {
                super.onTaskError(error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 今天签到
     */
    @Override
    public void signInSaveDate(final DataCallBack<Object> callBack) {
        // No date is sent with this request.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.SignIn.signed_in_save, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // Unlike the other three requests, no bean class is given to the listener, and the data is
        // passed on untouched as an Object.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {
            @Override
            public void onDataReceived(Object data) {
                super.onDataReceived(data);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 某天（月份 1~12）的学习记录；没有记录时回调空列表
     */
    @Override
    public void getStudyDataInDayDate(int year, int month, int day, final DataCallBack<List<StudyRecordItem>> callBack) {
        // This request uses the statistics record-list path rather than a sign-in path, and
        // carries year, month and day.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.Statistics.recordList, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("year", year);
        param.put("month", month);
        param.put("day", day);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<StudyRecordListBean>(StudyRecordListBean.class) {
            @Override
            public void onDataReceived(StudyRecordListBean data) {
                super.onDataReceived(data);
                // With no callback there is nothing to hand the list to, so the copy is skipped.
                if (callBack == null) {
                    return;
                }
                // A fresh list means the caller never gets null: a missing body or a missing list
                // both give an empty list. For example, a day with no records yields a list of
                // size 0 through onSuccess, not onError.
                List<StudyRecordItem> list = new ArrayList<>();
                if (data != null && data.getList() != null) {
                    list.addAll(data.getList());
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onTaskError(NetError<StudyRecordListBean> error) {
                super.onTaskError(error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

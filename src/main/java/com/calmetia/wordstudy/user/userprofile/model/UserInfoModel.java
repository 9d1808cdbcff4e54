/*
 * Sends single-field profile updates to the server: sex, birthday, city and grade. Each method
 * follows the same path. It builds a CommonRequestParam for a ServerAdr.UserInfo endpoint with
 * method 1 and the default encrypted body, attaches the access token under
 * LoginConstant.AUTH_HEADER, puts one field, and dispatches through HttpManager.requestOnUiThread.
 * Each listener keeps the superclass parsing and hooks, then forwards either the success data or
 * the error code and message to the DataCallBack. The methods share no state and differ only in
 * endpoint, key and value type.
 */
package com.calmetia.wordstudy.user.userprofile.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.http.ServerAdr;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.user.userprofile.contract.UserInfoContract;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class UserInfoModel extends BaseParentModel implements UserInfoContract.IModel {

    @Override
    public void updateSex(int sex, DataCallBack back) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.SEX_Update, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("sex", sex);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {
            @Override
            public BaseNet parseData(String response) throws Exception {
                return super.parseData(response);
            }

            @Override
            public void onDataReceived(Object response) {
                super.onDataReceived(response);
                // Copying the callback into a local and checking it for null lets a caller pass
                // null and make the update fire-and-forget.
                DataCallBack dataCallBack = back;
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(response);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                DataCallBack dataCallBack = back;
                if (dataCallBack != null) {
                    dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });

    }

    @Override
    public void updateBirth(String birth, DataCallBack callBack) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.birthday_Update, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("birthday", birth);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {
            @Override
            public BaseNet parseData(String response) throws Exception {
                return super.parseData(response);
            }

            @Override
            public void onDataReceived(Object response) {
                super.onDataReceived(response);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(response);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void updateCity(int cityCode, DataCallBack callBack) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.city_Update, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("city", cityCode);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {
            @Override
            public BaseNet parseData(String response) throws Exception {
                return super.parseData(response);
            }

            @Override
            public void onDataReceived(Object response) {
                super.onDataReceived(response);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(response);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void updateGrade(int gradeCode, DataCallBack callBack) {
        // The constant city_grade holds the /user/setup/grade path. The value is sent under
        // "grade".
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.city_grade, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("grade", gradeCode);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {
            @Override
            public BaseNet parseData(String response) throws Exception {
                return super.parseData(response);
            }

            @Override
            public void onDataReceived(Object response) {
                super.onDataReceived(response);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(response);
                }
            }

            @Override
            public void onTaskError(NetError<Object> error) {
                super.onTaskError(error);
                DataCallBack dataCallBack = callBack;
                if (dataCallBack != null) {
                    dataCallBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

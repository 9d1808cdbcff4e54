/*
 * Updates the user's true name and nickname on the server. Both methods build an encrypted
 * CommonRequestParam for a ServerAdr.UserInfo endpoint, add the access-token header, put the
 * single name field, and send the request through HttpManager.requestOnUiThread with a
 * SimpleUiHttpTaskListener. Unlike UserInfoModel, this class extends BaseModel and reports
 * failures from onErrorFinalized. It also calls the callback without a null check, so callers must
 * pass a non-null DataCallBack.
 */
package com.calmetia.wordstudy.user.userprofile.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.ui.uibase.model.BaseModel;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.http.ServerAdr;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.user.userprofile.contract.ChangeTrueNameContract;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * 修改真实姓名、昵称
 */

public class UserNameModel extends BaseModel implements ChangeTrueNameContract.IChangeTrueNameModel {
    private static final String TAG = "ChangeTrueNameModel";

    @Override
    public void changeTrueName(String trueName, DataCallBack callback) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.True_Name_Update, 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("trueName", trueName);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleUiHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object s) {
                // There is no null check, so a null callback throws NullPointerException inside
                // the listener when the data arrives.
                callback.onSuccess(s);

            }

            @Override
            public void onErrorFinalized(NetError error) {
                // Failures reach the caller from onErrorFinalized. Before forwarding the code and
                // message, it also runs the superclass onTaskError.
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    @Override
    public void changeNickName(String nickName, DataCallBack callback) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() + ServerAdr.UserInfo.Nick_Name_Update, 1);
        commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        commonRequestParam.put("nickName", nickName);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleUiHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object s) {
                // As in changeTrueName, callback must be non-null here.
                callback.onSuccess(s);

            }

            @Override
            public void onErrorFinalized(NetError error) {
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }
}

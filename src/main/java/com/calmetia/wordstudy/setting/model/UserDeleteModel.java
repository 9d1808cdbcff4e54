/*
 * Sends the account-destroy request to the API host with the current access token in the auth
 * header, and reports the parsed result, or the error code and message, through the callback. The
 * listener is built without a target class and its parseData override only delegates to the base
 * parser, so the body reaches onSuccess in whatever form that parser gives. A null callback means
 * the outcome is not reported, though the request is still sent.
 */
package com.calmetia.wordstudy.setting.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.setting.contract.UserDeleteContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * 注销账户
 */
public class UserDeleteModel extends BaseParentModel implements UserDeleteContract.IModel {

    @Override
    public void userDelete(final DataCallBack<Object> callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/user/registry/destroy/v1.0";
        CommonRequestParam param = new CommonRequestParam(url, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {

            @Override
            public BaseNet parseData(String data) throws Exception {
                // Defers entirely to the base parser; this override changes no parsing behavior.
                return super.parseData(data);
            }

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
                    // Reads the code and message straight from error, so this path expects a
                    // non-null NetError.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

}

/*
 * Loads the popup list with one authorised request to the API host and reports a PopupListBean or
 * an error through an optional DataCallBack. Unlike the page models, it neither extends
 * BaseParentModel nor implements a contract, so it stands alone as a plain class.
 */
package com.calmetia.wordstudy.main.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.main.bean.PopupListBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

public class PopupModel {

    public void loadPopupList(DataCallBack<PopupListBean> callback) {
        // No parameters are added; the auth header is the request's only input beyond the URL.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/push/popup/load/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<PopupListBean>(PopupListBean.class) {
            @Override
            public void onDataReceived(PopupListBean bean) {
                super.onDataReceived(bean);
                // A null bean becomes error -1 with data is null, so onSuccess never receives
                // null.
                if (bean == null) {
                    if (callback != null) callback.onError(-1, "data is null");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<PopupListBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

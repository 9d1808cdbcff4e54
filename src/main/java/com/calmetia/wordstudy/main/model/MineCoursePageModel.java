/*
 * Requests the album buy list for the session's user id from the media API and reports a
 * MineAlbumsBean or an error through an optional DataCallBack. The request carries the auth header
 * and userId. The listener turns a null parsed bean into an error, so onSuccess only ever sees a
 * non-null bean.
 */
package com.calmetia.wordstudy.main.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.course.MineAlbumsBean;
import com.calmetia.wordstudy.main.contract.MineCoursePageContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class MineCoursePageModel extends BaseParentModel implements MineCoursePageContract.IModel {

    @Override
    public void getBuyList(DataCallBack<MineAlbumsBean> callback) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/album/getbuylist/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The chain dereferences getUserInfo() directly, so user info must be in the session
        // before this method is called.
        String userId= UserSession.getInstance().getUserInfo().getUserId();
        param.put("userId", userId);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<MineAlbumsBean>(MineAlbumsBean.class) {
            @Override
            public void onDataReceived(MineAlbumsBean bean) {
                super.onDataReceived(bean);
                // A null bean is reported as error code -1 with the message data is null, unlike
                // HomePageModel, which forwards null to onSuccess.
                if (bean == null) {
                    if (callback != null) callback.onError(-1, "data is null");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onTaskError(NetError<MineAlbumsBean> error) {
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}

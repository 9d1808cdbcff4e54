/*
 * Fetches the data for the buy-course dialog. It sends the current user id, the content id and
 * type, and a fixed osType of 1, with the access-token header, to the order-preview endpoint
 * through HttpManager.requestOnUiThread. It then hands the parsed BuyCoursesBean, or the error
 * code and message, to the caller's callback.
 */
package com.calmetia.wordstudy.course.video.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;
import com.calmetia.wordstudy.course.video.contract.BuyCoursesContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class BuyCoursesModel extends BaseParentModel implements BuyCoursesContract.IBuyCoursesModel {


    /**
     * 获取购买课程弹框数据
     */
    @Override
    public void orderPreview(String courseid, int coursetype, final DataCallBack<BuyCoursesBean> callback) {
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/pay/orderpreview/v1.0", 1);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The user id is read from the UserSession's current user info each time a request is
        // built.
        request.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        request.put("contentId", courseid);
        request.put("contentType", coursetype);
        request.put("osType", 1);
        // The callback is used without a null check in both handlers, so it must be non-null. A
        // null parsed result is passed straight to onSuccess.
        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<BuyCoursesBean>(BuyCoursesBean.class) {
            @Override
            public void onDataReceived(BuyCoursesBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError error) {
                // The base listener's error handling runs before the code and message are
                // forwarded.
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                // Returns false unconditionally, so this listener never reports itself as
                // canceled.
                return false;
            }
        });
    }
}

/*
 * Asks the server to create a payment order and returns the parsed OrderBean through a
 * DataCallBack. WeChatPayManager.doPay uses it and reads the app payment parameters from the
 * returned order.
 */
package com.calmetia.wordstudy.pay;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.http.SimpleUiHttpTaskListener;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

public class PayOrderRequester {
    /**
     * Sends the access token as the auth header. The parameters are the product id, buy type as
     * contentType, pay method, the user id from UserSession's current user info, osType 1 and the
     * price. callBack must not be null, because both outcomes call it directly.
     */
    public void requestOrder(String productId, int buyType, String payTypeId, int moneyNum, DataCallBack<OrderBean> callBack) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/pay/createorder/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("contentId", productId);
        param.put("contentType", buyType);
        param.put("payMethod", payTypeId);
        param.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        param.put("osType", 1);
        param.put("price", moneyNum);
        HttpManager.requestOnUiThread(param, new SimpleUiHttpTaskListener<OrderBean>(OrderBean.class) {
            @Override
            public void onDataReceived(OrderBean msg) {
                callBack.onSuccess(msg);
            }

            @Override
            public void onErrorFinalized(NetError error) {
                // A missing NetError still reaches onError as code 0 with an empty message, so the
                // caller hears back on every failure path.
                if (error != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                } else {
                    callBack.onError(0, "");
                }

            }

            // Always returns false, so the request is never reported to the HTTP layer as
            // canceled.
            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }
}

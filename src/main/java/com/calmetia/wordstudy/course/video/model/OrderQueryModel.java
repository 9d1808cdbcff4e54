/*
 * Queries the payment-status endpoint for one order, identified by its order id and trade number.
 * It passes the parsed OrderQueryBean, or the error code and message, to the callback.
 */
package com.calmetia.wordstudy.course.video.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.wordstudy.course.video.bean.OrderQueryBean;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class OrderQueryModel extends BaseParentModel {


    public void queryOrderStatus(String orderId, String tradeNo, final DataCallBack<OrderQueryBean> callback) {
        // Unlike the other video models, this request adds no auth header and no user id; only the
        // two ids are sent.
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/media/pay/querystatus/v1.0", 1);
        request.put("orderId", orderId);
        request.put("tradeNo", tradeNo);

        HttpManager.requestOnUiThread(request, new SimpleHttpTaskListener<OrderQueryBean>(OrderQueryBean.class) {
            @Override
            public void onDataReceived(OrderQueryBean result) {
                // The callback must be non-null. A null parsed result reaches onSuccess unchanged.
                callback.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError error) {
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}

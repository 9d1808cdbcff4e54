/*
 * Drives a course purchase screen. It fetches an order preview with its payment methods, creates
 * an order by posting straight to the pay API, and queries an order's status. Preview and status
 * calls go through models built in releaseView, while createOrder builds its own HTTP request.
 * Every callback checks isDestroyed before touching the attached view, so results that arrive
 * after teardown are dropped. A failed status query is only logged, so the view hears only about
 * successful ones.
 */
package com.calmetia.wordstudy.course.video.presenter;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.video.model.BuyCoursesModel;
import com.calmetia.wordstudy.course.video.model.OrderQueryModel;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.course.video.bean.OrderQueryBean;
import com.calmetia.wordstudy.course.video.contract.BuyCoursesContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class BuyCoursesPresenter extends BaseParentPresenter implements BuyCoursesContract.IBuyCoursesPresenter {
    private static final String TAG = "BuyCousesPresenter";
    private OrderQueryModel orderQueryModel;

    @Override
    protected IBaseModel createModel() {
        return releaseView();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return releaseView();
    }

    /**
     * Called from both createModel and createParentModel. Each call also replaces orderQueryModel,
     * so queryOrder uses the one from the latest call.
     */
    protected BuyCoursesContract.IBuyCoursesModel releaseView() {
        orderQueryModel = new OrderQueryModel();
        return new BuyCoursesModel();
    }

    @Override
    public void orderPreview(String contentId, int contentType) {
        ((BuyCoursesContract.IBuyCoursesModel) getModel()).orderPreview(contentId, contentType, new DataCallBack<BuyCoursesBean>() {
            @Override
            public void onSuccess(BuyCoursesBean buyDataBean) {
                handlePreview(buyDataBean);
            }

            private void handlePreview(BuyCoursesBean buyDataBean) {

                // The request may finish after the screen has gone. Returning here keeps the view
                // from being used after the presenter is destroyed.
                if (isDestroyed()) {
                    return;
                }

                // Null payment entries are stripped in place before the view sees the bean, so the
                // view gets a list with no null items.
                removeNullPayWays(buyDataBean);

                // 填充数据
                ((BuyCoursesContract.IBuyCoursesView) getAttachedView()).onGetData(buyDataBean);

            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }

                ((BuyCoursesContract.IBuyCoursesView) getAttachedView()).onGetError(code, msg);
            }
        });
    }

    /**
     * 查询订单状态
     *
     * @param contentId 课程id
     */
    public void queryOrder(String contentId, String orderNo) {
        // Relies on orderQueryModel, which exists only after releaseView has run through
        // createModel or createParentModel.
        orderQueryModel.queryOrderStatus(contentId, orderNo, new DataCallBack<OrderQueryBean>() {
            @Override
            public void onSuccess(OrderQueryBean orderQueryBean) {
                handleOrderQuery(orderQueryBean);
            }

            private void handleOrderQuery(OrderQueryBean orderQueryBean) {

                if (isDestroyed()) {
                    return;
                }

                ((BuyCoursesContract.IBuyCoursesView) getAttachedView()).onOrderQuerySuc(orderQueryBean);

            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                // Failures stop here: the view gets no callback, so it cannot react to a failed
                // status check.
                LogUtils.logDebug(TAG, "Pay_course", "orderQuery", "onError()" + "订单查询失败！code:" + code + ";msg:" + msg);
            }
        });
    }


    @Override
    public void createOrder(String contentId, int contentType, int payMethod, double price) {
        // The endpoint path is appended to the configured API host, and the access token travels
        // in the auth header rather than the body.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/media/pay/createorder/v1.0", 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        param.put("contentId", contentId);
        param.put("contentType", contentType);
        param.put("osType", 1);
        param.put("payMethod", payMethod);
        // Needs a logged-in session, because getUserInfo() is dereferenced without a check.
        param.put("userId", UserSession.getInstance().getUserInfo().getUserId());
        param.put("price", price);
        LogUtils.logInfo("BuyCoursesModel", "Pay_course", "createOrder", "请求创建订单，param：" + param);
        // The listener captures payMethod and hands it back to the view in onCreateOrderSuccess,
        // together with the returned order.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<OrderBean>(OrderBean.class) {

            @Override
            public void onDataReceived(OrderBean data) {
                if (isDestroyed()) {
                    return;
                }
                ((BuyCoursesContract.IBuyCoursesView) getAttachedView()).onCreateOrderSuccess(payMethod, data);
            }

            @Override
            public void onTaskError(NetError<OrderBean> netError) {
                // The base error handling runs before the destroyed check, so it happens even
                // after teardown.
                super.onTaskError(netError);
                if (isDestroyed()) {
                    return;
                }
                ((BuyCoursesContract.IBuyCoursesView) getAttachedView()).onCreateOrderFail(netError.getErrorCode(), netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });

    }

    private void removeNullPayWays(BuyCoursesBean buyDataBean) {
        // A null bean or an empty list needs nothing removed.
        if (buyDataBean == null || CollectionUtils.isEmpty(buyDataBean.getPayMethods())) {
            return;
        }
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // checked. For example, [a, null, null] loses index 2, then index 1, leaving [a].
        for (int i = buyDataBean.getPayMethods().size() - 1; i >= 0; i--) {
            if (buyDataBean.getPayMethods().get(i) == null) {
                buyDataBean.getPayMethods().remove(i);
            }
        }
    }
}

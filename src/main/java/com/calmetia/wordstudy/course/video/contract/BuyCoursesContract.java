package com.calmetia.wordstudy.course.video.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.video.bean.BuyCoursesBean;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.course.video.bean.OrderQueryBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * Groups the model, view and presenter interfaces for the purchase page: order preview, order
 * creation and order query.
 */
public interface BuyCoursesContract {
    /**
     * The preview result arrives asynchronously through the DataCallBack, not as a return value.
     */
    interface IBuyCoursesModel extends IBaseParentModel {
        /**
         * 预览专辑页
         *
         * @param id      ID
         * @param payType 支付类型
         * @param callBack 回调
         */
        void orderPreview(String id, int payType, DataCallBack<BuyCoursesBean> callBack);

    }

    /**
     * Preview results go to onGetData or onGetError. Order creation results go to
     * onCreateOrderSuccess or onCreateOrderFail.
     */
    interface IBuyCoursesView extends IBaseParentView {

        void onGetData(BuyCoursesBean buyCoursesBean);

        /**
         * 获取预览信息错误
         *
         * @param code       错误码
         * @param s 错误信息
         */
        void onGetError(int code, String s);

        /**
         * 创建订单成功
         */
        void onCreateOrderSuccess(int t, OrderBean orderResult);

        /**
         * 创建订单失败
         *
         * @param code 错误码
         * @param s    错误信息
         */
        void onCreateOrderFail(int code, String s);

        /**
         * 订单查询成功
         */
        void onOrderQuerySuc(OrderQueryBean orderResultBean);
    }

    interface IBuyCoursesPresenter extends IBaseParentPresenter {
        /**
         * 获取订单预览数据
         *
         * @param id           要购买的视频集cid
         * @param payType 支付类型
         */
        void orderPreview(String id, int payType);

        /**
         * amount is a double here, whereas BuyCoursesBean carries its prices as long.
         */
        void createOrder(String albumId, int payType, int channelId, double amount);

    }
}

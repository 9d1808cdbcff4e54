/*
 * Builds payment statistics records and hands them to the shared statistics counter. The two
 * public shortcuts turn the numeric method and price into strings, fix the initiator at "1" and
 * pass false for the path flag, so only direct callers of sendPayCount can attach the purchase
 * path steps held by PathManager.
 */
package com.calmetia.wordstudy.course.utils;

import com.quatevex.common.bean.PayPathBean;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountPay;

public class BuyCount {

    private static final String TAG = "BuyCount";

    /**
     * 支付上报
     *
     * @param status         状态
     * @param paymentMethod  支付方式
     * @param orderPrice     订单金额
     * @param orderId        商户订单id
     * @param errorCode      错误码
     * @param orderType      订单类型
     */
    public static void countPay(String status, int paymentMethod, long orderPrice, String orderId, String errorCode, String orderType) {
        // The price is turned into a string as given, e.g. 990 becomes "990"; no unit conversion
        // happens here.
        sendPayCount(status, "1", String.valueOf(paymentMethod), String.valueOf(orderPrice), orderId, errorCode, orderType, false);
    }

    /**
     * 默认操作
     *
     * @param status         状态
     * @param paymentMethod  支付方式
     * @param orderPrice     订单金额
     * @param orderId        商户订单id
     * @param errorCode      错误码
     * @param orderType      订单类型
     */
    public static void countPayDefault(String status, int paymentMethod, long orderPrice, String orderId, String errorCode, String orderType) {
        // Passes exactly the same arguments as countPay, so both produce identical records.
        sendPayCount(status, "1", String.valueOf(paymentMethod), String.valueOf(orderPrice), orderId, errorCode, orderType, false);
    }

    /**
     * Every string argument goes to its setter unchanged and unchecked.
     */
    public static void sendPayCount(final String status, final String initiator, final String paymentMethod, final String orderPrice, final String orderId, final String errorCode, final String orderType, boolean updatePayPathDataByType) {
        CountPay countPayRequest = new CountPay();
        countPayRequest.setInitiator(initiator);
        countPayRequest.setOrder_id(orderId);
        countPayRequest.setOrder_price(orderPrice);
        countPayRequest.setPayment_method(paymentMethod);
        countPayRequest.setError_code(errorCode);
        countPayRequest.setOrder_type(orderType);
        countPayRequest.setStatus(status);
        // When true, steps 10 to 40 are copied from the path bean current at call time; when
        // false, or when no bean exists, the step fields are not set here and the record is still
        // sent.
        if (updatePayPathDataByType) {
            //绑定路径
            PayPathBean payPathBean = PathManager.getInstance().getPayPathBean();
            if (null != payPathBean) {
                countPayRequest.setStep_10(payPathBean.getStep_10());
                countPayRequest.setStep_20(payPathBean.getStep_20());
                countPayRequest.setStep_30(payPathBean.getStep_30());
                countPayRequest.setStep_40(payPathBean.getStep_40());
                LogUtil.debug(TAG, "updatePayPathDataByType : step10 = " + payPathBean.getStep_10() + ";step20 = " + payPathBean.getStep_20() + ";step30" + payPathBean.getStep_30() + ";step40 = " + payPathBean.getStep_40());
            } else {
                LogUtil.debug(TAG, "updatePayPathDataByType payPathBean is null ...");
            }

        } else {
            LogUtil.debug(TAG, "updatePayPathDataByType 不需要上报路径 ... ");
        }

        // Reached in every branch, including when the path bean is null.
        TidoCount.getInstance().addPay(countPayRequest);
    }
}

/*
 * Starts an Alipay payment from a prepared order string and turns the SDK's asynchronous outcome
 * into PayCallBack calls. pay hands the string together with the handler to a new AliPay instance,
 * and the handler receives the outcome as a Message carrying the result text. That text is parsed
 * into a Result, and its status picks success, cancel or failure. The callback set through
 * setCallBack is shared by the handler and by the error path of pay. When no callback is set,
 * outcomes are only logged, and every callback carries ALIPAY_TYPE_BY_ID.
 */
package com.calmetia.wordstudy.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.pay.AliPay;
import com.alipay.sdk.pay.Result;
import com.quatevex.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class AliPayManager implements IPayInter {
    private static final String emptyString = "";
    /**
     * Status values compared with Result.resultStatus in handleMessage. The first leads to
     * onPaySuccess, the pending one is reported through onPayFail, and the third leads to
     * onPayCancel; any other status counts as a failure.
     */
    private final String resultSuccessCode = "9000";
    private final String resultPendingCode = "8000";
    private final String resultCancelCode = "6001";
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * constructs the manager. That thread must have a Looper, such as the main thread, and results
     * are handled on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are treated as payment results, and their obj must be
            // the result String; any other message is ignored.
            if (msg.what == 1) {
                Result payResult = new Result((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                logInfo("handleMessage", "resultStatus=" + resultStatus);
                if (TextUtils.equals(resultStatus, resultSuccessCode)) {
                    if (callBack != null) {
                        callBack.onPaySuccess(payType);
                    }
                } else if (TextUtils.equals(resultStatus, resultPendingCode)) {
                    logInfo("handleMessage", "支付结果待确认中! " + payResult.toString());
                    notifyPayFail(resultStatus, "支付结果确认中");
                } else if (TextUtils.equals(resultStatus, resultCancelCode)) {
                    if (callBack != null) {
                        callBack.onPayCancel(payType);
                    }
                } else {
                    logError("handleMessage", emptyString + payResult.toString());
                    notifyPayFail(resultStatus, emptyString);
                }
            }
        }
    };
    private PayCallBack callBack;
    private Activity activity;
    /**
     * Channel id passed to every callback from this manager.
     */
    private int payType = PayConstants.PayType.ALIPAY_TYPE_BY_ID;

    public AliPayManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doPay(String productId, int buyType, String payTypeId, int moneyNum) {
    }

    @Override
    public void setCallBack(PayCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each call creates a new AliPay bound to the shared handler and the activity, so every call's
     * result arrives through handleMessage. A null orderInfo throws NullPointerException, which is
     * not caught here.
     */
    public void pay(String orderInfo) {
        final AliPay alipay = new AliPay(handler, activity);
        try {
            // Naming the charset is what can raise the checked UnsupportedEncodingException caught
            // below. On that failure the callback gets an empty errCode and the exception's
            // message.
            alipay.pay(new String(orderInfo.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logError("", "调用PayOrderService.aliAppPay/v1/接口成功，处理数据异常！" + e.getMessage());
            notifyPayFail("", e.getMessage());
        }
    }

    /**
     * Reports the failure only when a callback is set; otherwise it is dropped after logging.
     */
    private void notifyPayFail(String errCode, String errMsg) {
        if (callBack != null) {
            callBack.onPayFail(payType, errCode, errMsg);
        }
    }

    private void logInfo(String method, String msg) {
        LogUtil.infoWithSource(emptyString, "Pay_manager", method, msg);
    }

    private void logError(String method, String msg) {
        LogUtil.warnWithSourceToFile(emptyString, "Pay_manager", method, msg);
    }
}

// Stand-in for the Alipay payment entry (com.alipay.sdk.pay.AliPay), which is not served here.
// Billing is not available: every payment answers unpaid. The result goes to the given Handler as
// message what == 1 with the result text as obj, read by Result.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AliPay {

    /**
     * Status answered for every order: not paid.
     */
    public static final String STATUS_NOT_PAID = "4000";

    private final Handler handler;

    public AliPay(Handler handler, Activity activity) {
        this.handler = handler;
    }

    public void pay(String orderInfo) {
        Message msg = Message.obtain(handler, 1, "resultStatus=" + STATUS_NOT_PAID + ";memo=支付服务不可用");
        handler.sendMessage(msg);
    }
}

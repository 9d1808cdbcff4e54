/*
 * Constants shared by the pay package. WXPAY_RESULT is the broadcast action that WeChatPayManager
 * listens on for WeChat results.
 */
package com.calmetia.wordstudy.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PayConstants {
    String WX_APP_ID = "";
    String WXPAY_RESULT = "com.study.post_wxpay_result";

    /**
     * SOURCE retention keeps this annotation out of compiled classes; its nested ints serve as buy
     * type values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuyTypeConstant {
        int AUDIO_ALBUM = 12;
        int VIDEO_ABLUM = 13;
    }

    /**
     * Channel ids passed to PayCallBack; the coupon id is a String, unlike the two ints.
     */
    interface PayType {
        int WECHAT_TYPE_BY_ID = 1001;
        int ALIPAY_TYPE_BY_ID = 1002;
        String COUPON_TYPE_BY_ID = "102";
    }

    /**
     * Codes passed as errCode to onPayFail. WeChatPayManager also passes raw WeChat result codes
     * as strings, so callers can receive values outside this set.
     */
    interface ErrorCode {
        String PAY_ERROR_FAIL = "100";

        String PAY_WEIXIN_NOSUPPORTED = "101";
        String PAY_WEIXIN_UNINSTALLED = "102";
        String PAY_GET_PAY_INFO_FAIL = "103";
        String PAY_GET_PAY_INFO_EXCEPTION = "104";
        String PAY_WEXIN_REGISTER_FAIL = "105";
        String PAY_WEXIN_SEND_REQUEST_FAIL = "106";
        String PAY_GET_PAY_RESULT_EXCEPTION = "107";
        String PAY_INFO_ERROR = "108";
    }
}

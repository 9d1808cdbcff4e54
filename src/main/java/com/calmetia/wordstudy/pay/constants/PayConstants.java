/*
 * Payment constants: the WeChat app id and, in ErrorCode, string codes 100 to 108, each commented
 * with its failure cause, such as an old WeChat version, WeChat not installed, or failing to get
 * payment info or results.
 */
package com.calmetia.wordstudy.pay.constants;

public interface PayConstants {

    String WX_APP_ID = "YOUR_WX_APP_ID";

    interface ErrorCode {
        String PAY_ERROR_FAIL                = "100";    //支付失败
        String PAY_WEIXIN_NOSUPPORTED        = "101";    //支付失败,微信版本太低
        String PAY_WEIXIN_UNINSTALLED        = "102";    //支付失败\t未安装微信
        String PAY_GET_PAY_INFO_FAIL         = "103";    //支付失败\t获取支付信息失败
        String PAY_GET_PAY_INFO_EXCEPTION    = "104";    //支付失败\t获取支付信息异常
        String PAY_WEXIN_REGISTER_FAIL       = "105";    //支付失败,微信注册失败
        String PAY_WEXIN_SEND_REQUEST_FAIL   = "106";    //支付失败,微信发起请求失败
        String PAY_GET_PAY_RESULT_EXCEPTION  = "107";    //支付失败\t获取支付结果异常
        String PAY_INFO_ERROR                = "108";    //支付失败\t支付信息有误

    }
}

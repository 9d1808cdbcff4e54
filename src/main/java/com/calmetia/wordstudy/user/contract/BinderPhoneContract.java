/*
 * Contract for binding a phone number after a WeChat login, split into view, presenter and model
 * roles. The presenter declares the SMS code request and the bound login, the view declares
 * callbacks for their results, and the model's login returns its result through a DataCallBack.
 */
package com.calmetia.wordstudy.user.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;

public interface BinderPhoneContract {

    interface View extends ImageCodeView {

        /**
         * The activity reads msgCode from this result, and only a non-empty one starts the resend
         * countdown.
         */
        void onLoadVerifyCodeSuc(GetLoginSmsBean getLoginSmsBean);

        //微信绑定手机号登录成功
        void onWeChatSecondLoginSuccess(RegisterLoginSuccessBean getLoginSmsBean);

        //微信绑定手机号登录失败
        void onWeChatSecondLoginFail(int errorCode, String message);
    }

    /**
     * In the activity, msgcode is the code returned by the SMS request and verificationCode is
     * what the user typed; loadVerifyCode is called there with type login.
     */
    interface Presenter extends IBaseParentPresenter {
        /**
         * @param phone
         * @param type
         * @param imagecode 图形验证码
         * @param imagekey  图形验证码的标识
         */
        void loadVerifyCode(String phone, String type, String imagecode, String imagekey);

        /**
         * 微信绑定手机号登录
         *
         * @param phone
         * @param verificationCode
         * @param loginCode
         * @param password
         */
        void onWeChatSecondLogin(String phone, String msgcode, String verificationCode, String loginCode, String password);
    }

    /**
     * The model takes the same five strings as the presenter's login call, plus a DataCallBack for
     * the result.
     */
    interface Model extends IBaseParentModel {

        /**
         * 微信绑定手机号登录
         *
         * @param phone
         * @param verificationCode
         * @param loginCode
         * @param password
         */
        void onWeChatSecondLogin(String phone, String msgcode, String verificationCode, String loginCode, String password,DataCallBack<RegisterLoginSuccessBean> callBack);
    }

}

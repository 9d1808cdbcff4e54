/*
 * MVP contract for login. The presenter takes user actions: a first login with a device token, a
 * multi-device account check, WeChat authorization and the WeChat code exchange. It hands them to
 * the model with callbacks, and the model's results reach the view's success and failure methods.
 */
package com.calmetia.wordstudy.user.login.contract;

import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.bean.WxLoginRespBean;
import com.calmetia.wordstudy.user.login.beanparam.LoginParamBean;
import com.calmetia.wordstudy.user.login.beanresult.CheckAccountBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;

public interface LoginContract {

    interface ILoginPresenter extends IBaseParentPresenter {
        /**
         * 第一次登录请求
         *
         * @param deviceToken
         */
        void firstLogin(String deviceToken);

        /**
         * The url and log key pass through to the model unchanged, and the view gets the same url
         * back in onCheckLoginSuc.
         */
        void checkAccount(LoginParamBean paramBean, String url, String logInterfaceKey);

        /**
         * 微信登录
         */
        void onWeChatLogin(String wxCode);

        /**
         * 拉起微信登录
         */
        void onWxAuth(Context context, WxDataCallBack<SendAuth.Resp> callBack);

    }

    interface ILoginModel extends IBaseParentModel {

        void firstLogin(String deviceToken, DataCallBack callback);

        /**
         * Uses DataSpecialCallBack instead of the plain DataCallBack the other model methods take.
         */
        void checkAccount(LoginParamBean paramBean, String url, String logInterfaceKey, DataSpecialCallBack callBack);

        /**
         * The result is typed as WxLoginRespBean, which matches the bean the view receives in
         * onWxFirstLoginSuccess.
         */
        void onWeChatLogin(String token, DataCallBack<WxLoginRespBean> dataCallBack);
    }

    interface ILoginView extends ImageCodeView{
        void onFirstLoginSuccess(RegisterLoginSuccessBean registerLoginSuccessBean);

        void onFirstLoginFail(int errorCode, String errorMsg);


        //多端登录检测接口
        void onCheckLoginSuc(CheckAccountBean checkAccountBean, String checkUrl);

        //微信第一次登录成功
        void onWxFirstLoginSuccess(WxLoginRespBean wxLoginRespBean);

        //微信第一次登录失败
        void onWxFirstLoginFail(int errorCode, String errorMsg);

    }

}

/*
 * MVP contract for password recovery: the presenter requests an SMS verification code. The view,
 * which also handles image-captcha callbacks, receives the SMS result and the outcome of checking
 * the code.
 */
package com.calmetia.wordstudy.user.login.contract;

import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;

public interface FindPwdConstant {

    interface ILoginPresenter extends IBaseParentPresenter {

        /**
         * imageCode and imageCodeId carry a prior captcha result; getVerifyType takes a
         * GetVerifyType value such as FIND_PWD.
         */
        void loadVerifyCode(String phone, String getVerifyType, String imageCode, String imageCodeId);

    }

    interface ILoginModel extends IBaseParentModel {

    }

    interface ILoginView extends ImageCodeView{


        void onLoadVerifyCodeSuc(GetLoginSmsBean getLoginSmsBean);

        void onCheckVerifyCodeSuc();

        void onCheckVerifyCodeFail(int errorCode , String errorMsg);
    }
}

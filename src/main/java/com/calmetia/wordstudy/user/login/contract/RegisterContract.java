/*
 * MVP contract for registration. The presenter first requests an SMS code, which the view gets
 * through onLoadVerifyCodeSuc, and then creates the user from a parameter bean. The model performs
 * the creation and reports back, and the view receives the new-user bean or an error code and
 * message.
 */
package com.calmetia.wordstudy.user.login.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.beanparam.RegisterUserParamBean;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;

public interface RegisterContract {

    interface IRegisterPresenter extends IBaseParentPresenter {

        /**
         * Same signature as the find-password presenter's loadVerifyCode, so the same captcha
         * fields apply here.
         */
        void loadVerifyCode(String phone, String getVerifyType, String imageCode, String imageCodeId);

        void registerCreateUser(RegisterUserParamBean bean);
    }

    interface IRegisterModel extends IBaseParentModel {

        /**
         * The callback is raw, so the RegisterLoginSuccessBean passed to onRegisterSuc is not
         * enforced by this type.
         */
        void registerCreateUser(RegisterUserParamBean bean, DataCallBack callback);
    }

    interface IRegisterView extends ImageCodeView{

        void onLoadVerifyCodeSuc(GetLoginSmsBean getLoginSmsBean);

        void onRegisterSuc(RegisterLoginSuccessBean registerLoginSuccessBean);

        void onRegisterFail(int errorCode , String errorMsg);
    }
}

/*
 * MVP contract for resetting a password: the presenter takes the phone, new password, its repeat
 * and the SMS code. It forwards them to the model with a callback, and the view learns of success
 * or gets an error code and message.
 */
package com.calmetia.wordstudy.user.login.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ModifyPasswordContract {

    interface IModifyPasswordPresenter extends IBaseParentPresenter {

        void resetPassword(String phone, String password, String repeatPwd, String verifyCode);

    }

    interface IModifyPasswordModel extends IBaseParentModel {

        /**
         * Same four values as the presenter method, plus a raw, untyped DataCallBack for the
         * result.
         */
        void resetPassword(String phone, String password, String repeatPwd, String verifyCode,DataCallBack callback);

    }

    interface IModifyPasswordView extends IBaseParentView {

        void onResetPwdSuc();

        void onResetPwdFail(int errorCode , String errorMsg);
    }
}

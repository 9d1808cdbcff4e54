/*
 * Submits a password reset for the reset screen and reports the outcome. createModel and
 * createParentModel each get a new PasswordResetModel from createPasswordResetModel. resetPassword
 * casts getModel to the reset contract and passes the phone, image code, SMS code and validate
 * token. On the reply it skips the view if the presenter is destroyed, and otherwise calls
 * onResetPwdSuc or onResetPwdFail.
 */
package com.calmetia.wordstudy.user.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.user.login.model.PasswordResetModel;
import com.calmetia.wordstudy.user.login.contract.ModifyPasswordContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 描    述：重置密码
 */

public class ModifyPasswordPresenter extends BaseParentPresenter implements ModifyPasswordContract.IModifyPasswordPresenter {

    @Override
    protected IBaseModel createModel() {
        return createPasswordResetModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createPasswordResetModel();
    }
    /**
     * Protected so a subclass can supply a different model. Each call returns a new instance.
     */
    protected ModifyPasswordContract.IModifyPasswordModel createPasswordResetModel() {
        return new PasswordResetModel();
    }

    @Override
    public void resetPassword(String phone, String graphVerifyCode, String verifyCode, String validateToken) {
        ((ModifyPasswordContract.IModifyPasswordModel) getModel()).resetPassword(phone, graphVerifyCode, verifyCode, validateToken, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The reply data is ignored, because success carries no payload to the view.
                if (isDestroyed()) {
                    return;
                }
                ((ModifyPasswordContract.IModifyPasswordView) getAttachedView()).onResetPwdSuc();
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ((ModifyPasswordContract.IModifyPasswordView) getAttachedView()).onResetPwdFail(errorNo, errorMessage);
            }
        });

    }

}

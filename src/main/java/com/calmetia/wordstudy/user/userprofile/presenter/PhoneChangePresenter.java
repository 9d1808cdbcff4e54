/*
 * Provides a new PhoneChangeModel to both model factory methods. Each such call also creates an
 * SmsCodeModel and keeps it in loginModel.
 */
package com.calmetia.wordstudy.user.userprofile.presenter;

import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.user.login.model.SmsCodeModel;
import com.calmetia.wordstudy.user.userprofile.contract.PhoneChangeContract;
import com.calmetia.wordstudy.user.userprofile.model.PhoneChangeModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class PhoneChangePresenter extends BaseParentPresenter implements PhoneChangeContract.IPhoneChangePresenter {

    /**
     * Each run of createPhoneChangeModel replaces this with a fresh SmsCodeModel, so it holds the
     * instance from the latest factory call.
     */
    private SmsCodeModel loginModel;

    @Override
    protected IBaseModel createModel() {
        return createPhoneChangeModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createPhoneChangeModel();
    }

    protected PhoneChangeContract.IPhoneChangeModel createPhoneChangeModel() {
        loginModel = new SmsCodeModel();
        return new PhoneChangeModel();
    }

    @Override
    public void updatePhoneCode(String phone) {

    }
}

/*
 * Sends single profile fields (sex, birth, city code, grade) to a UserInfoModel and reports each
 * outcome to the attached view. Every update method builds a DataCallBack, casts getModel() to
 * UserInfoModel and calls the model method of the same name. On success the view gets back the
 * value this presenter was given, not anything from the response. On failure it gets the error
 * code and message, and after the presenter is destroyed both are dropped.
 */
package com.calmetia.wordstudy.user.userprofile.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.user.userprofile.contract.UserInfoContract;
import com.calmetia.wordstudy.user.userprofile.model.UserInfoModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * @description: 用户信息Presenter
 * @model UserInfoModel  请求后台的model
 */
public class UserInfoPresenter extends BaseParentPresenter implements UserInfoContract.IPresenter {
    private static final String TAG = "LoginPresenter";

    @Override
    protected IBaseModel createModel() {
        // Both factory methods call createUserInfoModel, so each receives its own new
        // UserInfoModel, and a subclass can swap the type in one place.
        return createUserInfoModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createUserInfoModel();
    }

    /**
     * 创建UserInfoModel  请求后台的model
     */
    protected UserInfoModel createUserInfoModel() {
        return new UserInfoModel();
    }

    @Override
    public void updateSex(final int sex) {
        // sex is final so the anonymous callback can capture it and hand it to the view when the
        // request succeeds.
        DataCallBack callBack = new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateSexSuccess(sex);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateSexFail(errorCode, errorMsg);
            }
        };
        // The cast throws ClassCastException if getModel() returns anything but a UserInfoModel.
        final UserInfoModel model = (UserInfoModel) getModel();
        model.updateSex(sex, callBack);
    }

    @Override
    public void updateBirth(final String birth) {
        // The birth string goes to the model and back to the view unchanged, in whatever format
        // the caller supplied.
        DataCallBack callBack = new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateBirthSuccess(birth);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateBirthFail(errorCode, errorMsg);
            }
        };
        final UserInfoModel model = (UserInfoModel) getModel();
        model.updateBirth(birth, callBack);
    }

    @Override
    public void updateCity(final int cityCode) {
        DataCallBack callBack = new DataCallBack<Object>() {

            // Success reports the requested cityCode as an int, and the view receives no city name
            // here.
            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateCitySuccess(cityCode);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateCityFail(errorCode, errorMsg);
            }
        };
        final UserInfoModel model = (UserInfoModel) getModel();
        model.updateCity(cityCode, callBack);
    }

    @Override
    public void updateGrade(final int grade) {
        // Grade follows the same pattern: success echoes the int that was sent, and failure
        // forwards the code and the message.
        DataCallBack callBack = new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateGradeSuccess(grade);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((UserInfoContract.IView) getAttachedView()).onUpdateGradeFail(errorCode, errorMsg);
            }
        };
        final UserInfoModel model = (UserInfoModel) getModel();
        model.updateGrade(grade, callBack);
    }
}

/*
 * Sends true-name and nickname changes to a UserNameModel and reports the outcome to the attached
 * view. Each public method builds a DataCallBack, gets the model through getModel and passes it
 * the new value with the callback. Once the presenter is destroyed, the callback drops the result.
 * Otherwise it calls the matching success or failure method on the view.
 */
package com.calmetia.wordstudy.user.userprofile.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.user.userprofile.contract.ChangeTrueNameContract;
import com.calmetia.wordstudy.user.userprofile.model.UserNameModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * @description: 修改姓名/昵称Presenter
 * @model UserNameModel  请求后台的model
 */
public class ChangeTrueNamePresenter extends BaseParentPresenter implements ChangeTrueNameContract.IChangeTrueNamePresenter {
    private static final String TAG = "ChangeTrueNamePresenter";

    @Override
    protected IBaseModel createModel() {
        // createModel and createParentModel each call createUserNameModel, so each gets its own
        // new UserNameModel. A subclass can override that one method to change both.
        return createUserNameModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createUserNameModel();
    }

    /**
     * 创建UserNameModel  请求后台的model
     */
    protected UserNameModel createUserNameModel() {
        return new UserNameModel();
    }

    @Override
    public void changeTrueName(final String trueName) {
        DataCallBack callBack = new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                // A result can arrive after the presenter is destroyed, and this guard keeps such
                // a late result from reaching the view.
                if (isDestroyed()) {
                    return;
                }
                ((ChangeTrueNameContract.IChangeTrueNameView) getAttachedView()).onChangeTrueNameSuc();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((ChangeTrueNameContract.IChangeTrueNameView) getAttachedView()).onChangeTrueNameFail(errorCode, errorMsg);
            }
        };
        // getModel() is cast to UserNameModel, so whatever it returns must be that type, or this
        // line throws ClassCastException.
        final UserNameModel model = (UserNameModel) getModel();
        model.changeTrueName(trueName, callBack);
    }

    /**
     * 更改昵称网络请求
     *
     * @param nickName 昵称
     */
    @Override
    public void changeNickName(String nickName) {
        DataCallBack callBack = new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                LogUtil.debug(TAG, " -> : onSuccess(): ");
                if (isDestroyed()) {
                    LogUtil.error(TAG, " -> : onSuccess(): isViewDestroyed() is true");
                    return;
                }
                ((ChangeTrueNameContract.IChangeTrueNameView) getAttachedView()).changeNickNameSuccess();
            }

            // Unlike the true-name failure, this failure passes only the message to the view and
            // drops the error code.
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.debug(TAG, " -> : onError(): ");
                if (isDestroyed()) {
                    LogUtil.error(TAG, " -> : onError(): isViewDestroyed() is true");
                    return;
                }
                ((ChangeTrueNameContract.IChangeTrueNameView) getAttachedView()).changeNickNameFailure(errorMsg);
            }
        };
        final UserNameModel model = (UserNameModel) getModel();
        model.changeNickName(nickName, callBack);
    }
}

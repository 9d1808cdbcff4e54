/*
 * Presenter for the account deletion screen. userDelete asks UserDeleteModel to delete the account
 * and forwards the result to UserDeleteContract.IView as onUserDeleteSuccess or
 * onUserDeleteFailure with code and msg. A result that arrives after the presenter is destroyed is
 * dropped without logging, so the view is not called after teardown.
 */
package com.calmetia.wordstudy.setting.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.setting.model.UserDeleteModel;
import com.calmetia.wordstudy.setting.contract.UserDeleteContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class UserDeletePresenter extends BaseParentPresenter implements UserDeleteContract.IPresenter {
    private String TAG = "SettingPresenter";

    @Override
    protected IBaseModel createModel() {
        return createUserDeleteModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createUserDeleteModel();
    }

    /**
     * Used by both createModel and createParentModel; returns a new UserDeleteModel on each call.
     */
    protected UserDeleteModel createUserDeleteModel() {
        return new UserDeleteModel();
    }

    @Override
    public void userDelete() {
        ((UserDeleteContract.IModel) getModel()).userDelete(new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (isDestroyed()) {
                    return;
                }
                ((UserDeleteContract.IView) getAttachedView()).onUserDeleteSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                // Checked in both callbacks because deletion can finish after the screen is gone.
                if (isDestroyed()) {
                    return;
                }
                ((UserDeleteContract.IView) getAttachedView()).onUserDeleteFailure(code, msg);
            }
        });
    }


}

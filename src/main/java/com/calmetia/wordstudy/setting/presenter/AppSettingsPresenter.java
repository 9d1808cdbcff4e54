/*
 * Presenter for the account settings screen. It supplies an AppSettingsModel through both
 * createModel and createParentModel. logoutUser forwards the model's success or error callback to
 * the attached view as onLogoutUserSuccess or onLogoutUserFailure. Results that arrive after the
 * presenter is destroyed are only logged, so the view is not called after teardown.
 */
package com.calmetia.wordstudy.setting.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.setting.model.AppSettingsModel;
import com.calmetia.wordstudy.setting.contract.AppSettingsContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * AppSettings Presenter 实现
 *
 */
public class AppSettingsPresenter extends BaseParentPresenter implements AppSettingsContract.Presenter {
    private static final String TAG = "AppSettingsPresenter";


    @Override
    protected IBaseModel createModel() {
        return createAppSettingsModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createAppSettingsModel();
    }



    /**
     * Both factory methods call this, so overriding it swaps the model in one place; each call
     * returns a new instance.
     */
    protected AppSettingsModel createAppSettingsModel() {
        return new AppSettingsModel();
    }

    @Override
    public void logoutUser() {
        ((AppSettingsModel) getModel()).logoutUser(new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Checked in both callbacks because the request can finish after the screen has
                // been closed.
                if (isDestroyed()) {
                    LogUtil.debug(TAG, " -> : onSuccess(): isViewDestroyed() is true");
                    return;
                }
                ((AppSettingsContract.View) getAttachedView()).onLogoutUserSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    LogUtil.debug(TAG, " -> : onError(): isViewDestroyed() is true");
                    return;
                }
                ((AppSettingsContract.View) getAttachedView()).onLogoutUserFailure(code, msg);
            }
        });
    }

    @Override
    public void getMemberInfo() {

    }

}

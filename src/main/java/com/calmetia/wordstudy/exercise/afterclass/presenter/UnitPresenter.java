/*
 * Presenter for the after-class unit directory. loadACUnitContent requests the unit list from an
 * ACUnitModel and delivers the ACUnitListBean, or the error code and message, to the attached
 * ACUnitContract.View. Each callback logs and returns when the presenter is destroyed or has no
 * view, so responses that arrive after the page closes are discarded.
 */
package com.calmetia.wordstudy.exercise.afterclass.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACUnitContract;
import com.calmetia.wordstudy.exercise.afterclass.model.ACUnitModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 课后练习-单元目录
 */
public class UnitPresenter extends BaseParentPresenter implements ACUnitContract.Presenter {
    private static final String TAG = "ACUnitPresenter";

    @Override
    protected IBaseModel createModel() {
        return createACUnitModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createACUnitModel();
    }

    /**
     * Each call returns a new ACUnitModel; createModel and createParentModel do not share one.
     */
    protected ACUnitModel createACUnitModel() {
        return new ACUnitModel();
    }

    @Override
    public void loadACUnitContent() {
        // The cast relies on getModel returning the ACUnitModel made by createModel.
        ACUnitModel model = (ACUnitModel) getModel();
        // No arguments are passed from here; this presenter supplies nothing that selects the
        // list.
        model.loadUnitList(new DataCallBack<ACUnitListBean>() {

            @Override
            public void onSuccess(ACUnitListBean acUnitListBean) {
                onListLoaded(acUnitListBean);
            }

            // Helper that onSuccess delegates to; it holds the lifecycle guards.
            public void onListLoaded(ACUnitListBean acUnitListBean) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadACUnitContent 页面已销毁...");
                    return;
                }
                ACUnitContract.View view = (ACUnitContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadACUnitContent getView() is null");
                    return;
                }

                // Delivered on the callback's thread without posting to the UI thread.
                view.loadUnitContentSuccess(acUnitListBean);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadACUnitContent 页面已销毁...");
                    return;
                }
                ACUnitContract.View view = (ACUnitContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadACUnitContent getView() is null");
                    return;
                }
                // errorCode and errorMsg are forwarded unchanged after the same two guards.
                view.loadUnitContentFail(errorCode, errorMsg);
            }
        });
    }
}

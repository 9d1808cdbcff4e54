/*
 * Presenter for the page that shows a unit's exercises. loadUnitExercise forwards a unit id to a
 * UnitExerciseModel and routes the resulting UnitExerciseBean, or the error code and message, to
 * the attached UnitExerciseContract.View. Both callbacks log and drop the result when the
 * presenter is destroyed or no view is attached. There is no thread switch, so the view is called
 * on whatever thread the model's callback uses.
 */
package com.calmetia.wordstudy.exercise.afterclass.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.afterclass.bean.UnitExerciseBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.UnitExerciseContract;
import com.calmetia.wordstudy.exercise.afterclass.model.UnitExerciseModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 单元练习的习题的展示页面
 */
public class UnitExercisePresenter extends BaseParentPresenter implements UnitExerciseContract.Presenter {
    private static final String TAG = "UnitExercisePresenter";

    @Override
    protected IBaseModel createModel() {
        return createUnitExerciseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createUnitExerciseModel();
    }

    /**
     * Each call builds a new UnitExerciseModel; createModel and createParentModel do not share an
     * instance.
     */
    protected UnitExerciseModel createUnitExerciseModel() {
        return new UnitExerciseModel();
    }


    @Override
    public void loadUnitExercise(String unitId) {
        // The cast holds only while createModel returns a UnitExerciseModel. unitId is passed
        // through unchanged.
        UnitExerciseModel model = (UnitExerciseModel) getModel();
        // Only one request is issued per call, and each call makes a fresh callback object.
        model.loadUnitExercise(unitId,new DataCallBack<UnitExerciseBean>() {
            @Override
            public void onSuccess(UnitExerciseBean unitExerciseBean) {
                onExerciseLoaded(unitExerciseBean);
            }

            // Plain helper on the anonymous callback, invoked only from onSuccess.
            public void onExerciseLoaded(UnitExerciseBean unitExerciseBean) {
                // A destroyed presenter wins over an attached view, so no result is delivered
                // after teardown.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadUnitExercise 页面已销毁...");
                    return;
                }
                UnitExerciseContract.View view = (UnitExerciseContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadUnitExercise getView() is null");
                    return;
                }

                // The bean is passed on as received, null included.
                view.loadUnitContentSuccess(unitExerciseBean);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadUnitExercise 页面已销毁...");
                    return;
                }
                UnitExerciseContract.View view = (UnitExerciseContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadUnitExercise getView() is null");
                    return;
                }
                // The failure is passed on unchanged once both guards have cleared.
                view.loadUnitContentFail(errorCode, errorMsg);
            }
        });
    }

}

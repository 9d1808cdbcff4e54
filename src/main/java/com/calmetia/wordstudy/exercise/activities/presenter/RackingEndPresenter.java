/*
 * Submits the result of a finished racing round, given as a range id, a word count and the time
 * used, through ActivitiesResultModel. It then reports the outcome to the end-of-round view.
 * addWordSpeedReport forwards the three values with a DataCallBack. The success branch passes the
 * returned AddWordSpeedBean on, and the error branch passes the code and message. Each branch
 * first returns after logging when the presenter is destroyed or the view is null, so no reply
 * reaches a closed screen.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordSpeedBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActRackingEndContract;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesResultModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class RackingEndPresenter extends BaseParentPresenter<ActRackingEndContract.View, ActivitiesResultModel> implements ActRackingEndContract.Presenter {

    private static final String TAG = "ActRackingEndPresenter";

    /**
     * Each call builds a new ActivitiesResultModel, so this method and createParentModel never share
     * one instance.
     */
    @Override
    protected IBaseModel createModel() {
        return createActivitiesResultModel();
    }

    @Override
    protected ActivitiesResultModel createParentModel() {
        return createActivitiesResultModel();
    }

    protected ActivitiesResultModel createActivitiesResultModel() {
        return new ActivitiesResultModel();
    }

    /**
     * The three values reach the model exactly as passed; this presenter does not range-check the
     * count or time. View calls happen on the model's callback thread, as no UI-thread switch is
     * made here.
     */
    @Override
    public void addWordSpeedReport(final long rangeId, final int wordCount, final long useTime) {
        ((ActivitiesResultModel) getModel()).addWordSpeedReport(rangeId, wordCount, useTime, new DataCallBack<AddWordSpeedBean>() {
            @Override
            public void onSuccess(AddWordSpeedBean addWordSpeedBean) {
                // Destroyed is tested before the view lookup, so a torn-down presenter never
                // reaches the view even if one is still attached.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addWordSpeedReport 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "addWordSpeedReport getView() is null");
                    return;
                }
                ((ActRackingEndContract.View) getView()).addWordSpeedReportSuccess(addWordSpeedBean);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are forwarded with the model's own code and message; when a guard returns
                // early, the failure is visible only in the log.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addWordSpeedReport 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "addWordSpeedReport getView() is null");
                    return;
                }
                ((ActRackingEndContract.View) getView()).addWordSpeedReportFail(code, msg);
            }
        });
    }
}

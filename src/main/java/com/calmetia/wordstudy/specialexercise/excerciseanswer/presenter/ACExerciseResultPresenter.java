/*
 * Sends a synchronize request for a content item through a lazily built ExerciseReportModel and
 * forwards the reply to the attached view. The base class gets its models from the two factory
 * hooks, and each hook returns a new ExerciseResultModel. Both callbacks drop the reply if the
 * presenter is destroyed or no view is attached. In that case a reply that arrives after the
 * screen is gone is only logged.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.bean.report.ReportSynchronizeBean;
import com.calmetia.wordstudy.exercise.model.ExerciseReportModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.a.ExerciseResultModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.ACExerciseResultContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class ACExerciseResultPresenter extends BaseParentPresenter implements ACExerciseResultContract.Presenter {

    private static final String TAG = "ACExerciseResultPresent";

    /**
     * Created on the first call to getReportApi and kept afterwards, so repeated requests reuse
     * one model.
     */
    private ExerciseReportModel reportApi;

    @Override
    protected IBaseModel createModel() {
        // Both factory hooks go through createExerciseResultModel, so each call builds a separate
        // ExerciseResultModel and no instance is shared between them.
        return createExerciseResultModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createExerciseResultModel();
    }

    /**
     * Protected so a subclass can supply a different model to both factory hooks at once.
     */
    protected ExerciseResultModel createExerciseResultModel() {
        return new ExerciseResultModel();
    }

    private ExerciseReportModel getReportApi() {
        if (null == reportApi) {
            reportApi = new ExerciseReportModel();
        }

        return reportApi;
    }

    @Override
    public void addSynchronizeExercise(long contentId, int studyPlanCategoryType) {
        getReportApi().addSynchronizeExercise(contentId, studyPlanCategoryType,
                new DataCallBack<ReportSynchronizeBean>() {
                    @Override
                    public void onSuccess(ReportSynchronizeBean synchronizeBean) {
                        // Checked before the view lookup, so after teardown the reply is discarded
                        // even if a view reference remains.
                        if (isDestroyed()) {
                            LogUtil.error(TAG, "addSynchronizeExercise 页面已销毁...");
                            return;
                        }

                        // The cast that follows assumes the attached view implements
                        // ACExerciseResultContract.View; with a null view there is nothing to
                        // receive the result.
                        if(getAttachedView() == null) {
                            LogUtil.error(TAG, "addSynchronizeExercise getView() is null");
                            return;
                        }

                        ((ACExerciseResultContract.View) getAttachedView()).addSynchronizeExerciseSuccess(synchronizeBean);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // The failure path applies the same two guards in the same order, then
                        // passes the error code and message through unchanged.
                        if (isDestroyed()) {
                            LogUtil.error(TAG, "addSynchronizeExercise 页面已销毁...");
                            return;
                        }

                        if(getAttachedView() == null) {
                            LogUtil.error(TAG, "addSynchronizeExercise getView() is null");
                            return;
                        }

                        ((ACExerciseResultContract.View) getAttachedView()).addSynchronizeExerciseFail(errorCode, msg);

                    }
                });
    }

}

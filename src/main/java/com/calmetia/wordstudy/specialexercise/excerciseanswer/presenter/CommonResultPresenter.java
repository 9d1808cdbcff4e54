/*
 * Submits an exercise report through a lazily created ExerciseReportModel and hands the returned
 * ReportExerciseBean or the error to the attached view. Both model factory hooks build a fresh
 * CommonResultModel. The two callbacks run the same guards: a reply that arrives after the
 * presenter is destroyed, or while no view is attached, is logged and dropped.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.bean.report.ReportExerciseBean;
import com.calmetia.wordstudy.exercise.model.ExerciseReportModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.a.CommonResultModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.CommonResultContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class CommonResultPresenter extends BaseParentPresenter implements CommonResultContract.Presenter {

    private static final String TAG = "CommonResultPresenter";

    /**
     * Assigned only in getReportApi and never reset, so every report request in this presenter's
     * lifetime goes through one instance.
     */
    private ExerciseReportModel reportApi;


    @Override
    protected IBaseModel createModel() {
        // Each hook builds a new CommonResultModel through createCommonResultModel, so the two never share an
        // instance.
        return createCommonResultModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createCommonResultModel();
    }


    /**
     * Overridable so a subclass can swap the model that both factory hooks return.
     */
    protected CommonResultModel createCommonResultModel() {
        return new CommonResultModel();
    }

    private ExerciseReportModel getReportApi() {
        if (null == reportApi) {
            reportApi = new ExerciseReportModel();
        }

        return reportApi;
    }


    /**
     * Both arguments go to ExerciseReportModel.addExerciseReport unchanged. Because this method
     * returns nothing, the result reaches the view only through the DataCallBack.
     */
    @Override
    public void addExerciseReport(long courseId, int exerciseType) {
        getReportApi().addExerciseReport(courseId, exerciseType,
                new DataCallBack<ReportExerciseBean>() {
                    @Override
                    public void onSuccess(ReportExerciseBean report) {
                        // The destroyed check comes first, so nothing is forwarded after teardown
                        // even if a view is still referenced.
                        if (isDestroyed()) {
                            LogUtil.error(TAG, "addExerciseReport 页面已销毁...");
                            return;
                        }

                        if(getAttachedView() == null) {
                            LogUtil.error(TAG, "addExerciseReport getView() is null");
                            return;
                        }
                        ((CommonResultContract.View) getAttachedView()).addExerciseReportSuccess(report);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Mirrors the success path's guards, then passes the error code and
                        // message to the view as received.
                        if (isDestroyed()) {
                            LogUtil.error(TAG, "addExerciseReport 页面已销毁...");
                            return;
                        }

                        if(getAttachedView() == null) {
                            LogUtil.error(TAG, "addExerciseReport getView() is null");
                            return;
                        }
                        ((CommonResultContract.View) getAttachedView()).addExerciseReportFail(errorCode, msg);
                    }
                });
    }


}

/*
 * Submits a finished word PK report through ActivitiesResultModel and passes the outcome to the
 * completion view. addPKReport hands the report bean and a DataCallBack to the model. The success
 * branch forwards the returned AddPKResultBean, and the error branch forwards the code and
 * message. Both branches first drop the reply, only logging it, when the presenter is destroyed or
 * the view is null, so a late reply after the screen closes reaches no view.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.activities.bean.AddPKResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPkReportBean;
import com.calmetia.wordstudy.exercise.activities.contract.WordPKCompleteContract;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesResultModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class PKCompletePresenter extends BaseParentPresenter<WordPKCompleteContract.View, ActivitiesResultModel> implements WordPKCompleteContract.Presenter{

    private static final String TAG = "ActCompletePKPresenter";

    /**
     * This returns a fresh ActivitiesResultModel on every call, as createParentModel does, so the
     * two hold separate instances.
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
     * The report bean goes to the model as given, with no checks here. The view calls are made
     * straight from the callback, with no switch to the UI thread, so they run on whatever thread
     * the model calls back on.
     */
    @Override
    public void addPKReport(AddPkReportBean addPkReportBean) {
        ((ActivitiesResultModel) getModel()).addWordPKReport(addPkReportBean, new DataCallBack<AddPKResultBean>() {
            @Override
            public void onSuccess(AddPKResultBean addPKResultBean) {
                // Destroyed is checked before the view lookup, so a torn-down presenter never
                // touches the view even if a reference to it remains.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addPKReport 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "addPKReport getView() is null");
                    return;
                }
                ((WordPKCompleteContract.View) getView()).addPKReportSuccess(addPKResultBean);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the view gets the model's code and message unchanged; when a guard
                // stops the call, the failure survives only in the log.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addPKReport 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "addPKReport getView() is null");
                    return;
                }
                ((WordPKCompleteContract.View) getView()).addPKReportFail(code, msg);
            }
        });
    }
}

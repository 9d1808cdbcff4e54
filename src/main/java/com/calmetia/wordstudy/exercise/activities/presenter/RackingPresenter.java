/*
 * Loads the racing screen's literacy data through ActivitiesRackingModel and hands it to the
 * racing view. loadLiteracy passes a DataCallBack to the model. On success it forwards the
 * ActRackingBean, and on error it forwards the code and message. Both branches return early, only
 * logging, when the presenter is destroyed or the view is null, so a reply that arrives after the
 * screen closes is dropped. No result is cached, so each call asks the model again.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRackingContract;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesRackingModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class RackingPresenter extends BaseParentPresenter<ActivitiesRackingContract.View, ActivitiesRackingModel> implements ActivitiesRackingContract.Presenter {

    private static final String TAG = "ActRackingPresenter";

    /**
     * createModel and createParentModel each get a new ActivitiesRackingModel from createActivitiesRackingModel,
     * never a shared one.
     */
    @Override
    protected IBaseModel createModel() {
        return createActivitiesRackingModel();
    }

    @Override
    protected ActivitiesRackingModel createParentModel() {
        return createActivitiesRackingModel();
    }

    protected ActivitiesRackingModel createActivitiesRackingModel() {
        return new ActivitiesRackingModel();
    }

    /**
     * 加载词汇量
     */
    @Override
    public void loadLiteracy() {
        ((ActivitiesRackingModel) getModel()).loadLiteracy(new DataCallBack<ActRackingBean>() {
            // The view is called straight from this callback with no UI-thread switch, so the
            // model must call back on a thread the view can use.
            @Override
            public void onSuccess(ActRackingBean rankingValuesBean) {
                // Destroyed is checked first so a torn-down presenter never reaches the view, even
                // if one is still attached.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadLiteracy 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "loadLiteracy getView() is null");
                    return;
                }
                ((ActivitiesRackingContract.View) getView()).loadLiteracySuccess(rankingValuesBean);
            }

            @Override
            public void onError(int code, String msg) {
                // The same two guards protect the failure path; when they stop it, the view gets
                // no fail call and only the log records the error.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadLiteracy 页面已销毁...");
                    return;
                }
                if (getView() == null) {
                    LogUtil.error(TAG, "loadLiteracy getView() is null");
                    return;
                }
                ((ActivitiesRackingContract.View) getView()).loadLiteracyFail(code, msg);
            }
        });
    }
}

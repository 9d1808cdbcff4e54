/*
 * Loads the word PK match content and the robot opponent data, then hands both to the PK view.
 * loadPKData calls the model's two blocking loads in turn on a ThreadPoolManager thread and passes
 * the results to showPkData. If either load throws, showPkData gets two nulls instead. showPkData
 * returns early when the presenter is destroyed or has no view. Otherwise it posts to the UI
 * thread and reports success only when both beans are present, and failure with code 1 otherwise.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesWordPKContract;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesWordPKModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class WordPKPresenter extends BaseParentPresenter<ActivitiesWordPKContract.View, ActivitiesWordPKModel> implements ActivitiesWordPKContract.Presenter {

    private static final String TAG = "ActivitiesWordPKPresent";

    @Override
    protected IBaseModel createModel() {
        return createActivitiesWordPKModel();
    }

    @Override
    protected ActivitiesWordPKModel createParentModel() {
        return createActivitiesWordPKModel();
    }

    protected ActivitiesWordPKModel createActivitiesWordPKModel() {
        return new ActivitiesWordPKModel();
    }

    @Override
    public void loadPKData() {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                // The content is loaded before the robot data on this pool thread, and an
                // exception from either skips the rest and goes to onError.
                ActPKContentBean pkContentBean = ((ActivitiesWordPKModel) getModel()).loadPKContent();
                ActPKRobotBean pkRobotBean = ((ActivitiesWordPKModel) getModel()).loadPkRobotData();
                showPkData(pkContentBean, pkRobotBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtil.error(TAG, "loadPKData -> onError() throwable = " + throwable.getMessage());
                // Passing two nulls sends a thrown load down the same failure path as a load that
                // returned null, so the view gets one loadPkDataFail call.
                showPkData(null, null);
            }
        });
    }

    private void showPkData(final ActPKContentBean pkContentBean, final ActPKRobotBean pkRobotBean) {
        // These guards run on the pool thread; when one returns early, the view gets neither
        // success nor failure for this load.
        if (isDestroyed()) {
            LogUtil.error(TAG, "callActWordPkData 页面已销毁...");
            return;
        }
        if (getView() == null) {
            LogUtil.error(TAG, "callActWordPkData getView() is null");
            return;
        }
        runUiThreadOnActivity(new SafeRunnable() {
            @Override
            public void execute() {
                // The view is read again when the posted task runs, so a view cleared after the
                // pool-thread check is still caught.
                if (getView() == null) {
                    LogUtil.error(TAG, "callActWordPkData doInBackground() is null");
                    return;
                }
                // Both beans are required: if either the content or the robot data is null, the
                // view gets failure code 1 and none of the partial data.
                if (pkContentBean == null || pkRobotBean == null) {
                    ((ActivitiesWordPKContract.View) getView()).loadPkDataFail(1, "加载出错");
                    return;
                }
                ((ActivitiesWordPKContract.View) getView()).loadPkDataSuccess(pkContentBean, pkRobotBean);
            }
        });

    }
}

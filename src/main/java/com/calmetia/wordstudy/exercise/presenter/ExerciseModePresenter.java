/*
 * Fetches the last practice record for a task on the exercise mode screen and passes it to the
 * attached view. Both factory hooks go through createLastPractiseModel, each call building a new
 * LastPractiseModel, and getLastPractise uses the instance returned by getModel.
 */
package com.calmetia.wordstudy.exercise.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.bean.LastPractiseBean;
import com.calmetia.wordstudy.exercise.contract.ExerciseModeContract;
import com.calmetia.wordstudy.exercise.model.LastPractiseModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class ExerciseModePresenter extends BaseParentPresenter implements ExerciseModeContract.IPresenter {
    @Override
    protected IBaseModel createModel() {
        return createLastPractiseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createLastPractiseModel();
    }

    protected ExerciseModeContract.IModel createLastPractiseModel() {
        return new LastPractiseModel();
    }

    /**
     * Passes taskId and the list of types to the model. On success the LastPractiseBean is
     * forwarded unchanged, null included, but only while a view is attached and the presenter is
     * not destroyed. The error callback does not call the view.
     */
    @Override
    public void getLastPractise(long taskId, List<Integer> type) {
        ((ExerciseModeContract.IModel) getModel()).getLastPractise(taskId, type, new DataCallBack<LastPractiseBean>() {
            @Override
            public void onSuccess(LastPractiseBean lastPractiseBean) {
                handleLastPractiseResult(lastPractiseBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            private void handleLastPractiseResult(LastPractiseBean practiseBean) {
                if (null != getAttachedView() && !isDestroyed()) {
                    ((ExerciseModeContract.IView) getAttachedView()).loadLastSuccess(practiseBean);
                }
            }
        });
    }
}

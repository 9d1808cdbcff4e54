/*
 * Presents the competition mode screen by forwarding lesson-rank and box-opening requests to a
 * CompeModeModel and relaying each asynchronous reply to the attached view. Both factory hooks
 * inherited from BaseParentPresenter are answered by createCompeModeModel, and the requests use
 * the instance returned by getModel. Each callback checks that a view is still attached and that
 * the presenter is not destroyed before touching the view. A reply that arrives after the screen
 * is torn down is therefore dropped.
 */
package com.calmetia.wordstudy.exercise.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.bean.BoxBean;
import com.calmetia.wordstudy.exercise.bean.CompeRankBean;
import com.calmetia.wordstudy.exercise.contract.CompeModeContract;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class CompeModePresenter extends BaseParentPresenter implements CompeModeContract.IPresenter {
    @Override
    protected IBaseModel createModel() {
        return createCompeModeModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createCompeModeModel();
    }

    /**
     * createModel and createParentModel both call this, so each call builds a separate
     * CompeModeModel instance.
     */
    protected CompeModeContract.IModel createCompeModeModel() {
        return new CompeModeModel();
    }

    /**
     * Asks the model for the rank list of the given lesson. On success the CompeRankBean is passed
     * through unchanged, even when it is null. On failure the view receives only the error code;
     * the message is not passed on.
     */
    @Override
    public void getLessonChallengeRank(long challengeLesson) {
        ((CompeModeContract.IModel) getModel()).getLessonChallengeRank(challengeLesson, new DataCallBack<CompeRankBean>() {
            @Override
            public void onSuccess(CompeRankBean compeRankBean) {
                handleRankResult(compeRankBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The attached-view and destroyed checks come before the cast, so a late error
                // after teardown never reaches a released view.
                if (null != getAttachedView() && !isDestroyed()) {
                    ((CompeModeContract.IView) getAttachedView()).loadLessonChallengeRankError(errorCode);
                }
            }

            private void handleRankResult(CompeRankBean rankBean) {
                if (null != getAttachedView() && !isDestroyed()) {
                    ((CompeModeContract.IView) getAttachedView()).loadLessonChallengeRankSuccess(rankBean);
                }
            }
        });
    }

    /**
     * boxId is final so both anonymous callbacks can capture it and echo it back to the view. This
     * lets the view match each success or error to the box it asked to open.
     */
    @Override
    public void openBox(final int boxId) {
        ((CompeModeContract.IModel) getModel()).openBox(boxId, new DataCallBack<BoxBean>() {
            @Override
            public void onSuccess(BoxBean boxBean) {
                handleBoxResult(boxBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (null != getAttachedView() && !isDestroyed()) {
                    ((CompeModeContract.IView) getAttachedView()).openBoxError(boxId, errorCode);
                }
            }

            private void handleBoxResult(BoxBean boxBean) {
                if (null != getAttachedView() && !isDestroyed()) {
                    ((CompeModeContract.IView) getAttachedView()).openBoxSuccess(boxId, boxBean);
                }
            }
        });
    }
}

/*
 * Loads exercise lists for the cut exercise screen, either by task or by an explicit list of
 * words, and submits a word report. Each asynchronous result goes to the attached ExerciseContract
 * view. Exercise loading goes through the ExerciseModel built by the factory hooks, while
 * reporting uses a separate ActivitiesResultModel that is created the first time a report is sent.
 * Each callback returns early if the presenter is destroyed or no view is attached. On success a
 * null ExerciseData becomes onExerciseSuccess(null); otherwise the view gets the data's exercise
 * list.
 */
package com.calmetia.wordstudy.exercise.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesResultModel;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.model.ExerciseModel;
import com.calmetia.wordstudy.specialexercise.dictation.bean.WordRequestBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class CutExercisePresenter extends BaseParentPresenter implements ExerciseContract.IPresenter {

    private static final String TAG = "CutExercisePresenter";

    /**
     * Stays null until getWordReportModel first runs; after that the same instance serves every
     * report.
     */
    private ActivitiesResultModel wordReportModel;

    @Override
    protected IBaseModel createModel() {
        return createExerciseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createExerciseModel();
    }

    /**
     * Called by both createModel and createParentModel, so each hook receives its own
     * ExerciseModel instance.
     */
    protected ExerciseContract.IModel createExerciseModel() {
        return new ExerciseModel();
    }

    /**
     * Builds the report model on the first call and returns the cached instance on every later
     * call.
     */
    private ActivitiesResultModel getWordReportModel() {
        if (null == wordReportModel) {
            wordReportModel = new ActivitiesResultModel();
        }
        return wordReportModel;
    }

    /**
     * Forwards taskId and mode to the model's getExercise. The reply passes the destroyed and
     * attached-view checks before it reaches the view.
     */
    @Override
    public void getExercise(long taskId, int mode, int type) {
        ((ExerciseContract.IModel) getModel()).getExercise(taskId, mode, new DataCallBack<ExerciseData>() {
            @Override
            public void onSuccess(ExerciseData data) {
                handleExerciseResult(data);
            }

            private void handleExerciseResult(ExerciseData data) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }

                // A null body still counts as success, so the view's success handler must accept a
                // null list instead of expecting an error call.
                if (null == data) {
                    ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(null);
                    return;
                }

                ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(data.getExerciseList());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both the error code and the message are forwarded, unlike the competition
                // presenter, which passes only the code.
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).onExerciseFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fetches exercises for a caller-chosen set of words with the given allocation type. The reply
     * is handled the same way as in getExercise, with null data delivered as a successful null
     * list.
     */
    @Override
    public void getExerciseByWords(List<WordRequestBean> wordsBeans, int allocationType) {
        LogUtil.debug("CutExerciseActivityLog", "getExerciseByWords() wordIds=" + wordsBeans + "  mode=" + allocationType);
        ((ExerciseContract.IModel) getModel()).getExerciseByWords(wordsBeans, allocationType, new DataCallBack<ExerciseData>() {
            @Override
            public void onSuccess(ExerciseData exerciseData) {
                handleExerciseResult(exerciseData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).onExerciseFail(errorCode, errorMsg);
            }

            private void handleExerciseResult(ExerciseData data) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                if (null == data) {
                    ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(null);
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(data.getExerciseList());
            }
        });
    }

    /**
     * Sends the report through the report model rather than the main model. When the presenter is
     * destroyed or no view is attached, the case is logged as an error before the reply is
     * dropped, unlike the silent checks in the exercise loaders.
     */
    @Override
    public void addWordReport(long taskId, long taskResult, int type) {
        LogUtil.info(TAG, "addWordReport duration = " + taskId + " level = " + taskResult + " score = " + type);
        getWordReportModel().addWordReport(taskId, taskResult, type, new DataCallBack<AddWordRushBean>() {
            @Override
            public void onSuccess(AddWordRushBean addWordRushBean) {
                handleWordRushResult(addWordRushBean);
            }

            private void handleWordRushResult(AddWordRushBean wordRushBean) {
                // Destruction is checked before the view, so a torn-down presenter logs only that
                // first message even when no view is attached.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addWordReport 页面已销毁...");
                    return;
                }
                if (null == getAttachedView()) {
                    LogUtil.error(TAG, "addWordReport getView() is null");
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).addWordReportSuccess(wordRushBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "addWordReport 页面已销毁...");
                    return;
                }
                if (null == getAttachedView()) {
                    LogUtil.error(TAG, "addWordReport getView() is null");
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).addWordReportFail(errorCode, errorMsg);
            }
        });
    }


    @Override
    public void addMistake(WordListBean listBean) {

    }

    @Override
    public void delMistake(WordListBean listBean) {

    }

}

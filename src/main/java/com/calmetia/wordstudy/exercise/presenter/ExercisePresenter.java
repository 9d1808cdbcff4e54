/*
 * Loads the exercise list for a lesson and hands it to the attached ExerciseContract view. The
 * list comes either from the cache of error words or from ExerciseModel. Both factory hooks go
 * through createExerciseModel, and getExercise uses the instance returned by getModel. Remote
 * replies are dropped once the presenter is destroyed or the view is gone, and a null reply is
 * reported as success with a null list.
 */
package com.calmetia.wordstudy.exercise.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.contract.ExerciseContract;
import com.calmetia.wordstudy.exercise.model.ExerciseModel;
import com.calmetia.wordstudy.specialexercise.dictation.bean.WordRequestBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class ExercisePresenter extends BaseParentPresenter implements ExerciseContract.IPresenter {
    @Override
    protected IBaseModel createModel() {
        return createExerciseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createExerciseModel();
    }

    /**
     * createModel and createParentModel both call this, so each call builds a separate ExerciseModel
     * instance.
     */
    protected ExerciseContract.IModel createExerciseModel() {
        return new ExerciseModel();
    }


    /**
     * lessonId and versionId are passed to the model as its two id arguments; type only chooses
     * between the cache and the model.
     */
    @Override
    public void getExercise(long lessonId, int versionId, int type) {
        // type 2: exercises come from the cached error list
        if (2 == type) {
            // The value is null when nothing is stored under "error_list", because null is the
            // fallback passed to getObject.
            List errorListBeans = AppParamsManager.getInstance().getCacheManager().getObject("error_list", null);
            // Only the view is checked here, so a null cache is still delivered to
            // onExerciseSuccess. The dictation presenter, by contrast, skips the call when the
            // cache is null.
            if (null != getAttachedView()) {
                ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(errorListBeans);
            }
            return;
        }
        ((ExerciseContract.IModel) getModel()).getExercise(lessonId, versionId, new DataCallBack<ExerciseData>() {
            @Override
            public void onSuccess(ExerciseData data) {
                handleExerciseResult(data);
            }

            private void handleExerciseResult(ExerciseData data) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }

                // Null data is delivered as success with a null list, never through
                // onExerciseFail.
                if (null == data) {
                    ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(null);
                    return;
                }

                ((ExerciseContract.IView) getAttachedView()).onExerciseSuccess(data.getExerciseList());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                ((ExerciseContract.IView) getAttachedView()).onExerciseFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getExerciseByWords(List<WordRequestBean> wordIds, int mode) {

    }

    @Override
    public void addWordReport(long timeSpan, long levelResult, int startNum) {

    }


    @Override
    public void addMistake(WordListBean listBean) {

    }

    @Override
    public void delMistake(WordListBean listBean) {

    }

}

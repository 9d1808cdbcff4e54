/*
 * Presenter for the special-exercise page. It loads page content through an ACSpecialExerciseModel
 * and the exercise set through a SyncExerciseStartModel, and passes each result or error to the
 * attached ACSpecialExerciseContract.View. Both loads report through asynchronous callbacks that
 * first check whether the presenter is destroyed and whether a view is still attached. If either
 * check fails, the callback logs and drops the result. The sync model lives in a field created
 * lazily, while the content model comes from the base presenter's getModel().
 */
package com.calmetia.wordstudy.exercise.afterclass.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSContentBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialExerciseContract;
import com.calmetia.wordstudy.exercise.afterclass.model.ACSpecialExerciseModel;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.synchro.model.SyncExerciseStartModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 课后专项 同步练习页面
 */
public class SpecialExercisePresenter extends BaseParentPresenter implements ACSpecialExerciseContract.Presenter {
    private static final String TAG = "ACSpecialExercisePresen";
    /**
     * Stays null until loadACSExercise or getSyncExerciseStartModel runs, then is reused for every
     * later exercise load.
     */
    private SyncExerciseStartModel syncModel;

    @Override
    protected IBaseModel createModel() {
        // createModel and createParentModel each call createACSpecialExerciseModel, which builds a fresh
        // ACSpecialExerciseModel on every call, so the two never share an instance.
        return createACSpecialExerciseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createACSpecialExerciseModel();
    }

    /**
     * 同步习题 model，首次使用时创建
     */
    public SyncExerciseStartModel getSyncExerciseStartModel() {
        if (syncModel == null) {
            syncModel = new SyncExerciseStartModel();
        }
        return syncModel;
    }

    /**
     * Both factory overrides go through this method, so a subclass can swap the model type in one
     * place.
     */
    protected ACSpecialExerciseModel createACSpecialExerciseModel() {
        return new ACSpecialExerciseModel();
    }

    @Override
    public void loadACSpecialContent(long resourceId) {
        // The cast relies on getModel returning what createModel built.
        ACSpecialExerciseModel model = (ACSpecialExerciseModel) getModel();
        model.loadACSpecialContent(resourceId, new DataCallBack<ACSContentBean>() {
            @Override
            public void onSuccess(ACSContentBean acsContentBean) {
                onContentLoaded(acsContentBean);
            }

            // Not an override but a plain helper on the anonymous callback that onSuccess
            // delegates to.
            public void onContentLoaded(ACSContentBean acsContentBean) {
                // The destroyed check runs first so that a response arriving after the page closes
                // never reaches the view.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadLessonList 页面已销毁...");
                    return;
                }
                ACSpecialExerciseContract.View view = (ACSpecialExerciseContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadLessonList getView() is null");
                    return;
                }

                // The view is called on whatever thread the model uses for onSuccess; unlike
                // SpecialListPresenter, nothing here posts to the UI thread.
                view.loadACSpecialContentSuccess(acsContentBean);

            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadLessonList 页面已销毁...");
                    return;
                }
                ACSpecialExerciseContract.View view = (ACSpecialExerciseContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadLessonList getView() is null");
                    return;
                }
                // errorCode and errorMsg reach the view unchanged.
                view.loadACSpecialContentFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void loadACSExercise(int level, long bookId) {
        // level is only logged; it plays no part in which data is requested.
        LogUtil.info(TAG, "loadACSExercise pageType = " + level + " lessonId = " + bookId);
            //同步习题
            SyncExerciseStartModel model = getSyncExerciseStartModel();
            // bookId is handed to loadSyncExercise as is, and the result callback repeats the
            // destroyed and view checks used for content loading.
            model.loadSyncExercise(bookId, new DataCallBack<ExerciseData>() {
                @Override
                public void onSuccess(ExerciseData exerciseData) {
                    onExerciseLoaded(exerciseData);
                }

                // Helper that onSuccess delegates to; it carries the lifecycle checks before the
                // view call.
                public void onExerciseLoaded(ExerciseData exerciseData) {
                    if (isDestroyed()) {
                        LogUtil.error(TAG, "loadACExercise 页面已销毁...");
                        return;
                    }
                    ACSpecialExerciseContract.View view = (ACSpecialExerciseContract.View) getAttachedView();
                    if (view == null) {
                        LogUtil.error(TAG, "loadACExercise getView() is null");
                        return;
                    }
                    // Delivered without a thread switch, on the callback's own thread.
                    view.loadACSExerciseSuccess(exerciseData);
                }

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    if (isDestroyed()) {
                        LogUtil.error(TAG, "loadACExercise 页面已销毁...");
                        return;
                    }
                    ACSpecialExerciseContract.View view = (ACSpecialExerciseContract.View) getAttachedView();
                    if (view == null) {
                        LogUtil.error(TAG, "loadACExercise getView() is null");
                        return;
                    }
                    // The failure is forwarded untouched, after the same two guards as success.
                    view.loadACSExerciseFail(errorCode, errorMsg);
                }
            });
        }
}

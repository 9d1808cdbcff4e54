/*
 * Drives the dictation exercise screen. It loads listening exercises by lesson ids, by word list,
 * or from a cached error list, and it adds or removes a word in the mistake book, reporting each
 * outcome to the attached DictationContract view. Loading goes through the DictationExerciseModel
 * from the factory hooks, mistake changes go through static MistakeModel calls, and settings are
 * read through a DictationSettingModel built on first use. The mistake callbacks also write the
 * result into the WordListBean they were given. Once the presenter is destroyed, no callback
 * touches either the bean or the view.
 */
package com.calmetia.wordstudy.exercise.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.model.DictationExerciseModel;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationExerciseBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationContract;
import com.calmetia.wordstudy.specialexercise.dictation.model.DictationSettingModel;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class DictationExercisePresenter extends BaseParentPresenter implements DictationContract.IPresenter {

    private final String TAG = "DictationExercisePresenter";

    /**
     * Null until getSettingsHelper first runs; after that every settings read reuses this
     * instance.
     */
    private DictationSettingModel settingsHelper;

    private DictationSettingModel getSettingsHelper() {
        if (null == settingsHelper) {
            settingsHelper = new DictationSettingModel();
        }
        return settingsHelper;
    }

    @Override
    protected IBaseModel createModel() {
        return createDictationExerciseModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createDictationExerciseModel();
    }

    /**
     * Called by both factory hooks, so the model and the parent model are separate
     * DictationExerciseModel instances.
     */
    protected DictationContract.IModel createDictationExerciseModel() {
        return new DictationExerciseModel();
    }


    /**
     * For type 2 the answer is synchronous and no request is sent. Otherwise lessonId,
     * trialRepsStart and cutTypes go to the model, and the reply arrives later through the
     * callback.
     */
    @Override
    public void getExercise(List<Long> lessonId, int trialRepsStart, int type, ArrayList<Integer> cutTypes) {

        // type 2: exercises come from the cached error list
        if (2 == type) {
            // Reads the raw list stored under the "error_list" key, with null as the fallback when
            // nothing is cached. The list goes to the view without any check on its element types.
            List errorListBeans = AppParamsManager.getInstance().getCacheManager().getObject("error_list", null);
            // Unlike the remote path, a missing cache gives the view no call at all, and
            // isDestroyed is not consulted on this path.
            if (null != getAttachedView() && null != errorListBeans) {
                ((DictationContract.IView) getAttachedView()).onExerciseSuccess(errorListBeans);
            }
            return;
        }
        LogUtil.debug(TAG, " getExercise lessonId = " + lessonId);

        ((DictationContract.IModel) getModel()).getExercise(lessonId, trialRepsStart, cutTypes, new DataCallBack<DictationExerciseBean>() {
            @Override
            public void onSuccess(DictationExerciseBean data) {
                handleDictationResult(data);
            }

            private void handleDictationResult(DictationExerciseBean data) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }

                // A null reply is delivered as a successful null list, so the view's success
                // handler must handle null.
                if (null == data) {
                    ((DictationContract.IView) getAttachedView()).onExerciseSuccess(null);
                    return;
                }
                ((DictationContract.IView) getAttachedView()).onExerciseSuccess(data.getListens());

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                ((DictationContract.IView) getAttachedView()).onExerciseFail(errorCode, errorMsg);
            }

        });
    }


    /**
     * listBean is final because the success callback later stores the new mistake id on it.
     */
    @Override
    public void addMistake(final WordListBean listBean) {

        MistakeModel.addMistake(listBean.getTextbookId(), listBean.getLessonId(), listBean.getWordId(), listBean.getWord(), new DataCallBack<Long>() {
            @Override
            public void onSuccess(Long mistakeId) {
                handleMistakeIdResult(mistakeId);
            }

            private void handleMistakeIdResult(Long mistakeId) {
                LogUtil.info(TAG, "addMistake onSuccess mistakeId=" + mistakeId);
                if (isDestroyed()) {
                    return;
                }

                // The id is stored on the bean before the view is notified, so addMistakeSuccess
                // sees the bean with its mistake id already set. The id is stored even when no
                // view is attached, as long as the presenter is not destroyed.
                listBean.setMistakeId(mistakeId);

                if (null != getAttachedView()) {
                    ((DictationContract.IView) getAttachedView()).addMistakeSuccess(listBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(TAG, "addMistake onError errorCode" + errorCode + " errorMessage=" + errorMsg);
                if (isDestroyed()) {
                    return;
                }
                if (null != getAttachedView()) {
                    ((DictationContract.IView) getAttachedView()).addMistakeError();
                }
            }
        });


    }

    @Override
    public void delMistake(final WordListBean listBean) {
        // The id is copied before the request because the success path resets the bean to -1. The
        // copy keeps the deleted id available to report to the view.
        final long mistakeId = listBean.getMistakeId();
        MistakeModel.deleteMistake(mistakeId, new DataCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                handleDeleteResult(data);
            }

            private void handleDeleteResult(String data) {
                if (isDestroyed()) {
                    return;
                }
                // -1 marks the bean as no longer holding a mistake; the view gets the id that was
                // deleted.
                listBean.setMistakeId(-1L);
                if (null != getAttachedView()) {
                    ((DictationContract.IView) getAttachedView()).delMistakeSuccess(mistakeId);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                if (null != getAttachedView()) {
                    ((DictationContract.IView) getAttachedView()).delMistakeError();
                }
            }
        });
    }


    /**
     * Loads exercises for the given word beans through the model's getExerciseByWordIds. The reply
     * is handled the same way as in the lesson-based path, with null data sent as a successful
     * null list.
     */
    @Override
    public void getExerciseByWordIds(List<WordListBean> wordListBeans, int type) {
        ((DictationContract.IModel) getModel()).getExerciseByWordIds(wordListBeans, new DataCallBack<DictationExerciseBean>() {
            @Override
            public void onSuccess(DictationExerciseBean bean) {
                handleDictationResult(bean);
            }

            private void handleDictationResult(DictationExerciseBean data) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }

                if (null == data) {
                    ((DictationContract.IView) getAttachedView()).onExerciseSuccess(null);
                    return;
                }
                ((DictationContract.IView) getAttachedView()).onExerciseSuccess(data.getListens());

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isDestroyed() || null == getAttachedView()) {
                    return;
                }
                ((DictationContract.IView) getAttachedView()).onExerciseFail(errorCode, errorMsg);
            }

        });
    }


    /**
     * Returns the settings from the DictationSettingModel; the first call creates that model.
     */
    public DictationSettingModeBean getSettingsData() {
        return getSettingsHelper().getSettingsData();
    }
}

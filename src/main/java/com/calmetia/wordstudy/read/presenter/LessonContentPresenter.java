/*
 * Serves a lesson reading screen from one LessonContentModel through five independent requests:
 * book content, poem content, vocabulary, a reading-rank record and book analysis. Every callback
 * that reports back forwards to the attached LessonContentContract view only while the presenter
 * is not destroyed and a view is attached. The rank record never reaches the view and only logs
 * its outcome. Failures of the book, poem and vocabulary requests all reach the view through
 * loadLessonDetailError.
 */
package com.calmetia.wordstudy.read.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.LessonContentContract;
import com.calmetia.wordstudy.read.model.LessonContentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class LessonContentPresenter extends BaseParentPresenter implements LessonContentContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        return createLessonContentModel();
    }

    /**
     * Each call returns a new model. createModel and createParentModel both use it, so each gets its
     * own instance.
     */
    protected LessonContentModel createLessonContentModel(){
        return new LessonContentModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createLessonContentModel();
    }

    /**
     * The book content result is delivered through loadLessonDetailSuccess, so the view receives
     * lesson content under the lesson-detail callback.
     */
    @Override
    public void getBookContent(long bookId) {

        ((LessonContentModel) getModel()).getBookContent(bookId, new DataCallBack<LessonContentBean>() {
            @Override
            public void onSuccess(LessonContentBean result) {
                dispatchLessonContent(result);
            }

            private void dispatchLessonContent(LessonContentBean result) {
                // The destroyed flag is tested before the view, so late responses after teardown
                // are dropped. Every forwarding callback in this class repeats the same pair of
                // checks.
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadLessonDetailSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadLessonDetailError(errorCode, errorMessage);
            }
        });

    }

    /**
     * Success goes to loadPoemDetailSuccess, while a failure reaches the view through
     * loadLessonDetailError. The view therefore handles poem failures in its lesson error path.
     */
    @Override
    public void getPoemContent(long poemId) {
        ((LessonContentModel) getModel()).getPoemContent(poemId, new DataCallBack<PoemsReadBean>() {

            @Override
            public void onSuccess(PoemsReadBean result) {
                dispatchPoemContent(result);
            }

            private void dispatchPoemContent(PoemsReadBean result) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadPoemDetailSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadLessonDetailError(errorCode, errorMessage);
            }
        });

    }

    /**
     * Vocabulary reaches the view through loadVocabularySuccess, and its errors again use
     * loadLessonDetailError.
     */
    @Override
    public void getVocabulary(long lessonId) {
        ((LessonContentModel) getModel()).getVocabulary(lessonId, new DataCallBack<VocabularyBean>() {

            @Override
            public void onSuccess(VocabularyBean result) {
                dispatchVocabulary(result);
            }

            private void dispatchVocabulary(VocabularyBean result) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadVocabularySuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadLessonDetailError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Neither outcome touches the view, so the callbacks make no destroyed or attached checks.
     * Success logs the result's string form and failure logs the code and message.
     */
    @Override
    public void rankReadingAdd(long bookId, int lang, long startTime) {
        ((LessonContentModel) getModel()).rankReadingAdd(bookId, lang, startTime, new DataCallBack<Object>() {

            @Override
            public void onSuccess(Object result) {
                // Concatenating with an empty string turns a null result into the text "null"
                // instead of throwing.
                LogUtil.info("LessonContentPresenter", "" + result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil.error("LessonContentPresenter", errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * A successful analysis is forwarded to loadLessonAnalysisSuccess under the same destroyed and
     * attached checks.
     */
    @Override
    public void getBookAnalysis(long lessonId) {
        ((LessonContentModel) getModel()).getBookAnalysis(lessonId, new DataCallBack<AnalysisListBean>() {

            @Override
            public void onSuccess(AnalysisListBean result) {
                dispatchAnalysis(result);
            }

            private void dispatchAnalysis(AnalysisListBean result) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonContentContract.View) getAttachedView()).loadLessonAnalysisSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }
            }
        });
    }
}

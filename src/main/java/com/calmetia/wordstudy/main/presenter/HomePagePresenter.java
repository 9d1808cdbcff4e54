/*
 * Forwards lesson-info, word-reading, learning-mode and TidoBean requests to a HomePageModel and
 * relays each asynchronous result to the attached HomePageContract.IView. Each request passes an
 * anonymous DataCallBack whose handlers first check isDestroyed(), so results that arrive after
 * the presenter is torn down are dropped. The learning-mode handlers also require an attached
 * view. Failures go to dedicated fail methods, except word reading, which reports through its
 * success method.
 */
package com.calmetia.wordstudy.main.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.main.bean.LearningModeBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.TidoBean;
import com.calmetia.wordstudy.main.contract.HomePageContract;
import com.calmetia.wordstudy.main.model.HomePageModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class HomePagePresenter extends BaseParentPresenter implements HomePageContract.IPresenter {

     private static String TAG = "HomePagePresenter";

    /**
     * Both model hooks go through createHomePageModel(), so each call builds a fresh HomePageModel and the
     * two hooks never share one instance.
     */
    @Override
    protected IBaseModel createModel() {
        return createHomePageModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createHomePageModel();
    }

    /**
     * Single factory for both model hooks. Overriding it in a subclass changes the model that
     * every request below is sent to, because each request casts getModel() to HomePageModel.
     */
    protected HomePageModel createHomePageModel() {
        return new HomePageModel();
    }

    /**
     * Sends albumId to the model. On success the list goes to getLessonInfoSuccess unchanged,
     * including a null or empty list. On error the model's code and message go to
     * getLessonInfoFail as received.
     */
    @Override
    public void getLessonInfo(long albumId){
        ((HomePageModel)getModel()).getLessonInfo(albumId, new DataCallBack<List<LessonInfoBean>>() {
            @Override
            public void onSuccess(List<LessonInfoBean> data) {
                handleLessonInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) return;
                ((HomePageContract.IView) getAttachedView()).getLessonInfoFail(code, msg);
            }

            private void handleLessonInfo(List<LessonInfoBean> list) {
                if (isDestroyed()) return;
                ((HomePageContract.IView) getAttachedView()).getLessonInfoSuccess(list);
            }
        });
    }

    /**
     * Only lessonId reaches the model: the words are fetched per lesson.
     */
    @Override
    public void getTextbookWord(int sort, long textbookId, long lessonId){
        ((HomePageModel) getModel()).getWordReadInfo(lessonId, new DataCallBack<WordReadBean>() {
            @Override
            public void onSuccess(WordReadBean data) {
                handleWordReadInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request is reported through getWordReadInfoSuccess with null. The view
                // must therefore treat a null WordReadBean as the failure case, and it never sees
                // the error code or message.
                if (isDestroyed()) return;
                ((HomePageContract.IView) getAttachedView()).getWordReadInfoSuccess(null);
            }

            private void handleWordReadInfo(WordReadBean data) {
                if (isDestroyed()) return;
                ((HomePageContract.IView) getAttachedView()).getWordReadInfoSuccess(data);
            }
        });
    }

    /**
     * Passes lessonId and sort to the model. For each reply the view gets either the bean's
     * learning modes or a failure, never both.
     */
    @Override
    public void getLeaningMode(long lessonId, int sort) {
        ((HomePageModel) getModel()).getLeaningMode(lessonId, sort, new DataCallBack<LearningModeBean>() {
            @Override
            public void onSuccess(LearningModeBean data) {
                handleLearningMode(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed() || getAttachedView() == null) return;
                ((HomePageContract.IView) getAttachedView()).onGetLeaningModeFail(code, msg);
            }

            private void handleLearningMode(LearningModeBean bean){
                if (isDestroyed() || getAttachedView() == null) return;
                // A successful reply with no bean is turned into a failure with code 7 and an
                // empty message, so the view's fail path covers both the error case and the
                // empty-reply case.
                if (bean == null){
                    ((HomePageContract.IView) getAttachedView()).onGetLeaningModeFail(7, "");
                    return;
                }
                ((HomePageContract.IView) getAttachedView()).onGetLeaningModeSuccess(bean.getLearningModes());
            }
        });
    }

    /**
     * Asks the model for the TidoBean. Only a non-null result reaches the view, through
     * onGetTidoBeanSuccss.
     */
    @Override
    public void getMyTidoBean() {
        ((HomePageModel) getModel()).getMyTidobean(new DataCallBack<TidoBean>() {
            @Override
            public void onSuccess(TidoBean bean) {
                handleTidoBean(bean);
            }

            @Override
            public void onError(int code, String msg) {

            }
            private void handleTidoBean(TidoBean bean) {
                if (isDestroyed()) return;
                if (bean != null) {
                    ((HomePageContract.IView) getAttachedView()).onGetTidoBeanSuccss(bean);
                }
            }
        });
    }
}

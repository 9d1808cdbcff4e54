/*
 * Loads one lesson's detail through EBookModel and reports the outcome to the attached
 * EBookContract view. The base presenter asks for two models, and createEBookModel builds both.
 * Results that arrive after the presenter is destroyed, or while no view is attached, are dropped.
 */
package com.calmetia.wordstudy.read.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.EBookContract;
import com.calmetia.wordstudy.read.model.EBookModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 电子书
 */

public class EBookPresenter extends BaseParentPresenter implements EBookContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        return createEBookModel();
    }

    /**
     * Each call returns a new model. createModel and createParentModel both use it, so each gets its
     * own instance.
     */
    protected EBookModel createEBookModel(){
        return new EBookModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createEBookModel();
    }


    /**
     * The cast relies on getModel returning the EBookModel built by createModel. The lesson id is
     * handed to the model unchanged, and the callback fires once the model finishes.
     */
    @Override
    public void getLessonDetail(long lessonId) {

        ((EBookModel) getModel()).getLessonDetail(lessonId, new DataCallBack<LessonDetailBean>() {
            @Override
            public void onSuccess(LessonDetailBean result) {
                dispatchLessonDetail(result);
            }

            private void dispatchLessonDetail(LessonDetailBean result) {
                // Tested first so that a response arriving after teardown never touches the view.
                // The null-view check then covers a presenter that is still alive but detached.
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((EBookContract.View) getAttachedView()).loadLessonDetailSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((EBookContract.View) getAttachedView()).loadLessonDetailError(errorCode, errorMessage);
            }
        });

    }
}

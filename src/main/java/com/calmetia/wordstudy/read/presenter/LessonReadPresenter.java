/*
 * Fetches lesson detail through LessonReadModel and forwards success or failure to the attached
 * LessonReadContract view. createModel and createParentModel both take their models from
 * createLessonReadModel. Responses are dropped when the presenter is already destroyed or has no
 * attached view, which keeps late callbacks away from a screen that has been torn down.
 */
package com.calmetia.wordstudy.read.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.LessonReadContract;
import com.calmetia.wordstudy.read.model.LessonReadModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class LessonReadPresenter extends BaseParentPresenter implements LessonReadContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        return createLessonReadModel();
    }

    /**
     * Each call returns a new model. createModel and createParentModel both use it, so each gets its
     * own instance.
     */
    protected LessonReadModel createLessonReadModel(){
        return new LessonReadModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createLessonReadModel();
    }

    /**
     * The parameter is passed unchanged to the model's getLessonDetail. The cast relies on
     * getModel returning the LessonReadModel that createModel built.
     */
    @Override
    public void getLessonDetail(long bookId) {

        ((LessonReadModel) getModel()).getLessonDetail(bookId, new DataCallBack<LessonDetailBean>() {
            @Override
            public void onSuccess(LessonDetailBean result) {
                dispatchLessonDetail(result);
            }

            private void dispatchLessonDetail(LessonDetailBean result) {
                // Both guards run before the view cast, so a destroyed or detached presenter never
                // casts or calls a view.
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonReadContract.View) getAttachedView()).loadLessonDetailSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((LessonReadContract.View) getAttachedView()).loadLessonDetailError(errorCode, errorMessage);
            }
        });

    }

}

/*
 * Loads poem reading content through PoemsReaderModel and reports it to the attached
 * PoemsReaderContract view via onLoadDataSuccess or onLoadDataError. createPoemsReaderModel serves
 * both model factory hooks of the base presenter. A result is forwarded only while the presenter
 * is alive and a view is attached.
 */
package com.calmetia.wordstudy.read.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.contract.PoemsReaderContract;
import com.calmetia.wordstudy.read.model.PoemsReaderModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class PoemsReaderPresenter extends BaseParentPresenter implements PoemsReaderContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        return createPoemsReaderModel();
    }

    /**
     * Each call returns a new model. createModel and createParentModel both use it, so each gets its
     * own instance.
     */
    protected PoemsReaderModel createPoemsReaderModel(){
        return new PoemsReaderModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createPoemsReaderModel();
    }


    /**
     * The cast relies on getModel returning the PoemsReaderModel built by createModel. The lesson
     * id is handed to the model unchanged.
     */
    @Override
    public void getBookContent(long lessonId) {

        ((PoemsReaderModel) getModel()).getBookContent(lessonId, new DataCallBack<PoemsReadBean>() {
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

                ((PoemsReaderContract.View) getAttachedView()).onLoadDataSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors pass the same guards as success, so a failure that arrives after teardown
                // is dropped without reaching the view.
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((PoemsReaderContract.View) getAttachedView()).onLoadDataError(errorCode, errorMessage);
            }
        });

    }

}

/*
 * Runs a vocabulary screen with two requests on one VocabularyModel: the vocabulary list for a
 * book and the detail of a single idiom. Each request has its own success and error callbacks on
 * the VocabularyContract view, so the two results never share a path. Before forwarding, every
 * callback checks that the presenter is not destroyed and still has an attached view, and drops
 * the result otherwise.
 */
package com.calmetia.wordstudy.read.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.contract.VocabularyContract;
import com.calmetia.wordstudy.read.model.VocabularyModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 词汇
 */

public class VocabularyPresenter extends BaseParentPresenter implements VocabularyContract.Presenter {

    @Override
    protected IBaseModel createModel() {
        return createVocabularyModel();
    }

    /**
     * Each call returns a new model. createModel and createParentModel both use it, so each gets its
     * own instance.
     */
    protected VocabularyModel createVocabularyModel(){
        return new VocabularyModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createVocabularyModel();
    }

    /**
     * The model comes from getModel and is cast, which relies on createModel having produced a
     * VocabularyModel. The book id goes to the model unchanged.
     */
    @Override
    public void getVocabulary(long bookId) {

        ((VocabularyModel) getModel()).getVocabulary(bookId, new DataCallBack<VocabularyBean>() {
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

                ((VocabularyContract.View) getAttachedView()).loadVocabularySuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((VocabularyContract.View) getAttachedView()).loadVocabularyError(errorCode, errorMessage);
            }
        });

    }

    /**
     * Independent of getVocabulary: the presenter keeps no shared state between the two requests,
     * so both can be outstanding, and their results arrive separately at loadIdiomSuccess or
     * loadIdiomError.
     */
    @Override
    public void getIdiomInfo(long id) {
        ((VocabularyModel) getModel()).getIdiomInfo(id, new DataCallBack<IdiomBean>() {
            @Override
            public void onSuccess(IdiomBean result) {
                dispatchIdiom(result);
            }

            private void dispatchIdiom(IdiomBean result) {
                // Follows the same guard order as the vocabulary callbacks: the destroyed check
                // runs before the view lookup.
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((VocabularyContract.View) getAttachedView()).loadIdiomSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() == null) {
                    return;
                }

                ((VocabularyContract.View) getAttachedView()).loadIdiomError(errorCode, errorMessage);
            }
        });
    }
}

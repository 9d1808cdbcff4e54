/*
 * Presenter that loads letter details, word details and textbook word lists through
 * WordReadDetailModel and forwards each result to the attached WordReadDetailContract view. The
 * detail request picks its model call by displayItemId, while the word-list overloads take one
 * unit or a list of units and share the same result handling. Every callback checks isDestroyed
 * first, so the view is not called after teardown. A word-list failure is reported as
 * getWordListSuccess(null), so the view tells failure from success by the null bean.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordReadDetailContract;
import com.calmetia.wordstudy.specialexercise.studyworddetail.model.WordReadDetailModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class WordReadDetailPresenter extends BaseParentPresenter implements WordReadDetailContract.IPresenter {
    private final String tag = "WordReadDetailPresenter";

    /**
     * This and createParentModel each build a separate new model through createWordReadDetailModel; nothing is
     * cached here.
     */
    @Override
    protected IBaseModel createModel() {
        return createWordReadDetailModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createWordReadDetailModel();
    }

    /**
     * Shared factory for both model hooks; a subclass can override it to substitute its own model.
     */
    protected WordReadDetailModel createWordReadDetailModel() {

        return new WordReadDetailModel();
    }

    /**
     * Type 2 loads letter details, any other type loads word details.
     */
    @Override
    public void getWordDetailInfo(final long id,int displayItemId) {
        // Example: displayItemId 2 calls getLetterDetailInfo and the view receives a LetterBean
        // through getLetterDetailInfoSuccess; 1 or 5 calls getWordDetailInfo instead.
        if(displayItemId == 2){
            ((WordReadDetailContract.IModel) getModel()).getLetterDetailInfo(id, new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The cast assumes the model delivers a LetterBean for this request.
                    LetterBean pageBean = (LetterBean) o;
                    handleLetterDetail(pageBean);
                }
                public void handleLetterDetail(LetterBean bean) {
                    if (isDestroyed()) {
                        return;
                    }
                    ((WordReadDetailContract.IView) getAttachedView()).getLetterDetailInfoSuccess(bean);
                }
                @Override
                public void onError(int errorid, String errorMsg) {
                    if (isDestroyed()) {
                        return;
                    }
                    ((WordReadDetailContract.IView) getAttachedView()).getWordDetailInfoFail(errorid, errorMsg);
                }
            });

        }else {
            ((WordReadDetailContract.IModel) getModel()).getWordDetailInfo(id, new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The cast assumes the model delivers a WordDetailBean for word details.
                    WordDetailBean pageBean = (WordDetailBean) o;
                    handleWordDetail(pageBean);
                }
                public void handleWordDetail(WordDetailBean bean) {
                    if (isDestroyed()) {
                        return;
                    }
                    ((WordReadDetailContract.IView) getAttachedView()).getWordDetailInfoSuccess(bean);
                }
                @Override
                public void onError(int errorid, String errorMsg) {
                    if (isDestroyed()) {
                        return;
                    }
                    ((WordReadDetailContract.IView) getAttachedView()).getWordDetailInfoFail(errorid, errorMsg);
                }
            });
        }


    }

    /**
     * Single-unit overload; unitId goes straight to the model and the callbacks match the list
     * overload.
     */
    @Override
    public void getTextbookWord(long unitId) {
        ((WordReadDetailContract.IModel) getModel()).getWordListInfo(unitId, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes a WordReadBean payload; any other type throws
                // ClassCastException.
                WordReadBean pageBean = (WordReadBean) o;
                handleWordList(pageBean);
            }
            public void handleWordList(WordReadBean bean) {
                if (isDestroyed()) {
                    return;
                }
                ((WordReadDetailContract.IView) getAttachedView()).getWordListSuccess(bean);
            }
            @Override
            public void onError(int errorid, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((WordReadDetailContract.IView) getAttachedView()).getWordListSuccess(null);
            }
        });
    }

    /**
     * Multi-unit overload; the id list is passed unchanged to the model's list variant and the
     * result is handled exactly like the single-unit case.
     */
    @Override
    public void getTextbookWord(List<Long> unitIds) {
        ((WordReadDetailContract.IModel) getModel()).getWordListInfo(unitIds, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                WordReadBean pageBean = (WordReadBean) o;
                handleWordList(pageBean);
            }
            public void handleWordList(WordReadBean bean) {
                if (isDestroyed()) {
                    return;
                }
                ((WordReadDetailContract.IView) getAttachedView()).getWordListSuccess(bean);
            }
            @Override
            public void onError(int errorid, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                ((WordReadDetailContract.IView) getAttachedView()).getWordListSuccess(null);
            }
        });
    }
}

/*
 * Presenter that requests the special-exercise word list by answer and unit and passes the
 * resulting PolyPhoneInfoBean, or the error, to the attached SpecialDetailContract view. Its
 * models come from WordReadDetailModel, and each callback drops its result once the presenter is
 * destroyed.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.SpecialDetailContract;
import com.calmetia.wordstudy.specialexercise.studyworddetail.contract.WordReadDetailContract;
import com.calmetia.wordstudy.specialexercise.studyworddetail.model.WordReadDetailModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class SpecialDetailPresenter extends BaseParentPresenter implements SpecialDetailContract.IPresenter {
    private final String tag = "WordReadDetailPresenter";

    /**
     * This and createParentModel each build a separate new model through createDetailModel.
     */
    @Override
    protected IBaseModel createModel() {
        return createDetailModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createDetailModel();
    }

    /**
     * Shared factory for both model hooks; being protected, a subclass can override it to supply a
     * different WordReadDetailModel.
     */
    protected WordReadDetailModel createDetailModel() {

        return new WordReadDetailModel();
    }

    @Override
    public void getTextbookWord(long answerId, long unitId) {
        ((WordReadDetailContract.IModel) getModel()).getSpecailWordListInfo(answerId,unitId, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes the success payload is a PolyPhoneInfoBean; any other type
                // throws ClassCastException.
                PolyPhoneInfoBean pageBean = (PolyPhoneInfoBean) o;
                handlePolyPhoneInfo(pageBean);
            }
            public void handlePolyPhoneInfo(PolyPhoneInfoBean bean) {
                // Once the presenter is destroyed the result is dropped, so the view is not called
                // after teardown.
                if (isDestroyed()) {
                    return;
                }
                ((SpecialDetailContract.IView) getAttachedView()).getWordDetailInfoSuccess(bean);
            }
            @Override
            public void onError(int errorid, String errorMsg) {
                // The same destroy guard applies to errors; errorid and errorMsg reach the view
                // unchanged.
                if (isDestroyed()) {
                    return;
                }
                ((SpecialDetailContract.IView) getAttachedView()).getWordDetailInfoFail(errorid, errorMsg);
            }
        });
    }
}

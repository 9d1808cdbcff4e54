/*
 * Provides the presenter for the dictation start screen, whose own work is only supplying a
 * HearWriteModel. createModel and createParentModel each call createHearWriteModel, so each
 * receives a separate new instance.
 */
package com.calmetia.wordstudy.specialexercise.dictation.presenter;

import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.specialexercise.dictation.model.HearWriteModel;
import com.calmetia.wordstudy.specialexercise.dictation.contract.HearWriteContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 听写 Presenter层
 */
public class HearWritePresenter extends BaseParentPresenter implements HearWriteContract.IPresenter {


    @Override
    protected IBaseModel createModel() {
        return createHearWriteModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createHearWriteModel();
    }

    /**
     * 实例化 Model
     */
    protected HearWriteContract.IModel createHearWriteModel() {
        return new HearWriteModel();
    }

}

/*
 * Declares an empty contract for an answer-details screen; its model, view and presenter add no
 * methods to the base interfaces they extend.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface AnswerDetailsContract {


    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {
    }

    interface Presenter extends IBaseParentPresenter {
    }
}

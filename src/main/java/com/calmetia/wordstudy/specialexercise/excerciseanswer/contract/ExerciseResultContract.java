/*
 * Declares a contract whose model, view and presenter interfaces only extend the shared base
 * interfaces and add no methods of their own.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ExerciseResultContract {


    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

    }

    interface Presenter extends IBaseParentPresenter {

    }
}

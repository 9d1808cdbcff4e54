/*
 * Declares the contract for a result screen's synchronize request: the presenter's
 * addSynchronizeExercise call is answered on the view by addSynchronizeExerciseSuccess with the
 * returned bean, or addSynchronizeExerciseFail with an error code and message.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.contract;

import com.calmetia.wordstudy.exercise.bean.report.ReportSynchronizeBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ACExerciseResultContract {


    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {
        void addSynchronizeExerciseSuccess(ReportSynchronizeBean synchronizeBean);

        void addSynchronizeExerciseFail(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void addSynchronizeExercise(long contentId, int studyPlanCategoryType);
    }
}

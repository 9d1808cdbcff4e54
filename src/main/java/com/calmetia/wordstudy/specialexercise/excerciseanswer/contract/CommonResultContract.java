/*
 * Declares the contract for submitting an exercise report: the presenter's addExerciseReport call
 * is answered on the view by addExerciseReportSuccess with the returned report, or
 * addExerciseReportFail with an error code and message.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.contract;

import com.calmetia.wordstudy.exercise.bean.report.ReportExerciseBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface CommonResultContract {


    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

        void addExerciseReportSuccess(ReportExerciseBean report);

        void addExerciseReportFail(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void addExerciseReport(long reportId, int isFinished);
    }
}

/*
 * Declares the model, view and presenter roles for reporting a finished racking round: the
 * presenter's addWordSpeedReport takes a lesson id, a cost time and the elapsed milliseconds, and
 * the view receives an AddWordSpeedBean on success or a code and message on failure.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.calmetia.wordstudy.exercise.activities.bean.AddWordSpeedBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ActRackingEndContract {
    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

        void addWordSpeedReportSuccess(AddWordSpeedBean data);

        void addWordSpeedReportFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void addWordSpeedReport(long lessonId, int costTime, long usedMs);
    }
}

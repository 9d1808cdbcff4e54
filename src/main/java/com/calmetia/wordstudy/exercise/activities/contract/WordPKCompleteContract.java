/*
 * Declares the roles for submitting a finished PK match: the presenter's addPKReport takes an
 * AddPkReportBean, and the view receives an AddPKResultBean on success or a code and message on
 * failure; the model adds nothing to its base interface.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.calmetia.wordstudy.exercise.activities.bean.AddPKResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPkReportBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface WordPKCompleteContract {
    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

        void addPKReportSuccess(AddPKResultBean data);

        void addPKReportFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void addPKReport(AddPkReportBean data);
    }
}

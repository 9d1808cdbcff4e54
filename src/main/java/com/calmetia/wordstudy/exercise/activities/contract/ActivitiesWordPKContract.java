/*
 * Declares the roles for preparing a PK match: the model exposes two synchronous loaders, one for
 * the PK content and one for the robot data, and the view's single success callback takes both
 * beans at once, so both results are handed over together.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ActivitiesWordPKContract {
    interface Model extends IBaseParentModel {

        ActPKContentBean loadPKContent();

        ActPKRobotBean loadPkRobotData();
    }

    interface View extends IBaseParentView {

        void loadPkDataSuccess(ActPKContentBean actPKContentBean, ActPKRobotBean robotBean);

        void loadPkDataFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void loadPKData();
    }
}

/*
 * Declares the roles for loading racking data: the presenter's no-argument loadLiteracy drives the
 * model's asynchronous loadLiteracy, and the DataCallBack result reaches the view as an
 * ActRackingBean on success or as a code and message on failure.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.activities.bean.ActRackingBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface ActivitiesRackingContract {
    interface Model extends IBaseParentModel {

        void loadLiteracy(DataCallBack<ActRackingBean> callBack);
    }

    interface View extends IBaseParentView {

        void loadLiteracySuccess(ActRackingBean data);

        void loadLiteracyFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void loadLiteracy();
    }
}

/*
 * Declares the roles for loading rush data: the model's loadActRushResult returns an
 * ActRushResultBean synchronously, and the presenter's loadActRushData ends with the view
 * receiving a list of ActWordRushBean together with that result bean, or a code and message.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.calmetia.wordstudy.exercise.activities.bean.ActRushResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface ActivitiesRushContract {
    interface Model extends IBaseParentModel {

        ActRushResultBean loadActRushResult();
    }

    interface View extends IBaseParentView {

        void loadActRushDataSuccess(List<ActWordRushBean> data,ActRushResultBean resultBean);

        void loadActRushDataFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void loadActRushData();
    }
}

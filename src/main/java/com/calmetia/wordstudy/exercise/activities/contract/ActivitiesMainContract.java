/*
 * Declares the roles for loading the activities main screen. The model's loadActivitiesMainData
 * returns an ActMainResultBean directly rather than through a callback. The view's success
 * callback receives both a list of ActivitiesMainBean items and that result bean, or a code and
 * message on failure.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import com.calmetia.wordstudy.exercise.activities.bean.ActMainResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActivitiesMainBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface ActivitiesMainContract {
    interface Model extends IBaseParentModel {

        ActMainResultBean loadActivitiesMainData();
    }

    interface View extends IBaseParentView {

        void loadActivitiesMainSuccess(List<ActivitiesMainBean> data,ActMainResultBean resultBean);

        void loadActivitiesMainFail(int code, String msg);
    }

    interface Presenter extends IBaseParentPresenter {

        void loadActivitiesMainData();
    }
}

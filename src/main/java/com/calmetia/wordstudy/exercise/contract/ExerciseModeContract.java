/*
 * Declares the interfaces for fetching the last practice of a lesson, filtered by a list of
 * integer types. IModel delivers a LastPractiseBean through a DataCallBack, and IPresenter takes
 * the same arguments without the callback.
 */
package com.calmetia.wordstudy.exercise.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.bean.LastPractiseBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface ExerciseModeContract {

    interface IModel extends IBaseParentModel {

        /**
         * 获取上一次练习
         */
        void getLastPractise(long lesson_id,List<Integer>types,DataCallBack<LastPractiseBean> callBack);
    }

    interface IPresenter extends IBaseParentPresenter {

        /**
         * 获取上一次练习
         */
        void getLastPractise(long lesson_id,List<Integer>types);
    }


    /**
     * Declares only a success method, so this interface gives a failed load no path to the view.
     */
    interface IView extends IBaseParentView {
        /**
         * 加载上一次练习 数据成功
         */
        void loadLastSuccess(LastPractiseBean lastPractiseBean);
    }
}

package com.calmetia.wordstudy.exercise.afterclass.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSContentBean;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * Joins the Model, Presenter and View for the special exercise list and its question data.
 */
public interface ACSpecialExerciseContract {

    /**
     * Results come back through DataCallBack rather than a return value, so loading does not block
     * the caller.
     */
    interface Model extends IBaseParentModel{
        /** 获取课后练-专项练习列表 */
        void loadACSpecialContent(long pageId,DataCallBack<ACSContentBean> callBack);
    }

    interface Presenter extends IBaseParentPresenter{
        /**
         * 获取课后练-专项练习列表
         * @param pageId 专项课分类Id
         */
        void loadACSpecialContent(long pageId);
        /**
         * 获取某题型的题目数据
         * @param type 题型
         * @param id 练习id
         */
        void loadACSExercise(int type,long id);
    }

    /**
     * Each of the two loads has its own Success and Fail callback on the View: ACSContentBean for
     * the list and ExerciseData for the questions.
     */
    interface View extends IBaseParentView{
        /**
         * 获取课后练-专项练习列表
         * @param bean
         */
        void loadACSpecialContentSuccess(ACSContentBean bean);

        /**
         *获取课后练-专项练习列表 错误回调
         * @param code
         * @param msg
         */
        void loadACSpecialContentFail(int code,String msg);

        /**
         * 获取课后练-专项练习列表 题目成功回调
         * @param bean
         */
        void loadACSExerciseSuccess(ExerciseData bean);

        /**
         * 获取课后练-专项练习列表 题目失败回调
         * @param code
         * @param msg
         */
        void loadACSExerciseFail(int code,String msg);
    }
}

/*
 * Collects the model, presenter and view interfaces for loading exercises and recording mistaken
 * words. An exercise is requested either by lesson id and exercise type or from a list of
 * WordRequestBean. IModel returns both kinds as ExerciseData through a DataCallBack. IView
 * receives a list of ExerciseItem on success, or a code and message on failure. Adding and
 * deleting a mistake and reporting a pronunciation trap appear only on IPresenter, with their
 * results coming back through paired IView methods.
 */
package com.calmetia.wordstudy.exercise.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.dictation.bean.WordRequestBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

/**
 * 练习回调
 */
public class ExerciseContract {

    /**
     * Both methods share the same callback type, so the caller handles a lesson-based and a
     * word-based exercise the same way.
     */
    public interface IModel extends IBaseParentModel {
        /**
         * 获取练习
         */
        void getExercise(long lessonId, int exerciseType, DataCallBack<ExerciseData> callBack);

        /**
         * 根据单词生成题目
         */
        void getExerciseByWords(List<WordRequestBean> ids, int exerciseType, DataCallBack<ExerciseData> callBack);


    }

    /**
     * getExercise here takes a learnMoudle argument that IModel.getExercise has no parameter for.
     */
    public interface IPresenter extends IBaseParentPresenter {

        /**
         * 获取练习
         */
        void getExercise(long lessonId, int exerciseType, int learnMoudle);

        /**
         * 采集错词
         */
        void addMistake(WordListBean wordBean);

        /**
         * 删除错词
         */
        void delMistake(WordListBean wordBean);

        /**
         * 练习题目
         */
        void getExerciseByWords(List<WordRequestBean> wordBeans, int type);

        /**
         * 发音陷阱 上报
         */
        void addWordReport(long lessonId, long wordId, int type);
    }


    public interface IView extends IBaseParentView {
        //加载练习数据失败
        void onExerciseFail(int code,String msg);

        /**
         * 加载练习数据成功
         */
        void onExerciseSuccess(List<ExerciseItem> exerciseItems);

        /**
         * 采集错词
         */
        void addMistakeSuccess(WordListBean bean);
        /**
         * Takes no arguments, so the view learns neither which word failed nor why.
         */
        void addMistakeError();
        /**删除错词
         */
        void delMistakeSuccess(long mistakeId);

        /**
         * delMistakeSuccess receives a mistake id rather than the WordListBean passed to
         * delMistake, and this error method receives nothing.
         */
        void delMistakeError();

        /**
         * 发音陷阱 上报成功
         */
        void addWordReportSuccess(AddWordRushBean addWordRushBean);

        /**
         * 发音陷阱 上报失败
         */
        void addWordReportFail(int code,String msg);

    }
}

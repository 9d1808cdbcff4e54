/*
 * Declares a single model interface for reporting progress on a page: card words, exercises and
 * read-along score sync. Each method takes a page id and a count and answers through a
 * DataCallBack typed to its own report bean.
 */
package com.calmetia.wordstudy.exercise.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.bean.report.ReportCardWordBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportExerciseBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportSynchronizeBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;

/**
 * 练习记录成绩相关
 */
public interface ExerciseReportContract {
    /**
     * No presenter or view interface is paired with this model here.
     */
    interface Model extends IBaseParentModel {
        /**
         * 上报卡片记录
         */
        void addCardWordReport(long pageId, int wordNum, DataCallBack<ReportCardWordBean> callBack);
        /**
         * 上报练习题记录
         */
        void addExerciseReport(long pageId, int exerciseNum, DataCallBack<ReportExerciseBean> callBack);

        /**
         * 跟读评分同步
         */
        void addSynchronizeExercise(long pageId, int wordNum, DataCallBack<ReportSynchronizeBean> callBack);
    }
}

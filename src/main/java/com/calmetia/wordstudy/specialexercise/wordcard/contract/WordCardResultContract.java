/*
 * Declares the model, view and presenter roles of the card result page: saving words to the
 * mistake book and uploading a card report. The model's addMistake answers through a DataCallBack
 * of Long, the same type the view's onAddMistakeSuccess receives as reportId, and failures reach
 * the view as an error code and message.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.exercise.bean.report.ReportCardWordBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

/**
 * 卡片结果页
 */

public interface WordCardResultContract {

    interface IModel extends IBaseParentModel{


        void addMistake(long taskId, List<WordListBean> params, DataCallBack<Long> dataCallBack);

    }

    interface IView extends IBaseParentView{

        /**
         * 添加易记错题本
         */
        void onAddMistakeSuccess(long reportId);

        /**
         * 添加易记错题本失败
         */
        void onAddMistakeFaild(int errCode, String msg);

        /**
         * Report upload has no model method in this contract; only its view outcomes are declared
         * here.
         */
        void addCardWordReportSuccess(ReportCardWordBean bean);

        void addCardWordReportFail(int errCode, String msg);

    }

    interface IPresenter extends IBaseParentPresenter{

        /**
         * 添加易记错题本
         */
        void addMistake(long taskId, List<WordListBean> wordList);

        /**
         * 上传闪卡结果页数据
         */
        void addCardWordReport(long word, int num);
    }
}

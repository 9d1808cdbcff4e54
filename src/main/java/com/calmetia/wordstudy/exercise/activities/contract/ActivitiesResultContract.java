/*
 * Declares only a model, with three report calls that each deliver their result asynchronously
 * through a DataCallBack: a word rush report keyed by textbook and lesson id with a score, a PK
 * report built from an AddPkReportBean, and a word speed report carrying a limit, a score and a
 * time.
 */
package com.calmetia.wordstudy.exercise.activities.contract;

import android.support.annotation.NonNull;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.activities.bean.AddPKResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddPkReportBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordRushBean;
import com.calmetia.wordstudy.exercise.activities.bean.AddWordSpeedBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;

public interface ActivitiesResultContract {
    interface Model extends IBaseParentModel {

        void addWordReport(long textbookId,long lessonId, int score, DataCallBack<AddWordRushBean> callBack);

        void addWordPKReport(@NonNull AddPkReportBean data, DataCallBack<AddPKResultBean> addPKReportBeanDataCallBack);

        void addWordSpeedReport(long limit, int score, long time, DataCallBack<AddWordSpeedBean> addWordSpeedBeanDataCallBack);
    }
}

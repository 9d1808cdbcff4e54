/*
 * Declares the model side of the contract: a model extending IBaseParentModel that loads the
 * exercises for a lesson id and delivers them as ExerciseData through a DataCallBack.
 */
package com.calmetia.wordstudy.exercise.synchro.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;

/**
 *  Description: [   巩固 start contract]
 */
public interface SyncExerciseStartContract
{
    interface Model extends IBaseParentModel
    {

        /**
         * 获取巩固题目
         * @param lessonId
         * @param callBack
         */
        void loadSyncExercise(long lessonId, DataCallBack<ExerciseData> callBack);
    }

}

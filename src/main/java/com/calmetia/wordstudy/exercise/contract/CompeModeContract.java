/*
 * Declares the model, presenter and view interfaces for opening a box and loading a lesson
 * challenge rank. IPresenter takes only the request arguments. IModel takes the same arguments
 * plus a DataCallBack typed to the result bean. IView has a success and an error method for each
 * request. The methods pair up by name across the three interfaces.
 */
package com.calmetia.wordstudy.exercise.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.bean.BoxBean;
import com.calmetia.wordstudy.exercise.bean.CompeRankBean;
import com.calmetia.wordstudy.exercise.constant.ExerciseConsts.BoxType;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface CompeModeContract {
    interface IModel extends IBaseParentModel {

        /**
         * 开宝箱
         */
        void openBox(@BoxType final int type,DataCallBack<BoxBean> callBack);
        /**
         * 竞速
         */
        void getLessonChallengeRank(long lessonId,DataCallBack<CompeRankBean> callBack);
    }

    interface IPresenter extends IBaseParentPresenter {

        /**
         * Here the type is checked against BoxType, but the type that IView receives back is a
         * plain int with no such check.
         */
        void openBox(@BoxType final int type);

        void getLessonChallengeRank(long lessonId);

    }

    interface IView extends IBaseParentView {

        /**
         * Both results carry the box type, so the view can tell a SAMILL result from a BIG one.
         */
        void openBoxSuccess(int type,BoxBean boxBean);
        void openBoxError( int type,int code);


        void loadLessonChallengeRankSuccess(CompeRankBean competitionBean);
        void loadLessonChallengeRankError( int code);
    }
}

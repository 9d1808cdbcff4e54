/*
 * Declares the contract for choosing a lesson. The presenter takes a textbook id through
 * getExpandLessonInfoList. The view hears back through either getExpandLessonInfoListSuccess, with
 * grouped lesson data, or getLessonWordFail, with an error code and message. The model adds
 * nothing beyond its base interface.
 */
package com.calmetia.wordstudy.specialexercise.selectword.contract;

import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface SelectLessonContract {

    interface View extends IBaseParentView {

        /**
         * 获单元数据成功
         *
         * @param expandList
         */
        void getExpandLessonInfoListSuccess(List<ExpandGroupBean> expandList);

        /**
         * 获单元数据失败
         *
         * @param errorCode
         * @param errorMsg
         */
        void getLessonWordFail(int errorCode, String errorMsg);

    }

    interface Model extends IBaseParentModel {

    }

    interface Presenter extends IBaseParentPresenter {

        /**
         * 获单元数据
         *
         * @param textBookId
         */
        void getExpandLessonInfoList(long textBookId);
    }

}

/*
 * Declares the view and presenter sides for loading a special word-detail list by book and lesson
 * id. The view then gets either a PolyPhoneInfoBean or an error code and message.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.contract;

import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface SpecialDetailContract {


    interface IView extends IBaseParentView {

        void getWordDetailInfoSuccess(PolyPhoneInfoBean bean);

        void getWordDetailInfoFail(int errCode, String errMsg);

    }


    interface IPresenter extends IBaseParentPresenter {

        /**
         * 根据课本 id 与课文id 获取单词列表
         *
         * @param lessonId 课文 id
         */
        void getTextbookWord(long bookId, long lessonId);

    }


}

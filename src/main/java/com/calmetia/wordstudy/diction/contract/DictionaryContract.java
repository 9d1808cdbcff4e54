/*
 * Groups the model, view and presenter interfaces for a word detail screen. The presenter takes a
 * word id to fetch the word's details or to delete its mistake entry, and the view receives either
 * the success or the error callback for each request.
 */
package com.calmetia.wordstudy.diction.contract;

import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface DictionaryContract {

    interface Model extends IBaseParentModel {

    }

    interface View extends IBaseParentView {

        void loadWordDetailSuccess(WordBean bean);
        void loadWordDetailError(int errorCode,String errorMsg);

        void delMistakeSuccess(long wordId);
        void delMistakeError();
    }

    interface Presenter extends IBaseParentPresenter {

        void getWordDetail(long wordId);

        void delMistake(long wordId);
    }
}

/*
 * Declares the model, view and presenter roles for word reading details: fetching one word by id
 * and a word list by several ids. Model results arrive through DataCallBack as WordBean or
 * WordReadBean, matching the view's success methods; only the single-word fetch has a failure
 * method in the view.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

/**
 * 单词朗读详情的Contract
 */

public interface WordReadDetailContract {

    interface IModel extends IBaseParentModel{

        void getWordDetailInfo(long id, DataCallBack<WordBean> dataCallBack);
        void getWordListInfo(List<Long> resourceId, DataCallBack<WordReadBean> dataCallBack);

    }

    interface IView extends IBaseParentView{

        void getWordDetailInfoSuccess(WordBean wordBean);

        void getWordDetailInfoFail(int errorCode, String msg);

        void getWordListSuccess(WordReadBean wordBean);
    }

    interface IPresenter extends IBaseParentPresenter{

        void getWordDetailInfo(long wordId);
        void getTextbookWord(List<Long> taskIds);

    }


}

/*
 * Declares the model, view and presenter sides of reading word details. The presenter asks the
 * model for a word list, a letter's details, a single word's details or a special word list, and
 * the model answers through DataCallBack. Results reach the view through its success methods or
 * getWordDetailInfoFail.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.LetterBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.PolyPhoneInfoBean;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordDetailBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface WordReadDetailContract {


    interface IModel extends IBaseParentModel {


        /**
         * Two overloads load a WordReadBean: this one by lesson id, the next by an explicit list
         * of ids.
         */
        void getWordListInfo(long lessonId, DataCallBack<WordReadBean> callBack);

        void getWordListInfo(List<Long> ids, DataCallBack<WordReadBean> callBack);

        /**
         * 获取课本中字母的信息
         *
         * @param letterId 字母id
         * @param callBack 字母的回调
         */
        void getLetterDetailInfo(long letterId, DataCallBack<LetterBean> callBack);

        void getWordDetailInfo(long wordId, DataCallBack<WordDetailBean> callBack);

        /**
         * Uses the same callback style as the others, but is keyed by both book and lesson and
         * yields a PolyPhoneInfoBean.
         */
        void getSpecailWordListInfo(long bookId, long lessonId, DataCallBack<PolyPhoneInfoBean> callback);

    }

    interface IView extends IBaseParentView {

        void getWordListSuccess(WordReadBean dataBean);

        void getLetterDetailInfoSuccess(LetterBean letterBean);

        void getWordDetailInfoSuccess(WordDetailBean bean);

        void getWordDetailInfoFail(int errCode, String errMsg);


    }


    interface IPresenter extends IBaseParentPresenter {

        /**
         * 根据课本 id 获取单词列表
         */
        void getTextbookWord(long bookId);

        /**
         * Overload of getTextbookWord that takes a list of ids instead of a single book id.
         */
        void getTextbookWord(List<Long> ids);

        /**
         * 获取单词详情信息
         *
         * @param wordId 单词Id
         * @param type 读还是回忆单词
         */
        void getWordDetailInfo(long wordId,int type);


    }


}

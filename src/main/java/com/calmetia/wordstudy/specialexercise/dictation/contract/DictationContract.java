/*
 * Declares the view, presenter and model roles for the dictation exercise. The presenter's lookups
 * take either selected words, or lesson ids with a try limit and ignored word ids, plus an
 * exerciseMode. The matching model methods drop exerciseMode and reply through a DataCallBack
 * holding a DictationExerciseBean. The view receives either the listen list or a fail code and
 * message, and separate success and error callbacks for adding or deleting a mistake-book entry.
 */
package com.calmetia.wordstudy.specialexercise.dictation.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationExerciseBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.ArrayList;
import java.util.List;

public class DictationContract {
    public interface IPresenter extends IBaseParentPresenter {
        void getExerciseByWordIds(List<WordListBean> selectedBeanList, int exerciseMode);

        /**
         * Unlike IModel.getExercise, this method also takes exerciseMode, and the model signature
         * has no parameter for it.
         */
        void getExercise(List<Long> lessonIds, int tryLimit, int exerciseMode, ArrayList<Integer> ignoreWords);

        /**
         * 加入错题本
         *
         * @param data
         */
        void addMistake(WordListBean data);

        /**
         * 删除错题本
         *
         * @param data
         */
        void delMistake(WordListBean data);
    }


    public interface IView extends IBaseParentView {

        void onExerciseSuccess(List<DictationListenItemBean> data);

        void onExerciseFail(int code, String msg);

        void addMistakeSuccess(WordListBean data);

        void addMistakeError();

        /**
         * Deletion success reports a long id, not the WordListBean that delMistake received.
         */
        void delMistakeSuccess(long conId);

        void delMistakeError();
    }

    public interface IModel extends IBaseParentModel {
        void getExercise(List<Long> lessonIds, int tryLimit, ArrayList<Integer> ignoreWords, DataCallBack<DictationExerciseBean> back);

        void getExerciseByWordIds(List<WordListBean> selectedBeanList, DataCallBack<DictationExerciseBean> back);
    }
}

/*
 * MVP contract for the home page. Presenter requests for lesson info, textbook words, learning
 * mode and the user's TidoBean are passed to the model, which answers through a DataCallBack. The
 * presenter then reports each result through the view's success or fail methods.
 */
package com.calmetia.wordstudy.main.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.bean.LearningModeBean;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.main.bean.TidoBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public interface HomePageContract {

    /**
     * Lesson info and learning mode have both a success and a fail method, and the fail method
     * carries a code and a message. Word reading and TidoBean have only a success method.
     */
    interface IView extends IBaseParentView {
        void getLessonInfoSuccess(List<LessonInfoBean> lessonInfoBeans);

        void getLessonInfoFail(int code, String msg);

        void getWordReadInfoSuccess(WordReadBean wordReadBean);

        void onGetLeaningModeSuccess(List<LearningModeItem> data);

        void onGetLeaningModeFail(int code, String msg);

        void onGetTidoBeanSuccss(TidoBean tidoBean);
    }

    interface IPresenter extends IBaseParentPresenter {
        /**
         * The presenter takes only the lesson id. The model version adds the callback, which
         * delivers the List<LessonInfoBean> that getLessonInfoSuccess expects.
         */
        void getLessonInfo(long lessonId);

        //获取课本单词信息
        void getTextbookWord(int level, long textbookId, long userId);

        void getLeaningMode(long lessonId, int lessonType);

        void getMyTidoBean();
    }

    interface IModel extends IBaseParentModel {
        void getLessonInfo(long lessonId, DataCallBack<List<LessonInfoBean>> callBack);

        /**
         * Yields a list of ExpandGroupBean for the lesson. No view method in this contract takes
         * that type.
         */
        void getExpandLessonInfoList(long lessonId, DataCallBack<List<ExpandGroupBean>> callBack);

        //获取课本单词信息
        void getWordReadInfo(long lessonId, DataCallBack<WordReadBean> callBack);

        /**
         * The model delivers a LearningModeBean, but the view's onGetLeaningModeSuccess takes a
         * List<LearningModeItem>, so the presenter converts between the two.
         */
        void getLeaningMode(long lessonId, int lessonType, DataCallBack<LearningModeBean> callBack);

        void getMyTidobean(DataCallBack<TidoBean> callBack);
    }
}

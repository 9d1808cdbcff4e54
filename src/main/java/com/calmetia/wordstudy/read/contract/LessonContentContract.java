/*
 * Declares the roles for loading a lesson's reading content by lesson id: book text, vocabulary,
 * analysis list and poem content, plus a call that records the article's reading state. The
 * presenter takes only the ids and the model returns each result through its own typed
 * DataCallBack. ReadStatus gives the three integer states an article can be in, kept in source
 * only.
 */
package com.calmetia.wordstudy.read.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.read.bean.AnalysisListBean;
import com.calmetia.wordstudy.read.bean.LessonContentBean;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LessonContentContract {
    interface Model extends IBaseParentModel {
        void getBookContent(long lessonId, DataCallBack<LessonContentBean> dataCallBack);

        void getVocabulary(long lessonId, DataCallBack<VocabularyBean> dataCallBack);
        void getBookAnalysis(long lessonId, DataCallBack<AnalysisListBean> dataCallBack);
        /**
         * rankType and id are passed through with no range declared here. The callback is typed
         * Object, so callers get completion rather than a specific result bean.
         */
        void rankReadingAdd(long lessonId, int rankType, long id,
                            DataCallBack<Object> dataCallBack);
        void getPoemContent(long lessonId, DataCallBack<PoemsReadBean> dataCallBack);
    }

    /**
     * Each of the four content loads has its own success callback, but only one error callback is
     * declared, and nothing here reports the result of rankReadingAdd.
     */
    interface View extends IBaseParentView {
        void loadLessonDetailSuccess(LessonContentBean lessonContentBean);
        void loadVocabularySuccess(VocabularyBean vocabularyBean);
        void loadLessonAnalysisSuccess(AnalysisListBean analysisListBean);
        void loadPoemDetailSuccess(PoemsReadBean poemContentBean);
        void loadLessonDetailError(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getBookContent(long lessonId);
        void getVocabulary(long lessonId);
        void getBookAnalysis(long lessonId);
        void getPoemContent(long lessonId);

        /**
         * 记录文章当前的读取状态
         */
        void rankReadingAdd(long lessonId, int rankType, long id);
    }

    /**
     * 文章的当前状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ReadStatus {
        /**
         * 文章的默认读取状态
         */
        int DEFAULT = 0;
        /**
         * 文章的正在读取状态
         */
        int READING = 1;
        /**
         * 文章的有效读取状态
         */
        int HASREAD = 2;
    }
}

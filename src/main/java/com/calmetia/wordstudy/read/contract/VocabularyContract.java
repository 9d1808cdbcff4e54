/*
 * Declares roles for two lookups keyed by lesson id: the lesson's vocabulary as a VocabularyBean
 * and its idiom information as an IdiomBean. The presenter starts each request separately, the
 * model answers each through its own DataCallBack, and the view has a distinct success and error
 * callback per lookup, so either load can fail or succeed without involving the other.
 */
package com.calmetia.wordstudy.read.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface VocabularyContract {
    interface Model extends IBaseParentModel {
        void getVocabulary(long lessonId, DataCallBack<VocabularyBean> dataCallBack);
        void getIdiomInfo(long lessonId, DataCallBack<IdiomBean> dataCallBack);
    }

    interface View extends IBaseParentView {
        void loadVocabularySuccess(VocabularyBean vocabularyBean);
        void loadVocabularyError(int errorCode, String msg);
        void loadIdiomSuccess(IdiomBean idiomBean);
        void loadIdiomError(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getVocabulary(long lessonId);
        void getIdiomInfo(long lessonId);
    }
}

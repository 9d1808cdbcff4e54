/*
 * Declares the model, view and presenter roles for loading one lesson's detail. The presenter
 * takes a lesson id, the model answers with a LessonDetailBean through a DataCallBack, and the
 * view receives either the bean or an error code with message.
 */
package com.calmetia.wordstudy.read.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface EBookContract {
    interface Model extends IBaseParentModel {
        void getLessonDetail(long lessonId, DataCallBack<LessonDetailBean> callBack);
    }

    interface View extends IBaseParentView {
        void loadLessonDetailSuccess(LessonDetailBean lessonDetailBean);
        void loadLessonDetailError(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getLessonDetail(long lessonId);
    }
}

/*
 * Declares model, view and presenter roles for fetching a lesson's detail by id, in the same shape
 * as EBookContract: the model answers through a DataCallBack of LessonDetailBean, and the view
 * gets the bean or an error code with message.
 */
package com.calmetia.wordstudy.read.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface LessonReadContract {
    interface Model extends IBaseParentModel {
        void getLessonDetail(long lessonId, DataCallBack<LessonDetailBean> callBack);
    }

    interface View extends IBaseParentView {
        void loadLessonDetailSuccess(LessonDetailBean lessonContentBean);
        void loadLessonDetailError(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getLessonDetail(long lessonId);
    }
}

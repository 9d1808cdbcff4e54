/*
 * Declares roles for loading poem reading content by lesson id: the model answers with a
 * PoemsReadBean through a DataCallBack, and the view is told of success or of an error code with
 * message.
 */
package com.calmetia.wordstudy.read.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.read.bean.PoemsReadBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public interface PoemsReaderContract {
    interface Model extends IBaseParentModel {
        void getBookContent(long lessonId, DataCallBack<PoemsReadBean> callBack);
    }

    interface View extends IBaseParentView {
        void onLoadDataSuccess(PoemsReadBean lessonContentBean);
        void onLoadDataError(int errorCode, String msg);
    }

    interface Presenter extends IBaseParentPresenter {
        void getBookContent(long lessonId);
    }

    /**
     * Separate callback pair for stepping playback back or forward, independent of the model, view
     * and presenter roles above.
     */
    interface PlayListener {
        void onPlayPrev();
        void onPlayNext();
    }
}

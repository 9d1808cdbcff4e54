/*
 * MVP contract for the textbook detail screen. The presenter takes requests keyed by textbook ID,
 * the view receives success or failure callbacks, and the model fetches data and reports back
 * through a DataCallBack.
 */
package com.calmetia.wordstudy.course.textbookdetail.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public class TextBookDetailContract {

    public interface IView extends IBaseParentView {

        /**
         * Called with the grouped lesson list once the expand request succeeds.
         */
        void getExpandLessonInfoListSuccess(List<ExpandGroupBean> expandGroupBeans);

        /**
         * Also used as the failure callback of the expand lesson request, since the presenter
         * calls it from that request's onError with the same code and message.
         */
        void getLessonWordFail(int code, String msg);

        @Deprecated
        void saveRecordSuccess();

        @Deprecated
        void saveRecordFail(String msg);
    }


    public interface IPresenter extends IBaseParentPresenter {

        void getTextbookWord(long textbookId);

        void getExpandLessonInfoList(long textbookId);
    }


    public interface IModel extends IBaseParentModel {

        /**
         * Results arrive asynchronously through the callback's onSuccess or onError rather than as
         * a return value.
         */
        void getTextbookWord(long lessonId, DataCallBack callBack);
    }
}

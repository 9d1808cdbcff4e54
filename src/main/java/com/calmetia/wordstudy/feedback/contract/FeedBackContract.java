/*
 * Declares the feedback screen's three-part contract: the presenter takes message and contact
 * text, the model sends them and answers through a DataCallBack, and the view is told of success
 * or of a failure code with message.
 */
package com.calmetia.wordstudy.feedback.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public class FeedBackContract {
    public interface IModel extends IBaseParentModel {

        void sendFeedBack(String feedMsg, String feedContact, DataCallBack dataCallBack);

    }

    public interface IView extends IBaseParentView {
        void feedBackSucc();

        void feedBackFail(int code, String msg);

    }

    public interface IPresenter extends IBaseParentPresenter {
        void sendFeedBack(String feedMsg, String feedContact);

    }
}

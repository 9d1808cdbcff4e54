/*
 * Connects the feedback view to a FeedBackModel: sendFeedBack passes the text to the model and
 * turns its DataCallBack result into feedBackSucc or feedBackFail on the attached view. Both model
 * factory hooks delegate to createFeedBackModel, so a subclass swaps the model in one place.
 */
package com.calmetia.wordstudy.feedback.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.feedback.contract.FeedBackContract;
import com.calmetia.wordstudy.feedback.model.FeedBackModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class FeedBackPresenter extends BaseParentPresenter implements FeedBackContract.IPresenter {


    @Override
    protected IBaseModel createModel() {
        return createFeedBackModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createFeedBackModel();
    }

    /**
     * Called from both createModel and createParentModel, so each call builds a separate
     * FeedBackModel instance.
     */
    protected FeedBackContract.IModel createFeedBackModel() {
        return new FeedBackModel();
    }

    /**
     * The cast to IModel holds as long as getModel() returns what createFeedBackModel built, so a
     * replacement model has to implement FeedBackContract.IModel.
     */
    @Override
    public void sendFeedBack(String feedMsg, String feedContact) {
        ((FeedBackContract.IModel) getModel()).sendFeedBack(feedMsg, feedContact, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // If the presenter was destroyed before the model answered, the result is dropped
                // rather than passed to the attached view; onError below applies the same guard.
                if (isDestroyed()) return;
                ((FeedBackContract.IView) getAttachedView()).feedBackSucc();
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) return;
                ((FeedBackContract.IView) getAttachedView()).feedBackFail(code, msg);
            }
        });
    }
}

/*
 * Forwards each study-calendar request to the model and routes the DataCallBack result to the
 * attached view. Both createModel and createParentModel go through createSignInModel, which a
 * subclass can override to supply another model; each call makes a new instance. Every path that
 * reaches the view first checks isDestroyed, so replies that arrive after teardown are dropped.
 * Errors from the consecutive-day count and from signing in are ignored, in line with the view
 * contract, which has no failure callbacks for them.
 */
package com.calmetia.wordstudy.sign.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.sign.bean.ContinuSignBean;
import com.calmetia.wordstudy.sign.bean.SignInListBean;
import com.calmetia.wordstudy.sign.bean.StudyRecordItem;
import com.calmetia.wordstudy.sign.contract.SignInContract;
import com.calmetia.wordstudy.sign.event.SignEvent;
import com.calmetia.wordstudy.sign.model.SignInModel;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

/**
 * 学习日历 Presenter：结果回到页面前都先检查页面是否已销毁
 */
public class SignInPresenter extends BaseParentPresenter implements SignInContract.IPresenter {

    @Override
    protected IBaseModel createModel() {
        // This and createParentModel each build a separate model, so calling both yields two
        // SignInModel instances.
        return createSignInModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createSignInModel();
    }

    protected SignInContract.IModel createSignInModel() {
        return new SignInModel();
    }

    @Override
    public void getSignInList(final int year, final int month) {
        ((SignInContract.IModel) getModel()).getSignInList(year, month, new DataCallBack<SignInListBean>() {
            @Override
            public void onSuccess(SignInListBean data) {
                // The year and month captured here go back with the data, so the view receives the
                // values it requested.
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).getSignInListSuccess(year, month, data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).getSignInListFail(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getContinuSign() {
        ((SignInContract.IModel) getModel()).getContinuSign(new DataCallBack<ContinuSignBean>() {
            @Override
            public void onSuccess(ContinuSignBean data) {
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).getContinuSignSuccess(data);
            }

            // A failure is dropped; the view keeps whatever count it showed and gets no signal.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void signInSaveDate() {
        ((SignInContract.IModel) getModel()).signInSaveDate(new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // 首页的签到状态随之刷新
                EventBusUtils.post(new SignEvent());
                // The event is posted before the destroyed check, so other screens learn of the
                // sign-in even if this page is already gone.
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).signInSaveDateSuccess();
            }

            // A failed sign-in is silent: no event is posted and the view is not told.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void getStudyDataInDayDate(int year, int month, int day) {
        ((SignInContract.IModel) getModel()).getStudyDataInDayDate(year, month, day, new DataCallBack<List<StudyRecordItem>>() {
            @Override
            public void onSuccess(List<StudyRecordItem> data) {
                // A day with no records arrives here as an empty list through normal success,
                // never as an error.
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).getStudyDataInDayDateSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ((SignInContract.IView) getAttachedView()).getStudyDataInDayDateFail(errorCode, errorMessage);
            }
        });
    }
}

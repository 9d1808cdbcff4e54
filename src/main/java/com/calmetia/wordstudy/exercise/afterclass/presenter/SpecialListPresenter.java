/*
 * Presenter for the special-exercise directory. loadSpecialContent asks an ACSpecialListModel for
 * a list of TextbookBean entries and passes either the list or the error to the attached
 * ACSpecialListContract.View. Each callback checks for a destroyed presenter and a missing view,
 * then posts the view call through runUiThreadOnActivity. Inside the posted runnable the view is
 * looked up again before it is used.
 */
package com.calmetia.wordstudy.exercise.afterclass.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialListContract;
import com.calmetia.wordstudy.exercise.afterclass.model.ACSpecialListModel;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

/**
 * 课后练习专项
 */
public class SpecialListPresenter extends BaseParentPresenter implements ACSpecialListContract.Presenter {
    private static final String TAG = "ACSpecialListPresenter";

    @Override
    protected IBaseModel createModel() {
        return createACSpecialListModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createACSpecialListModel();
    }

    /**
     * Each call builds a new model, so createModel and createParentModel never share an instance.
     */
    protected ACSpecialListModel createACSpecialListModel() {
        return new ACSpecialListModel();
    }

    @Override
    public void loadSpecialContent() {
        // The cast relies on getModel returning the ACSpecialListModel built by createModel.
        ACSpecialListModel model = (ACSpecialListModel) getModel();
        model.loadSpecialContent(new DataCallBack<List<TextbookBean>>() {
            @Override
            public void onSuccess(List<TextbookBean> textbookBeans) {
                onListLoaded(textbookBeans);
            }

            // Helper reached only through onSuccess; textbookBeans is final so the posted runnable
            // can capture it.
            public void onListLoaded(final List<TextbookBean> textbookBeans) {
                // Checking the destroyed state before posting avoids queuing work for a page that
                // has already closed.
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadSpecialContent 页面已销毁...");
                    return;
                }
                ACSpecialListContract.View view = (ACSpecialListContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadSpecialContent getView() is null");
                    return;
                }
                // The view fetched above only serves to bail out early. The runnable fetches it
                // again because it may detach between posting and running. The destroyed check is
                // not repeated inside.
                runUiThreadOnActivity(
                        new SafeRunnable() {
                            @Override
                            public void execute() {

                                // This local shadows the outer view so the call uses whatever is
                                // attached when the runnable runs.
                                ACSpecialListContract.View view = (ACSpecialListContract.View) getAttachedView();
                                if (view == null) {
                                    LogUtil.error(TAG, "loadSpecialContent() -> doInBackground() getView() is null");
                                    return;
                                }
                                // The list goes to the view as received, with no filtering; a null
                                // or empty list is passed through unchanged.
                                view.loadSpecialContentSuccess(textbookBeans);

                            }
                        });
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadSpecialContent 页面已销毁...");
                    return;
                }
                ACSpecialListContract.View view = (ACSpecialListContract.View) getAttachedView();
                if (view == null) {
                    LogUtil.error(TAG, "loadSpecialContent getView() is null");
                    return;
                }
                // The error path posts to the UI thread too, so success and failure both reach the
                // view on the same thread.
                runUiThreadOnActivity(
                        new SafeRunnable() {

                            @Override
                            public void execute() {

                                ACSpecialListContract.View view = (ACSpecialListContract.View) getAttachedView();
                                if (view == null) {
                                    LogUtil.error(TAG, "loadSpecialContent doInBackground() -> getView() is null");
                                    return;
                                }
                                // errorCode and errorMsg are captured as finals and forwarded
                                // untouched.
                                view.loadSpecialContentFail(errorCode, errorMsg);

                            }
                        });
            }
        });
    }
}

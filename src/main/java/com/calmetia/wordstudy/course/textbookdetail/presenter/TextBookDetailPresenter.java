/*
 * Presenter for the textbook detail screen. Its base models come from createTextBookDetailModel,
 * while the expandable lesson list is fetched through a separate HomePageModel created on first
 * use. Results from that fetch go to the attached view as success or failure callbacks, but only
 * while the presenter has not been destroyed.
 */
package com.calmetia.wordstudy.course.textbookdetail.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.course.textbookdetail.model.TextBookDetailModel;
import com.calmetia.wordstudy.course.textbookdetail.contract.TextBookDetailContract;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.model.HomePageModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

public class TextBookDetailPresenter extends BaseParentPresenter implements TextBookDetailContract.IPresenter {

    private String tag = "TextBookDetailPresenter";

    /**
     * createModel and createParentModel each build a new TextBookDetailModel on every call. They
     * never share one instance.
     */
    @Override
    protected IBaseModel createModel() {
        return createTextBookDetailModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createTextBookDetailModel();
    }

    /**
     * Both model factories go through this method, so a subclass can override it to supply a
     * different TextBookDetailModel.
     */
    protected TextBookDetailModel createTextBookDetailModel() {
        return new TextBookDetailModel();
    }

    //==================展开收起的model=============================
    private HomePageModel expandLessonModel;

    /**
     * Created lazily on first use and then reused for every later expand request from this
     * presenter.
     */
    private HomePageModel getExpandLessonModel() {
        if (expandLessonModel == null) {
            expandLessonModel = new HomePageModel();
        }
        return expandLessonModel;
    }


    @Override
    public void getTextbookWord(long textbookId) {
    }


    @Override
    public void getExpandLessonInfoList(long textbookId) {
        // The callback runs after the request finishes, so the presenter may have been destroyed
        // by then; both branches check for that.
        getExpandLessonModel().getExpandLessonInfoList(textbookId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cast is unchecked; the model must deliver a List<ExpandGroupBean> here.
                handleExpandLessonInfo((List<ExpandGroupBean>) data);
            }

            public void handleExpandLessonInfo(List<ExpandGroupBean> expandGroupBeans) {
                // Returning early keeps a late result from reaching a view that has already been
                // detached.
                if (isDestroyed()) {
                    return;
                }
                ((TextBookDetailContract.IView) getAttachedView()).getExpandLessonInfoListSuccess(expandGroupBeans);
            }

            @Override
            public void onError(int code, String msg) {
                // The same guard as on success applies, and errors are reported through
                // getLessonWordFail with the model's code and message unchanged.
                if (isDestroyed()) {
                    return;
                }
                ((TextBookDetailContract.IView) getAttachedView()).getLessonWordFail(code, msg);
            }
        });
    }


}

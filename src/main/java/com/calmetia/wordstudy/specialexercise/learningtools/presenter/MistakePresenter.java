/*
 * Presenter for the mistake-word book. It loads the list through the model's getMistakeList and
 * passes the result to the attached view. Batch deletion goes through the static
 * MistakeModel.batchDeleteMistake instead of the model instance. Each callback checks that a view
 * is attached before calling it, and the success callbacks also return early once the presenter is
 * destroyed. A failed load reaches the view as null data. An empty id list is reported as a delete
 * error at once, without any request.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeBean;
import com.calmetia.wordstudy.specialexercise.learningtools.contract.MistakeContract;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.List;

/**
 * 错词本
 */
public class MistakePresenter extends BaseParentPresenter implements MistakeContract.IPresenter {

    @Override
    protected IBaseModel createModel() {
        return getMistakeModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return getMistakeModel();
    }


    /**
     * Both createModel and createParentModel call this, so each gets its own new MistakeModel.
     * Subclasses can override it to supply a different model.
     */
    protected MistakeContract.IModel getMistakeModel() {
        return new MistakeModel();
    }

    /**
     * The cast assumes getModel yields a MistakeContract.IModel, so any override of
     * getMistakeModel must keep returning that type.
     */
    @Override
    public void getMistakeList() {
        ((MistakeContract.IModel) getModel()).getMistakeList(new DataCallBack<MistakeBean>() {


            @Override
            public void onSuccess(MistakeBean data) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() != null) {
                    ((MistakeContract.IView) getAttachedView()).setMistakeData(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failure is signalled through setMistakeData(null) rather than a separate error
                // callback.
                if (getAttachedView() != null) {
                    ((MistakeContract.IView) getAttachedView()).setMistakeData(null);
                }
            }
        });
    }

    /**
     * 批量删除错词本
     */
    @Override
    public void batchDelMistake(List<Long> mistakeIds) {
        //移除操作
        if (CollectionUtils.isEmpty(mistakeIds)) {
            // An empty id list fails straight away and the view gets delMistakeError, so no
            // deletion request is made.
            if (getAttachedView() != null) {
                ((MistakeContract.IView) getAttachedView()).delMistakeError();
            }
            return;
        }

        LogUtil.info("TypoActivity", "batchDelMistake =" + mistakeIds);
        // The view receives the id list passed to this callback, not the list that was requested.
        MistakeModel.batchDeleteMistake(mistakeIds, new DataCallBack<List<Long>>() {
            @Override
            public void onSuccess(List<Long> data) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() != null) {
                    ((MistakeContract.IView) getAttachedView()).delMistakeSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                if (getAttachedView() != null) {
                    ((MistakeContract.IView) getAttachedView()).delMistakeError();
                }
            }
        });
    }
}

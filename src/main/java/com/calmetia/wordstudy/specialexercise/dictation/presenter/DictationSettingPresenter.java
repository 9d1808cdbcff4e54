/*
 * Relays dictation settings between DictationSettingModel and the attached settings view.
 * getSettingsData asks the model for settings and forwards a non-null result through
 * onGetSettingsDataResult, while saveSettingsData hands a bean to the model and reports success
 * through onSaveSettingsDataSuccess. Both success callbacks cast the attached view to the
 * contract's view, so a view must be attached when they fire. onError does nothing, so a failed
 * load or save leaves the view without a callback.
 */
package com.calmetia.wordstudy.specialexercise.dictation.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.specialexercise.dictation.model.DictationSettingModel;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationsettingContract;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 听写设置 Presenter层
 */
public class DictationSettingPresenter extends BaseParentPresenter implements DictationsettingContract.IPresenter {
    /**
     * Log tag for the loaded-settings debug line.
     */
    private String tag = "DictationSettingPresenter";

    /**
     * createModel and createParentModel each build a new model instance rather than sharing one.
     */
    @Override
    protected IBaseModel createModel() {
        return createDictationSettingModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createDictationSettingModel();
    }

    @Override
    public void getSettingsData() {
        // The cast holds because createModel returns createDictationSettingModel, whose declared
        // return type is DictationSettingModel, also in overrides.
        DictationSettingModel model = (DictationSettingModel) getModel();
        model.getSettingsData(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The model's data must be a DictationSettingModeBean, or this cast throws.
                handleSettingsData((DictationSettingModeBean) data);
            }

            public void handleSettingsData(DictationSettingModeBean bean) {
                // A null result is dropped, so the view's result method never receives null.
                if (null != bean) {
                    LogUtil.debug(tag, " -> : getSettingsData(): mDictatioDictationSettingModeBean =" + bean.toString());
                    ((DictationsettingContract.IView) getAttachedView()).onGetSettingsDataResult(bean);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void saveSettingsData(DictationSettingModeBean bean) {
        ((DictationSettingModel) getModel()).saveSettingsData(bean, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The returned bean is passed along but not read; only the success signal reaches
                // the view.
                handleSaveResult((DictationSettingModeBean) data);
            }

            public void handleSaveResult(DictationSettingModeBean resultBean) {
                ((DictationsettingContract.IView) getAttachedView()).onSaveSettingsDataSuccess();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 实例化 Model
     */
    protected DictationSettingModel createDictationSettingModel() {
        return new DictationSettingModel();
    }

}

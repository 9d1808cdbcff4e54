/*
 * Screen for editing dictation settings. initData asks the presenter for the stored settings,
 * which arrive in onGetSettingsDataResult and fill the setting view. When the view reports a
 * change, the activity saves it through the presenter, posts the new bean on the event bus and
 * closes. The toolbar back items go through onBackPressed.
 */
package com.calmetia.wordstudy.specialexercise.dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.specialexercise.dictation.presenter.DictationSettingPresenter;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationsettingContract;
import com.calmetia.wordstudy.specialexercise.dictation.inter.ISettingModeChangeListener;
import com.calmetia.wordstudy.specialexercise.dictation.view.DictationSettingModeView;
import com.calmetia.wordstudy.utils.EventBusUtils;

public class DictationSettingsActivity extends BaseTidoActivity<DictationSettingPresenter> implements DictationsettingContract.IView, ISettingModeChangeListener {

    private DictationSettingModeView view_dictation_setting;

    private String TAG = "DictationSettingsActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, DictationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dictation_settings;
    }

    @Override
    protected DictationSettingPresenter initPresenter() {
        return new DictationSettingPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        this.view_dictation_setting = (DictationSettingModeView) findViewById(R.id.view_dictation_setting);
        // Setting this listener is what routes the view's changes to onSettingModeChanged.
        view_dictation_setting.setOnSettingModeChangeListener(this);

        setToolBarTitle(getResources().getString(R.string.dictation_setting_title));
    }

    @Override
    public void initData() {
        super.initData();

        getPresenter().getSettingsData();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType type) {
        // Both left toolbar items act like the system back key; all other items go to the base
        // handling.
        switch (type) {
            case LEFT_IMAGE:
            case LEFT_TEXT:
                onBackPressed();
                break;
            default:
                super.onClickToolBarView(view, type);
        }
    }

    @Override
    public void onSaveSettingsDataSuccess() {

    }

    @Override
    public void onSettingModeChanged(DictationSettingModeBean bean) {

        // Saving, posting and finishing happen in this order within one call; finish does not wait
        // for onSaveSettingsDataSuccess.
        getPresenter().saveSettingsData(bean);

        LogUtil.debug(TAG, "-->onSettingModeChanged bean = " + bean.toString());

        EventBusUtils.post(bean);

        finish();
    }

    /**
     * Holds the bean last handed to the view; it stays null if no settings were returned.
     */
    DictationSettingModeBean settingModeBean;

    @Override
    public void onGetSettingsDataResult(DictationSettingModeBean data) {
        if (data != null) {
            // The view is given data.copy() rather than data itself. A null result leaves the view
            // without initial data.
            settingModeBean = data.copy();
            view_dictation_setting.initData(settingModeBean);

        }
    }
}

/*
 * Reads and writes the dictation settings in the app cache under one key. The synchronous
 * getSettingsData loads the stored bean or a default, and the callback variants wrap loading and
 * saving, calling back at once with the result.
 */
package com.calmetia.wordstudy.specialexercise.dictation.model;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.contract.DictationsettingContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class DictationSettingModel extends BaseParentModel implements DictationsettingContract.IModel {
    @Override
    public synchronized DictationSettingModeBean getSettingsData() {
        // Used both when nothing is stored and as the source of fallback values.
        DictationSettingModeBean defaultSettingBean = new DictationSettingModeBean(0, 3, 3);

        DictationSettingModeBean settingModeBean = AppParamsManager.getInstance().getCacheManager()
                .getObject("dictation_setting_mode", DictationSettingModeBean.class, defaultSettingBean);

        // A stored spacing time or repeat count of zero or less is replaced by the default bean's
        // value.
        if (settingModeBean.getSpaceTime() <= 0) {
            settingModeBean.setSpaceTime(defaultSettingBean.getSpaceTime());
        }
        if (settingModeBean.getTimes() <= 0) {
            settingModeBean.setTimes(defaultSettingBean.getTimes());
        }
        return settingModeBean;
    }

    @Override
    public void getSettingsData(DataCallBack<DictationSettingModeBean> callBack) {
        DictationSettingModeBean settingModeBean = getSettingsData();
        if (callBack != null) {
            callBack.onSuccess(settingModeBean);
        }
    }

    @Override
    public void saveSettingsData(DictationSettingModeBean bean, DataCallBack callBack) {

        // Overwrites what is stored under the key that getSettingsData reads; the bean is saved as
        // given, without the checks applied on load.
        AppParamsManager.getInstance().getCacheManager().saveObject("dictation_setting_mode", bean);

        if (callBack != null) {
            callBack.onSuccess(bean);
        }
    }
}

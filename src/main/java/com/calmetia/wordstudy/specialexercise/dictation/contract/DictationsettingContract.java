/*
 * Declares the roles for loading and saving dictation settings as a DictationSettingModeBean. The
 * model offers both an asynchronous read through a callback and a synchronous getSettingsData that
 * returns the bean directly. The view is told of the loaded data and of a successful save.
 */
package com.calmetia.wordstudy.specialexercise.dictation.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

public class DictationsettingContract {
    public interface IView extends IBaseParentView {
        /**
         * 获取设置成功
         *
         * @param data
         */
        void onGetSettingsDataResult(DictationSettingModeBean data);

        /**
         * 保存成功
         */
        void onSaveSettingsDataSuccess();
    }

    public interface IPresenter extends IBaseParentPresenter {

        void getSettingsData();

        void saveSettingsData(DictationSettingModeBean data);

    }

    public interface IModel extends IBaseParentModel {

        void getSettingsData(DataCallBack<DictationSettingModeBean> callBack);

        /**
         * Takes a raw DataCallBack, so no typed result comes back, and the view's save notice
         * carries no data either.
         */
        void saveSettingsData(DictationSettingModeBean data, DataCallBack callBack);

        DictationSettingModeBean getSettingsData();
    }
}

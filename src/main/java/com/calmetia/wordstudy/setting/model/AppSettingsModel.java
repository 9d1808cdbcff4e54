/*
 * Logout model that sends no request: logoutUser reports success at once with null data, and does
 * nothing when the callback is null.
 */
package com.calmetia.wordstudy.setting.model;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.setting.contract.AppSettingsContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class AppSettingsModel extends BaseParentModel implements AppSettingsContract.Model {
    @Override
    public void logoutUser(DataCallBack<Object> callBack) {
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }
}

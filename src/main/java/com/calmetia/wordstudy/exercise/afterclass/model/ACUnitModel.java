/*
 * Fetches the unit test list for the textbook currently stored in UserSession and hands it to a
 * DataCallBack. Unlike the other exercise models, it does not override onParseBody, so the
 * response is converted into an ACUnitListBean by the listener's own parsing for that class.
 * Success passes the bean to the callback and failure passes the error code and message. A null
 * callback means the outcome is only logged.
 */
package com.calmetia.wordstudy.exercise.afterclass.model;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACUnitContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * Description: Loads the unit test list of the current textbook.
 */
public class ACUnitModel extends BaseParentModel implements ACUnitContract.Model {
    private static final String TAG = "ACUnitModel";

    @Override
    public void loadUnitList(final DataCallBack<ACUnitListBean> callBack) {
        final CommonRequestParam requestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost() +"/content/lesson/getunittest/v1.0", 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The textbook id is read from the session when the request is built, not passed in by the
        // caller, so the list follows whichever textbook is current at that moment.
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        // The ACUnitListBean class given to the listener is the target type for its default body
        // parsing.
        HttpManager.requestOnUiThread((HttpParam) requestParam, new SimpleHttpTaskListener<ACUnitListBean>(ACUnitListBean.class) {

            @Override
            public void onDataReceived(ACUnitListBean acUnitBean) {
                super.onDataReceived(acUnitBean);
                LogUtil.info(TAG, "loadUnitList() onTaskSucc() -- listBean = " + acUnitBean);
                if(callBack!=null){
                    callBack.onSuccess(acUnitBean);
                }
            }

            @Override
            public void onErrorFinalized(NetError netError) {
                super.onErrorFinalized(netError);
                LogUtil.error(TAG, "loadUnitList() -- onTaskFail() error = " + netError);
                // Only the error code and message reach the caller; the NetError object itself is
                // logged here.
                if(callBack!=null){
                    callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
                }
            }
        });
    }
}

/*
 * Loads the word challenge list for the session's textbook in one blocking request. It returns the
 * parsed ActRushResultBean, or null when the response is not a success.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.bean.ActRushResultBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRushContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActivitiesRushModel extends BaseParentModel implements ActivitiesRushContract.Model {

    private static final String TAG = "ActivitiesRushModel";

    @Override
    public ActRushResultBean loadActRushResult() {
        LogUtil.debug(TAG, "loadActRushResult() start");
        String url = HostConfig.getInstance().getApiHost() + "/rank/wordchallenge/list/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        // This request sets media type 2 before sending, which the other loaders shown here do
        // not. Keep this when changing how the body is built.
        requestParam.setRequestMediaType(2);

        BaseNet baseNetSync = HttpManager.requestBaseNetSync(requestParam, ActRushResultBean.class);
        // Failure is logged and mapped to null. A successful response with an empty body also
        // yields null through the unchecked cast below.
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadActRushResult() !baseNetSync.isSuccess()");
            return null;
        }
        ActRushResultBean resultBean = (ActRushResultBean) baseNetSync.getBody();
        LogUtil.debug(TAG, "loadActRushResult() resultBean = " + resultBean);
        return resultBean;
    }
}

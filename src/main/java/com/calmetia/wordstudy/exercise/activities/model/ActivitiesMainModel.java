/*
 * Fetches the user's latest records for all three activity types in one blocking request, scoped
 * to the session's grade, city and textbook. It returns the parsed ActMainResultBean, or null when
 * the response is not a success.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.annotation.ActivitiesMainType;
import com.calmetia.wordstudy.exercise.activities.bean.ActMainResultBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesMainContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesMainModel extends BaseParentModel implements ActivitiesMainContract.Model {

    private static final String TAG = "ActivitiesMainModel";

    @Override
    public ActMainResultBean loadActivitiesMainData() {
        String url = HostConfig.getInstance().getApiHost() + "/rank/lastrecord/get/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        // All three ActivitiesMainType values are sent every time, so the server is asked for
        // records of rush, read racing and word PK together; adding a type here widens the
        // request.
        List<Integer> types = new ArrayList<>(3);
        types.add(ActivitiesMainType.ACTIVITIES_RUSH);
        types.add(ActivitiesMainType.ACTIVITIES_READ_RACING);
        types.add(ActivitiesMainType.ACTIVITIES_WORD_PK);
        // Grade, city and textbook come from UserSession at call time, so a change to the session
        // affects the next load and not earlier results.
        requestParam.put("grade", UserSession.getInstance().getUserInfo().getGrade());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("types", types);

        BaseNet baseNetSync = HttpManager.requestBaseNetSync(requestParam, ActMainResultBean.class);
        // On a failed response the error is logged and null is returned; callers must treat null
        // as "no data".
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadActivitiesMainData() !baseNetSync.isSuccess()");
            return null;
        }
        // On success the body is cast without a null check, so a successful but empty response
        // also reaches the caller as null.
        ActMainResultBean resultBean = (ActMainResultBean) baseNetSync.getBody();
        LogUtil.debug(TAG, "loadActivitiesMainData() resultBean = " + resultBean);
        return resultBean;
    }
}

/*
 * Loads what a word PK match needs, using two blocking requests that return their results
 * directly. loadPKContent fetches the exercises for the session's textbook and lesson, then runs
 * them through SubjectUtils.insertSpecialContentInExercises before returning. loadPkRobotData
 * fetches the opponent for the grade, city and textbook. Both log the response code and return
 * null on a failed response or an empty body, so callers check only for null.
 */
package com.calmetia.wordstudy.exercise.activities.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesWordPKContract;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActivitiesWordPKModel extends BaseParentModel implements ActivitiesWordPKContract.Model {

    private static final String TAG = "ActivitiesWordPKModel";

    @Override
    public ActPKContentBean loadPKContent() {
        String url = HostConfig.getInstance().getApiHost() + "/content/match/getpk/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        requestParam.put("lessonId", UserSession.getInstance().getLessonId());
        BaseNet baseNetSync = HttpManager.requestBaseNetSync(requestParam, ActPKContentBean.class);
        // The code is logged before the success check, so failed responses still leave their code
        // in the log.
        LogUtil.info(TAG, "loadPKContent() stringBaseNet code = " + baseNetSync.getCode());
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadPKContent() !stringBaseNet.isSuccess()");
            return null;
        }
        ActPKContentBean contentBean = (ActPKContentBean) baseNetSync.getBody();
        // Unlike the rush and main loaders, a success with no body is logged and reported as null
        // here, so the exercise step below never gets a null bean.
        if (contentBean == null) {
            LogUtil.error(TAG, "loadPKContent() contentBean is null");
            return null;
        }
        // The exercise list is changed in place before the bean is returned, so callers receive
        // exercises that already carry the inserted special content.
        SubjectUtils.insertSpecialContentInExercises(contentBean.getExerciseList());
        LogUtil.debug(TAG, "loadPKContent() contentBean = " + contentBean);
        return contentBean;
    }

    @Override
    public ActPKRobotBean loadPkRobotData() {
        String url = HostConfig.getInstance().getApiHost() + "/rank/opponent/get/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The grade here comes from ActivitiesHelper.getGradeId() rather than from UserSession's
        // user info, which the result uploads use.
        requestParam.put("grade", ActivitiesHelper.getGradeId());
        requestParam.put("city", UserSession.getInstance().getCityCode());
        requestParam.put("textbookId", UserSession.getInstance().getTextbookId());
        BaseNet baseNetSync = HttpManager.requestBaseNetSync(requestParam, ActPKRobotBean.class);
        LogUtil.info(TAG, "loadPkRobotData() baseNetSync code = " + baseNetSync.getCode());
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadPkRobotData() !baseNetSync.isSuccess()");
            return null;
        }
        ActPKRobotBean robotBean = (ActPKRobotBean) baseNetSync.getBody();
        // An empty body on a success is logged and returned as null, the same as a failed
        // response.
        if (robotBean == null) {
            LogUtil.error(TAG, "loadPkRobotData() body is null");
            return null;
        }
        LogUtil.debug(TAG, "loadPkRobotData() robotBean = " + robotBean);
        return robotBean;
    }
}

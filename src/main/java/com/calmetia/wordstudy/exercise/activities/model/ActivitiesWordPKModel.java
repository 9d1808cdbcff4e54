package com.calmetia.wordstudy.exercise.activities.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.data.manager.UserDataManager;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKContentBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActPKRobotBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesWordPKContract;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.subject.utils.SubjectUtils;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.AuthUtils;
import com.calmetia.wordstudy.wordstudybase.http.HttpHostManager;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class ActivitiesWordPKModel extends BaseParentModel implements ActivitiesWordPKContract.Model {

    private static final String TAG = "ActivitiesWordPKModel";

    @Override
    public ActPKContentBean loadPKContent() {
        String url = HttpHostManager.getInstance().getBaseUrl() + "/content/match/getpk/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, AuthUtils.getAuthToken());
        requestParam.put("textbookId", UserDataManager.getInstance().getTextbookId());
        requestParam.put("lessonId", UserDataManager.getInstance().getLessonId());
        BaseNet baseNetSync = HttpManager.requestSync(requestParam, ActPKContentBean.class);
        // The response code is logged before the success check, so failures still show it.
        LogUtil.info(TAG, "loadPKContent() stringBaseNet code = " + baseNetSync.getCode());
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadPKContent() !stringBaseNet.isSuccess()");
            return null;
        }
        ActPKContentBean contentBean = (ActPKContentBean) baseNetSync.getData();
        if (contentBean == null) {
            LogUtil.error(TAG, "loadPKContent() contentBean is null");
            return null;
        }
        // This must stay after the null check above, since contentBean is dereferenced here.
        SubjectUtils.insertSpecialContentInExercises(contentBean.getExerciseList());
        LogUtil.debug(TAG, "loadPKContent() contentBean = " + contentBean);
        return contentBean;
    }

    @Override
    public ActPKRobotBean loadPkRobotData() {
        String url = HttpHostManager.getInstance().getBaseUrl() + "/rank/opponent/get/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.addHeader(LoginConstant.AUTH_HEADER, AuthUtils.getAuthToken());
        // Grade comes from ActivitiesHelper here, while the reports read it from the user info;
        // keep both in step if grade handling changes.
        requestParam.put("grade", ActivitiesHelper.getGradeId());
        requestParam.put("city", UserDataManager.getInstance().getCity());
        requestParam.put("textbookId", UserDataManager.getInstance().getTextbookId());
        BaseNet baseNetSync = HttpManager.requestSync(requestParam, ActPKRobotBean.class);
        LogUtil.info(TAG, "loadPkRobotData() baseNetSync code = " + baseNetSync.getCode());
        if (!baseNetSync.isSuccess()) {
            LogUtil.error(TAG, "loadPkRobotData() !baseNetSync.isSuccess()");
            return null;
        }
        ActPKRobotBean robotBean = (ActPKRobotBean) baseNetSync.getData();
        if (robotBean == null) {
            LogUtil.error(TAG, "loadPkRobotData() body is null");
            return null;
        }
        LogUtil.debug(TAG, "loadPkRobotData() robotBean = " + robotBean);
        return robotBean;
    }
}

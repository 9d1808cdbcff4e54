/*
 * Sends a score task completion to the server through a ScoreModel, adding the user's grade and
 * city from UserSession, and acts as that model's callback. Success and error both end by posting
 * a TaskRefreshEvent, so listeners refresh whatever the outcome. The other members keep one
 * ScoreData per user and task in the params cache, under the key userId_taskId. The mark methods
 * stamp that record as finished now. isTaskFinished reads it back and reports true only for a
 * finished record whose stamp DateUtils does not place on a different day from now.
 */
package com.calmetia.wordstudy.integral.helper;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.integral.bean.ScoreData;
import com.calmetia.wordstudy.integral.model.IModel;
import com.calmetia.wordstudy.integral.model.ScoreModel;
import com.calmetia.wordstudy.main.event.TaskRefreshEvent;
import com.calmetia.wordstudy.utils.EventBusUtils;

public class ScoreHelper implements IModel.ScoreCallBack<Integer> {
    private IModel model;
    private final String logTag = "IntegralHelper";

    private ScoreHelper() {
    }

    /**
     * Holder idiom: the JVM initialises this class once, on the first getInstance call, which
     * creates the single instance lazily.
     */
    private static class SingletonHolder {
        private static final ScoreHelper instance = new ScoreHelper();
    }

    public static ScoreHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void addScore(int taskId) {
        logEvent("addScore", "taskId=" + taskId);
        // The model is created on first use and then reused by every later call.
        if (model == null) {
            model = new ScoreModel();
        }
        long grade = UserSession.getInstance().getUserInfo().getGrade();
        long city = 0;

        try {
            String cityStr = UserSession.getInstance().getUserInfo().getCity();
            // Null or empty city text keeps 0, and "310000" becomes 310000. Non-numeric text such
            // as "abc" throws, and the catch resets city to 0.
            city = !TextUtils.isEmpty(cityStr) ? Long.valueOf(cityStr) : city;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            city = 0;
        }
        model.addScore(taskId, grade, city, this);
    }

    private boolean isTaskFinished(int taskId) {
        String cacheKey = UserSession.getInstance().getUserInfo().getUserId() + "_" + taskId;
        ScoreData data = Core.getParamsCacheManager().getObject(cacheKey, ScoreData.class, null);
        logEvent("isTaskFinish", "scoreData=" + data);
        if (data == null) {
            return false;
        }
        // A record that was never stamped (time 0) or is not marked finished counts as unfinished.
        if (!data.isFinish() || data.getTime() == 0) {
            return false;
        }
        return !DateUtils.isDifferentDay(System.currentTimeMillis(), data.getTime());
    }

    @Override
    public void onSuccess(Integer taskId) {
        onAddScoreSuccess(taskId);
    }

    public void onAddScoreSuccess(Integer taskId) {
        logEvent("onSuccess", "taskId=" + taskId);
        postRefreshEvent();
    }

    @Override
    public void onError(int errorCode, int taskId) {
        logEvent("onError", "errorCode=" + errorCode + " taskId=" + taskId);
        postRefreshEvent();
    }

    private void postRefreshEvent() {
        EventBusUtils.post(new TaskRefreshEvent(1));
    }

    /**
     * 记录该用户本天完成指定任务
     */
    private synchronized void markTaskFinished(int taskId) {
        // Both mark methods are synchronized on this singleton, so their read-modify-write of the
        // cache entry cannot interleave.
        String cacheKey = UserSession.getInstance().getUserInfo().getUserId() + "_" + taskId;
        // Reusing any stored record keeps the fields this method does not set, such as mode.
        ScoreData scoreData = Core.getParamsCacheManager().getObject(cacheKey, ScoreData.class, null);
        if (scoreData == null) {
            scoreData = new ScoreData();
        }
        scoreData.setFinish(true);
        scoreData.setTaskId(taskId);
        scoreData.setTime(System.currentTimeMillis());
        logEvent("taskFinish", "scoreData=" + scoreData);
        Core.getParamsCacheManager().saveObject(cacheKey, scoreData);
    }

    /**
     * 记录任务不存在或者已完成
     */
    private synchronized void markTaskNotFound(int taskId) {
        String cacheKey = UserSession.getInstance().getUserInfo().getUserId() + "_" + taskId;
        ScoreData scoreData = Core.getParamsCacheManager().getObject(cacheKey, ScoreData.class, null);
        if (scoreData == null) {
            scoreData = new ScoreData();
        }
        // Marking a not-found or already-finished task as finished makes isTaskFinished treat it
        // as done for the rest of that day.
        scoreData.setFinish(true);
        scoreData.setTaskId(taskId);
        scoreData.setTime(System.currentTimeMillis());
        logEvent("taskNotFound", "scoreData=" + scoreData);
        Core.getParamsCacheManager().saveObject(cacheKey, scoreData);
    }


    private void logEvent(String function, String msg) {
        LogUtil.infoWithSourceToFile(logTag, "ScoreTask", function + "()", msg);

    }

}

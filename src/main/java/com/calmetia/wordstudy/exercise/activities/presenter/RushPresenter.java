/*
 * Builds the word-rush level map and works out which lesson the player should play next.
 * loadActRushData reads the textbook's lessons from CourseDBManager and the player's past levels
 * from the model on a pool thread, then calls showRushResult. showRushResult drops lessons with no
 * exercises and splits the rest into row beans. It stores the levels and the target lesson id in
 * the ActRushHelper singleton, marks which lessons in each row were already played, and posts the
 * rows to the view. getTargetLessonId and getNextLessonId pick the lesson after the last played
 * one, and getLessonExistList collects played ids per row.
 */
package com.calmetia.wordstudy.exercise.activities.presenter;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.exercise.activities.bean.ActRushResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRushContract;
import com.calmetia.wordstudy.exercise.activities.lesson.ActRushHelper;
import com.calmetia.wordstudy.exercise.activities.model.ActivitiesRushModel;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.utils.QuestionUtils;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class RushPresenter extends BaseParentPresenter<ActivitiesRushContract.View, ActivitiesRushModel> implements ActivitiesRushContract.Presenter {

    private static final String TAG = "ActivitiesRushPresenter";

    @Override
    protected IBaseModel createModel() {
        return createActivitiesRushModel();
    }

    @Override
    protected ActivitiesRushModel createParentModel() {
        return createActivitiesRushModel();
    }

    protected ActivitiesRushModel createActivitiesRushModel() {
        return new ActivitiesRushModel();
    }

    @Override
    public void loadActRushData() {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                // Both loads run in turn on this pool thread, the lesson list first, with the
                // textbook id read from UserSession at the moment the task runs.
                List<LessonInfoBean> lessonInfoList = CourseDBManager.getInstance(getAppContext()).queryLessonInfoList(UserSession.getInstance().getTextbookId());
                ActRushResultBean resultBean = ((ActivitiesRushModel) getModel()).loadActRushResult();
                showRushResult(lessonInfoList, resultBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Any exception from either load becomes a null lesson list, which showRushResult
                // turns into a loadActRushDataFail call with code 1.
                showRushResult(null, null);
            }
        });
    }


    //2.步骤 展示和处理整个组词闯关数据
    private void showRushResult(List<LessonInfoBean> lessonInfoList, ActRushResultBean resultBean) {
        // These guards run on the pool thread, before any work; when one stops the call,
        // ActRushHelper keeps whatever levels and lesson id it held before.
        if (isDestroyed()) {
            LogUtil.error(TAG, "callActRushResultData 页面已销毁...");
            return;
        }
        if (getView() == null) {
            LogUtil.error(TAG, "callActRushResultData getView() is null");
            return;
        }
        // A null or empty lesson list is the only case reported to the view as a failure; missing
        // level data still yields a success.
        if (CollectionUtils.isEmpty(lessonInfoList)) {
            runUiThreadOnActivity(new SafeRunnable() {
                @Override
                public void execute() {
                    if (getView() == null) {
                        LogUtil.error(TAG, "callActRushResultData -> doInBackground() getView() is null");
                        return;
                    }
                    ((ActivitiesRushContract.View) getView()).loadActRushDataFail(1, "lessonInfoList is null ");
                }
            });
            return;
        }
        // This removes lessons from the list the database returned, in place, before it is split,
        // so the rows hold only lessons with exercises.
        removeNoExerciseLessons(lessonInfoList);
        int colSize = 3;
        // Each part returned by partitionList becomes one row bean; the list capacity uses the
        // lesson count, which is at least the number of rows.
        List<List<LessonInfoBean>> allLessonListSplit = QuestionUtils.partitionList(lessonInfoList, colSize);
        final List<ActWordRushBean> rushBeans = new ArrayList<>(lessonInfoList.size());
        for (int j = 0; j < allLessonListSplit.size(); j++) {
            List<LessonInfoBean> subLessonList = allLessonListSplit.get(j);
            ActWordRushBean rushBean = new ActWordRushBean();
            rushBean.setViewType(67);
            rushBean.setSubLessonList(subLessonList);
            rushBeans.add(rushBean);
        }
        // The helper's levels are replaced on every load, with null when the model gave no result,
        // so stale levels from an earlier load do not remain.
        ActRushHelper.getInstance().setLevels(resultBean == null ? null : resultBean.getLevels());
        // With no play history, the target is the first lesson of the first row; if every lesson
        // was removed for having no exercises, the helper's lesson id is left unchanged.
        if (resultBean == null || CollectionUtils.isEmpty(resultBean.getLevels())) {
            LogUtil.error(TAG, "callActRushResultData resultBean == null || ArrayUtils.isEmpty(resultBean.getLevels()) ");
            //获取第一节可以开始的课程id
            List<LessonInfoBean> subLessonList = rushBeans.isEmpty() ? null : rushBeans.get(0).getSubLessonList();
            if (!CollectionUtils.isEmpty(subLessonList)) {
                LessonInfoBean lesson = subLessonList.get(0);
                long targetLessonId = lesson.getId();
                LogUtil.info(TAG, "callActRushResultData() first targetLessonId = " + targetLessonId);
                ActRushHelper.getInstance().setLessonId(targetLessonId);
            }
        } else {
            List<ActRushResultBean.LevelBean> levelList = resultBean.getLevels();
            // The last entry in the level list is taken as the most recent play; if it is null,
            // lastPackId stays 0, which matches only a lesson whose id is 0.
            ActRushResultBean.LevelBean lastBrushRecord = levelList.get(levelList.size() - 1);
            long lastPackId = 0;
            if (lastBrushRecord != null) {//如果请求回来的数据没有为空
                lastPackId = lastBrushRecord.getLevelId();
            }
            // The break leaves only the inner loop, so the outer loop still scans the later rows;
            // a later match would overwrite the row index and target set here.
            for (int i = 0; i < rushBeans.size(); i++) {//循环1
                ActWordRushBean rushBean = rushBeans.get(i);
                if (rushBean == null) {
                    continue;
                }
                List<LessonInfoBean> subLessonList = rushBean.getSubLessonList();
                if (CollectionUtils.isEmpty(subLessonList)) {
                    continue;
                }
                for (int j = 0; j < subLessonList.size(); j++) {
                    LessonInfoBean lessonInfo = subLessonList.get(j);
                    if (lessonInfo == null) {
                        continue;
                    }
                    long curPackId = lessonInfo.getId();//当前lessonId
                    if (lastPackId == curPackId) {
                        // The row index of the last played lesson is stored on resultBean itself,
                        // which is the same object the view receives.
                        resultBean.setLastRushIndex(i);
                        long targetLessonId = getTargetLessonId(rushBeans, i, subLessonList, j);
                        ActRushHelper.getInstance().setLessonId(targetLessonId);
                        break;
                    }
                }
            }
            // The played marks are computed for every row against the whole level list, not just
            // the last record.
            for (int i = 0; i < rushBeans.size(); i++) {//循环2
                ActWordRushBean rushBean = rushBeans.get(i);
                if (rushBean == null) {
                    continue;
                }
                List<LessonInfoBean> subLessonList = rushBean.getSubLessonList();
                if (CollectionUtils.isEmpty(subLessonList)) {
                    continue;
                }
                List<Long> existList = getLessonExistList(subLessonList, levelList);
                rushBean.setSubLessonExistList(existList);
            }
        }


        // resultBean is copied into a final local because the parameter is not final and the
        // anonymous task must capture it.
        final ActRushResultBean rushResult = resultBean;
        runUiThreadOnActivity(new SafeRunnable() {
            @Override
            public void execute() {
                // The view is read again inside the posted task, so one cleared after the
                // pool-thread check is still caught.
                if (getView() == null) {
                    LogUtil.error(TAG, "callActRushResultData -> doInBackground() end getView() is null");
                    return;
                }
                ((ActivitiesRushContract.View) getView()).loadActRushDataSuccess(rushBeans, rushResult);
            }
        });
    }


    //3.步骤 计算 常规的 逻辑 组词闯关
    private long getTargetLessonId(List<ActWordRushBean> rushBeans, int i, List<LessonInfoBean> subLessonList, int j) {
        // Rows [[11,12,13],[14,15]] with last played 12 (i=0, j=1) give 13; last played 13 (i=0,
        // j=2) is the end of its row, so getNextLessonId gives 14; last played 15 gives 0.
        LogUtil.debug(TAG, "getTargetLessonId() start:  i = " + i + " childIndex = " + j);
        long targetLessonId = 0;
        try {
            if (j == subLessonList.size() - 1) { //如果是最后一节
                targetLessonId = getNextLessonId(rushBeans, i);
            } else if (j + 1 <= subLessonList.size() - 1) {//有下一节
                LessonInfoBean lesson = subLessonList.get(j + 1);
                if (lesson != null) {
                    targetLessonId = lesson.getId();
                }
            } else {//进入到下一大节
                targetLessonId = getNextLessonId(rushBeans, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "getTargetLessonId() error " + e.getMessage());
        }
        LogUtil.debug(TAG, "getTargetLessonId() targetLessonId = " + targetLessonId);
        return targetLessonId;
    }

    /**
     * Returns the id of the first lesson in the row after row i; a missing next row, a null next
     * row or bean, or an empty next row all give 0.
     */
    private long getNextLessonId(List<ActWordRushBean> rushBeans, int i) {
        long targetLesson = 0;
        if (i + 1 <= rushBeans.size() - 1) {
            ActWordRushBean nextInfo = rushBeans.get(i + 1);
            if (nextInfo != null) {
                List<LessonInfoBean> nextSubLesson = nextInfo.getSubLessonList();
                if (CollectionUtils.isEmpty(nextSubLesson)) {
                    return targetLesson;
                }
                LessonInfoBean lesson = nextSubLesson.get(0);
                if (lesson != null) {
                    targetLesson = lesson.getId();
                }

            }
        }
        return targetLesson;
    }


    //4.步骤 计算 常规的 逻辑 组词闯关
    private List<Long> getLessonExistList(List<LessonInfoBean> subLessonList, List<ActRushResultBean.LevelBean> levelList) {
        // Ids come out in row order; a lesson whose id appears in several level entries is added
        // once per entry, so the list can hold repeats.
        List<Long> existList = new ArrayList<>(3);
        for (int i = 0; i < subLessonList.size(); i++) {
            LessonInfoBean lessonInfo = subLessonList.get(i);
            if (lessonInfo == null) {
                continue;
            }
            for (int j = 0; j < levelList.size(); j++) {
                ActRushResultBean.LevelBean item = levelList.get(j);
                if (item == null) {
                    continue;
                }
                long curLessonId = lessonInfo.getId();
                long targetId = item.getLevelId();
                if (curLessonId == targetId) {
                    existList.add(lessonInfo.getId());
                }
            }
        }
        LogUtil.debug(TAG, "getLessonExistList() 过滤出每一个holder 已逛过的关卡 existList = " + existList);
        return existList;
    }

    /**
     * The loop runs from the end so that removing index i does not shift the entries not yet
     * visited; null lessons are kept.
     */
    private void removeNoExerciseLessons(List<LessonInfoBean> allLessonList) {
        for (int i = allLessonList.size() - 1; i >= 0; i--) {
            LessonInfoBean lesson = allLessonList.get(i);
            if (lesson == null) {
                continue;
            }
            if (lesson.getExerciseCount() <= 0) {//移除无习题的课程
                allLessonList.remove(i);
            }
        }
    }

}

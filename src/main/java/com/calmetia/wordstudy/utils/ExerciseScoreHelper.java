/*
 * Tracks one exercise session's active time, question count and right answers, then packs them
 * into an ExerciseResultBean. Call start (or start3) once per session, and onPause and onResume
 * around periods when the screen is hidden, so that each running interval is added to studyTime.
 * buildResult closes any running interval, scores the items by their right counts and resets the
 * timing so that the next start begins a new session.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计练习用时、题目数与得分
 */

public class ExerciseScoreHelper {

    private long taskId;
    private long userId;
    private long bookId;

    /**
     * Start of the running interval in milliseconds; 0 means no time is being counted, and both
     * onPause4 and buildResult rely on that.
     */
    private long startTime;
    private long studyTime;
    private int exerciseNum;
    private int rightCount;
    private int studyMode;
    private List<ExerciseItem> exerciseItems;

    private boolean started;
    private int exerciseMode;  // 当前的获取数据模式

    public ExerciseScoreHelper(long userId, long bookId, int studyMode) {
        this.userId = userId;
        this.bookId = bookId;
        this.studyMode = studyMode;
    }

    /**
     * A repeated call while a session is started is ignored, so the first task and items stay in
     * place until buildResult ends the session. The items go into a new list, so later additions
     * to or removals from the caller's list do not change the score.
     */
    public void start3(long taskId, List<ExerciseItem> exerciseItems, int exerciseMode) {
        if (started) {
            return;
        }
        this.taskId = taskId;
        this.exerciseItems = new ArrayList<>();
        this.exerciseItems.addAll(exerciseItems);
        started = true;
        startTime = System.currentTimeMillis();
        studyTime = 0;
        this.exerciseMode = exerciseMode;
        // 只有学习模式不为2、且获取数据模式为1或4时才统计题目数
        if (studyMode != 2 &&
                (1 == exerciseMode || exerciseMode == 4)) {
            this.exerciseNum = QuestionUtils.countContents(exerciseItems);
        } else {
            // With exerciseNum 0, calculateScore returns 0 and does not count rightCount.
            this.exerciseNum = 0;
        }
        LogUtil.errorWithSource("ExerciseScoreHelper", "Exercise_record", "start()"," exerciseNum=" + exerciseNum + ",studyMode=" + studyMode + ",exerciseMode=" + exerciseMode);
    }

    public void start(long taskId, List<ExerciseItem> exerciseItems, int exerciseMode) {
        start3(taskId, exerciseItems, exerciseMode);
    }

    public void onResume() {
        onResume4();
    }

    public void onPause() {
        onPause4();
    }

    public void onResume4() {
        if (!started) {
            return;
        }
        startTime = System.currentTimeMillis();
        LogUtil.errorWithSource("ExerciseScoreHelper", "Exercise_record", "onResume()","startTime=" + startTime);
    }

    public void onPause4() {
        // This guard stops a second pause from adding the same interval twice, because resetting
        // startTime to 0 below marks the interval as closed.
        if (startTime == 0) return;
        long exerStudyTime = System.currentTimeMillis() - startTime;
        studyTime += exerStudyTime;
        LogUtil.errorWithSource("ExerciseScoreHelper", "Exercise_record", "onPause()", " studyTime=" + studyTime);
        startTime = 0;
    }

    public synchronized ExerciseResultBean buildResult() {
        if (startTime > 0) {
            long stopTime = System.currentTimeMillis();
            studyTime += stopTime - startTime;
        }

        started = false;
        ExerciseResultBean result = new ExerciseResultBean(userId, bookId, taskId, studyMode);
        result.setStudyTime(studyTime);

        // calculateScore also fills rightCount, so it must run before setRightCount below.
        int score = calculateScore();
        result.setStudyScores(score);

        result.setExcerciseNum(exerciseNum);
        result.setRightCount(rightCount);
        LogUtil.errorWithSource("ExerciseScoreHelper", "Exercise_record", "onPause()"," studyTime=" + studyTime + ",score=" + score + ",startTime=" + startTime + ",exerciseNum=" + exerciseNum);
        // exerciseNum and the item list are not reset here; the next start replaces them.
        startTime = 0;
        studyTime = 0;
        rightCount = 0;
        return result;
    }

    private int calculateScore() {
        if (exerciseNum == 0) {
            return 0;
        }

        if (exerciseItems.size() == 0) {
            return 0;
        }

        rightCount = 0;
        for (int i = 0; i < exerciseItems.size(); i++) {
            ExerciseItem item = exerciseItems.get(i);
            rightCount += item.getRightCount();
        }

        if (studyMode != 1) {
            // 只有学习模式为1时计算得分
            return 0;
        }
        LogUtil.errorWithSource("ExerciseScoreHelper", "Exercise_record", "getScore()"," rightCount=" + rightCount + ",exerciseNum=" + exerciseNum);
        // Integer percentage rounded down: 7 right out of 9 questions gives 700 / 9 = 77.
        return (rightCount * 100) / exerciseNum;
    }

    public int getExerciseNum() {
        return exerciseNum;
    }

    public void setExerciseNum(int exerciseNum) {
        this.exerciseNum = exerciseNum;
    }

}

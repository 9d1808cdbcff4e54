/*
 * Measures the time spent in one study screen and records which words were marked, then packs both
 * into an ExerciseResultBean. start opens a session once. onPause adds the time since the last
 * start or resume and clears the start stamp, onResume stamps a new start, and finish adds any
 * running span and builds the result. start must run before addKnownWord or finish, since it
 * creates the word-id list they use.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习时长与掌握词数统计
 */
public class StudyScoreHelper {
    private long courseId;
    private long textbookId;
    private long lessonId;
    private int studyType;

    private long accumulatedStudyTime; // 单位ms
    private long startTime;
    private List<Long> lessons;
    private List<Long> knownWordIds;
    private int wordCount;
    private boolean started;

    public StudyScoreHelper(long courseId, long textbookId, long lessonId, int studyType, int wordCount) {
        this.courseId = courseId;
        this.textbookId = textbookId;
        this.lessonId = lessonId;
        this.studyType = studyType;
        this.wordCount = wordCount;
    }


    /**
     * Repeated calls are ignored until finish clears started, so time already counted is not reset
     * in the middle of a session.
     */
    public void start() {
        if (started)
            return;
        LogUtil.debug(TAG, "start() ");
        started = true;
        startTime = System.currentTimeMillis();
        accumulatedStudyTime = 0;
        knownWordIds = new ArrayList<>();
    }

    public void start5() {
        start();
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void onResume() {
        startTime = System.currentTimeMillis();
        LogUtil.debug(TAG, "onResume() startTime=" + startTime);}

    /**
     * A zero stamp means the session is already paused, so a second onPause adds nothing; for
     * example, a resume at 10000 and a pause at 25000 add 15000 ms.
     */
    public void onPause() {
        if (startTime == 0) {
            return;
        }
        long studyTime = System.currentTimeMillis() - startTime;
        accumulatedStudyTime += studyTime;
        LogUtil.debug(TAG, "onPause() studyTime=" + accumulatedStudyTime);
        this.startTime = 0;
    }

    private static final String TAG = "StudyScoreHelper";

    public synchronized ExerciseResultBean finish() {
        long endTime = System.currentTimeMillis();
        // A span still running is added only when the session is not paused, which the zero stamp
        // shows.
        if (startTime > 0) {
            long elapsedTime = endTime - startTime;
            accumulatedStudyTime += elapsedTime;
        }
        started = false;
        ExerciseResultBean result = new ExerciseResultBean(courseId, textbookId, lessonId, studyType);
        result.setStudyTime(accumulatedStudyTime);
        // Reports the planned count minus the distinct ids added: 20 planned words and 6 added ids
        // give 14.
        result.setKnowWords(wordCount-knownWordIds.size());
        result.setLessons(this.lessons);

        LogUtil.debug(TAG, "onPause() studyTime=" + accumulatedStudyTime + ",startTime=" + startTime);
        return result;
    }

    public long getStudyTime() {
        return accumulatedStudyTime;
    }

    public void setLessons(List<Long> lessons) {
        this.lessons = lessons;
    }

    /**
     * Duplicate ids are ignored, so each word counts once; contains scans the whole list.
     */
    public void addKnownWord(long wordId) {
        if (knownWordIds.contains(wordId))
            return;
        knownWordIds.add(wordId);
    }
}

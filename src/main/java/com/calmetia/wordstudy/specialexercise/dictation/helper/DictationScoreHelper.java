/*
 * Measures time spent in one dictation session and turns it into an ExerciseResultBean. Calls must
 * come in order: start, then any onPause/onResume pairs, then finish. start copies the items and
 * stamps the clock; onPause adds the open span to studyTime and clears startTime; onResume
 * restarts the clock only while started. finish adds any open span, returns book, unit, lesson
 * ids, time and count, and clears started so the next start takes effect.
 */
package com.calmetia.wordstudy.specialexercise.dictation.helper;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseResultBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationListenItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 听写的学习时长计算工具类
 */
public class DictationScoreHelper {
    private static final String _TAG_ = "DictationScoreHelper";
    private boolean started;
    private long startTime;
    private long studyTime;
    private long bookId;
    private long unitId;
    private int studyMode;
    private int exerciseMode;
    private int exerciseNum;
    private List<Long> lessonIds;
    private List<DictationListenItemBean> listenItems;

    public DictationScoreHelper(long bookId, long unitId, int studyMode) {
        this.bookId = bookId;
        this.unitId = unitId;
        this.studyMode = studyMode;
    }

    public void start(List<Long> lessonIds, List<DictationListenItemBean> listenItems, int exerciseMode) {
        // A second start before finish is ignored, so the first lesson ids, items and clock stay
        // in place.
        if (started) return;
        this.lessonIds = lessonIds;
        // Copies into a new list, so later changes to the caller's list do not reach it. A null
        // listenItems throws here, before started is set.
        this.listenItems = new ArrayList<>();
        this.listenItems.addAll(listenItems);
        started = true;
        startTime = System.currentTimeMillis();
        studyTime = 0;
        this.exerciseMode = exerciseMode;
        // && binds tighter than ||, so the count is 0 when studyMode is 2 or exerciseMode is
        // neither 1 nor 4. For example, studyMode 1 with exerciseMode 4 and 10 items gives 10,
        // while exerciseMode 3 gives 0.
        if (this.studyMode == 2 || 1 != exerciseMode && exerciseMode != 4) {
            this.exerciseNum = 0;
        } else {
            //按单词维度记录
            this.exerciseNum = listenItems.size();
        }

        LogUtil.debug(_TAG_, "start() exerciseNum=" + this.exerciseNum + ",studyMode=" + this.studyMode + ",exerciseMode=" + exerciseMode);
    }

    public void onResume() {
        if (!started) return;
        startTime = System.currentTimeMillis();
        LogUtil.e("ExerciseScoreHelper", "Exercise_record", "onResume()", "startTime=" + startTime);
    }

    public void onPause() {
        // A startTime of 0 marks no open span, so a second onPause, or one before start, adds
        // nothing.
        if (startTime == 0) return;
        studyTime += System.currentTimeMillis() - startTime;
        LogUtil.e("ExerciseScoreHelper", "Exercise_record", "onPause()", " studyTime=" + studyTime);
        startTime = 0;
    }

    public synchronized ExerciseResultBean finish() {
        // Example: started at 1000 ms, paused at 4000 (studyTime 3000), resumed at 6000 and
        // finished at 7000 gives 4000 ms.
        if (startTime > 0) {
            studyTime += (System.currentTimeMillis() - startTime);
        }
        started = false;
        ExerciseResultBean resultBean = new ExerciseResultBean(bookId, unitId, 0L, studyMode);
        resultBean.setLessons(lessonIds);
        resultBean.setStudyTime(studyTime);
        resultBean.setExcerciseNum(exerciseNum);
        // Resets only the clock and the total. lessonIds and exerciseNum keep their values until
        // the next start, and onResume now does nothing because started is false.
        startTime = 0;
        studyTime = 0;
        //下一次start() 进来再重新赋值
        return resultBean;
    }
}

package com.calmetia.wordstudy.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activity.ClassroomExerciseActivity;
import com.calmetia.wordstudy.exercise.activity.CompeModeFragment;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.exercise.activity.ExerciseModeFragment;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACSpecialExerciseActivity;
import com.calmetia.wordstudy.exercise.model.CompeModeModel;
import com.calmetia.wordstudy.exercise.model.ExerciseReportModel;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationStartActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ACExerciseResultActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.CommonResultsNewActivity;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.StudyWordDetailActivity;
import com.calmetia.wordstudy.testing.Screens;

import org.junit.Test;

import java.util.Arrays;

import stubserver.ExerciseEndpoints;
import stubserver.Store;

/**
 * The classroom exercise (随堂练习) the home tab opens for the chosen lesson: the practice rows with
 * the stars of the last scores, the challenge levels with their unlock rule and boxes, and the
 * result screens that report a score only when it beats the stored one.
 */
public class ClassroomExerciseTest extends ExerciseScenario {
    static final long LESSON2 = 10102;

    @Test
    public void practiceRowsShowStarsOfTheLastScores() throws Exception {
        Store.User user = pupil();
        chooseLesson(LESSON2);
        ClassroomExerciseActivity classroom = openFromHome(home(), 8, ClassroomExerciseActivity.class);
        View practice = fragmentView(classroom, ExerciseModeFragment.class);
        waitFor("the practice rows", () -> rowTexts(practice, R.id.recycler_view).size() == 5);
        assertEquals(Arrays.asList("字词练习", "听写练习", "字卡练习", "试卷练习", "同步练习"), rowTexts(practice, R.id.recycler_view));
        assertEquals(0, stars(row(practice, "同步练习")));

        // 同步练习 opens the lesson's sync exercise; both answers right: 100 is reported and
        // the row shows three stars.
        Ui.tap(practice, "同步练习");
        ACSpecialExerciseActivity sync = next(classroom, ACSpecialExerciseActivity.class);
        answerSync(sync, "对", "wǔ");
        next(sync, ACExerciseResultActivity.class);
        waitFor("the report", () -> Integer.valueOf(100).equals(ExerciseEndpoints.practiceScore(user, LESSON2, 7)));
        waitFor("three stars", () -> stars(row(practice, "同步练习")) == 3);

        // Again with one wrong answer: 50 does not beat 100, so nothing is reported.
        run(600);
        Ui.tap(practice, "同步练习");
        sync = next(classroom, ACSpecialExerciseActivity.class);
        answerSync(sync, "错", "wǔ");
        next(sync, ACExerciseResultActivity.class);
        run(1500);
        assertEquals(Arrays.asList(100), ExerciseEndpoints.practiceScores(user, LESSON2, 7));
        assertEquals(3, stars(row(practice, "同步练习")));
    }

    @Test
    public void challengeLevelsUnlockInOrderAndBoxesOpenOnlyWithThreeStarsEverywhere() throws Exception {
        Store.User user = pupil();
        chooseLesson(LESSON2);
        ClassroomExerciseActivity classroom = openFromHome(home(), 8, ClassroomExerciseActivity.class);
        ((ViewPager) classroom.findViewById(R.id.viewpager)).setCurrentItem(1);
        View levels = fragmentView(classroom, CompeModeFragment.class);
        waitFor("the levels", () -> rowTexts(levels, R.id.recycler_view).size() == 4);
        assertEquals(Arrays.asList("字词练习", "听写练习", "字卡练习", "同步练习"), rowTexts(levels, R.id.recycler_view));

        // Nothing played: only the first level opens, and no box.
        noToastYet();
        Ui.tap(levels, "听写练习");
        assertEquals("当前关卡还未解锁", toast());
        run(600);
        classroom.findViewById(R.id.iv_box).performClick();
        assertEquals("全部三星通关才可以打开宝箱", toast());
        run(600);
        classroom.findViewById(R.id.iv_box_vip).performClick();
        assertEquals("开通会员可打开宝箱", toast());

        // The first level: study the words, whose end opens the barrier exercise of the level;
        // all right: 100 is recorded as the level's score.
        run(600);
        Ui.tap(levels, "字词练习");
        Intent study = nextStarted(classroom);
        assertEquals(StudyWordDetailActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(2, study.getIntExtra("ClassExerciseMode", 0));
        CutExerciseActivity cut = open(CutExerciseActivity.class, bundle("study_mode", 1, "lessonId", LESSON2,
                "exerciseMode", 4, "ClassExerciseMode", 2));
        answerBarrier(cut, true);
        next(cut, CommonResultsNewActivity.class);
        waitFor("the level's score", () -> Integer.valueOf(100).equals(ExerciseEndpoints.challengeScore(user, LESSON2, 2)));
        waitFor("three stars", () -> stars(row(levels, "字词练习")) == 3);
        assertNull(ExerciseEndpoints.practiceScore(user, LESSON2, 2));

        // The next level is open now.
        run(600);
        Ui.tap(levels, "听写练习");
        assertEquals(DictationStartActivity.class.getName(), nextStarted(classroom).getComponent().getClassName());

        // Dictation and word cards reach three stars (their screens report like this), and the
        // last level, the sync exercise, is played: every level has three stars.
        recordLevel(user, 8, 95);
        recordLevel(user, 3, 90);
        waitFor("the stars", () -> stars(row(levels, "字卡练习")) == 3);
        run(600);
        Ui.tap(levels, "同步练习");
        ACSpecialExerciseActivity sync = next(classroom, ACSpecialExerciseActivity.class);
        answerSync(sync, "对", "wǔ");
        next(sync, ACExerciseResultActivity.class);
        waitFor("the sync level", () -> stars(row(levels, "同步练习")) == 3);
        assertEquals(Integer.valueOf(100), ExerciseEndpoints.challengeScore(user, LESSON2, 7));

        // The small box opens; the big one stays shut for a pupil who is no member.
        noToastYet();
        run(600);
        classroom.findViewById(R.id.iv_box).performClick();
        assertEquals("获取10花币", toast());
        assertTrue(ExerciseEndpoints.boxOpened(user, LESSON2, 1));
        run(600);
        classroom.findViewById(R.id.iv_box_vip).performClick();
        assertEquals("开通会员可打开宝箱", toast());
        assertFalse(ExerciseEndpoints.boxOpened(user, LESSON2, 2));

        // A member opens it.
        becomeMember(user);
        noToastYet();
        run(600);
        classroom.findViewById(R.id.iv_box_vip).performClick();
        assertEquals("获取30花币", toast());
        assertTrue(ExerciseEndpoints.boxOpened(user, LESSON2, 2));
        assertEquals(40, ExerciseEndpoints.coins(user));
    }

    @Test
    public void wordPracticeResultIsReportedOnlyWhenItBeatsTheStoredScore() throws Exception {
        Store.User user = pupil();
        chooseLesson(LESSON2);
        recordPractice(user, 80);
        ClassroomExerciseActivity classroom = openFromHome(home(), 8, ClassroomExerciseActivity.class);
        View practice = fragmentView(classroom, ExerciseModeFragment.class);
        waitFor("the stars of 80", () -> stars(row(practice, "字词练习")) == 2);

        // The barrier exercise at the end of the word study: 2 of 3 right (66) does not beat 80.
        CutExerciseActivity cut = open(CutExerciseActivity.class, bundle("study_mode", 1, "lessonId", LESSON2,
                "exerciseMode", 4, "ClassExerciseMode", 1));
        answerBarrier(cut, false);
        next(cut, CommonResultsNewActivity.class);
        run(1500);
        assertEquals(Arrays.asList(80), ExerciseEndpoints.practiceScores(user, LESSON2, 2));

        // All right: 100 beats it, is reported, and the row shows three stars.
        cut = open(CutExerciseActivity.class, bundle("study_mode", 1, "lessonId", LESSON2,
                "exerciseMode", 4, "ClassExerciseMode", 1));
        answerBarrier(cut, true);
        next(cut, CommonResultsNewActivity.class);
        waitFor("the report", () -> Arrays.asList(80, 100).equals(ExerciseEndpoints.practiceScores(user, LESSON2, 2)));
        waitFor("three stars", () -> stars(row(practice, "字词练习")) == 3);
        assertNull(ExerciseEndpoints.challengeScore(user, LESSON2, 2));
    }

    /** The sync exercise of lesson 10102: a judge question and a choice. */
    private static void answerSync(ACSpecialExerciseActivity sync, String judge, String choice) {
        ViewPager pager = sync.findViewById(R.id.exercise_view_pager);
        waitFor("the questions", () -> pager.getAdapter().getCount() == 2);
        run(300);
        View page = Screens.currentPage(pager);
        tapAll(page, judge);
        page = submitAndNext(sync, pager, "三有三横。");
        tapAll(page, choice);
        submitAndNext(sync, pager, "五读 wǔ。");
    }

    /**
     * The barrier exercise of lesson 10102 (一, 上, 下): all right, or the multiple choice wrong
     * (shown with its answer, then skipped).
     */
    private static void answerBarrier(CutExerciseActivity cut, boolean allRight) {
        ViewPager pager = cut.findViewById(R.id.view_pager);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        run(300);
        tapAll(Screens.currentPage(pager), "yī");
        cut.findViewById(R.id.next_question).performClick();
        run(600);
        assertEquals(1, pager.getCurrentItem());
        if (allRight) {
            tapAll(Screens.currentPage(pager), "上下", "天上");
            cut.findViewById(R.id.next_question).performClick();
        } else {
            tapAll(Screens.currentPage(pager), "上下");
            cut.findViewById(R.id.next_question).performClick();
            run(600);
            assertEquals(1, pager.getCurrentItem());
            cut.findViewById(R.id.btn_skip_next).performClick();
        }
        run(600);
        assertEquals(2, pager.getCurrentItem());
        tapAll(Screens.currentPage(pager), "上");
        cut.findViewById(R.id.next_question).performClick();
        run(300);
    }

    /** A word-practice score as the result screens report it (ExerciseReportModel). */
    private static void recordPractice(Store.User user, int score) {
        new ExerciseReportModel().addExerciseReport(60000L, score, null);
        waitFor("the report", () -> Integer.valueOf(score).equals(ExerciseEndpoints.practiceScore(user, LESSON2, 2)));
    }

    /** A level's score as the dictation and word-card result screens record it (CompeModeModel). */
    private static void recordLevel(Store.User user, int type, int score) {
        new CompeModeModel().saveCompeRecord(60000L, score, type);
        waitFor("the record", () -> Integer.valueOf(score).equals(ExerciseEndpoints.challengeScore(user, LESSON2, type)));
    }
}

/*
 * Robolectric tests that drive the course exercise and the after-class sync exercise screens
 * question by question, answering each type by tapping, linking, dragging or typing into an input
 * dialog, then reading the marks on the result screen. Each screen test runs two rounds on one
 * pupil from pupil(): the second round answers every question the opposite way, so each type is
 * checked both right and wrong. openCourseExercise and openSyncExercise launch the screen with the
 * extras it reads and wait until its pager has an adapter. A private next overload moves the pager
 * on, while the inherited next(Activity, Class) follows the activity started next. marks and
 * syncMarks turn each result-grid cell into number:right, number:wrong or number:? for one list
 * comparison.
 */
package com.calmetia.wordstudy.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activity.CourseExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACSpecialExerciseActivity;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ACExerciseResultActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.CommonResultsNewActivity;
import com.calmetia.wordstudy.subject.widgets.SubjectOptionListView;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The question engine: every question type the app renders, shown from the server's data and
 * checked by SubjectUtils.isUserAnswerRight, answered right and wrong.
 * The subject engine (course exercise pages) renders choice (1), multiple choice (5, read tags),
 * ligature (3) and repair (6); the after-class engine (sync exercise pages) also renders judge (2)
 * and fill-blank (7, with "|" alternatives).
 */
public class QuestionEngineTest extends ExerciseScenario {

    @Test
    public void courseExercisePagesShowEachTypeAndTheResultMarksRightAndWrong() throws Exception {
        // The second round below opens a fresh exercise activity for the same pupil and server
        // session.
        pupil();
        // First round: choice wrong, multiple choice right, ligature wrong, repair right.
        CourseExerciseActivity exercise = openCourseExercise();
        ViewPager pager = exercise.findViewById(R.id.view_pager);
        View page = Screens.currentPage(pager);
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("天", "“天”的读音是:", "tiān", "tián", "diān")));
        // Picking "tián" instead of "tiān" is the wrong answer to question 1.
        Ui.tap(page, "tián");
        // This is the private next(CourseExerciseActivity, ViewPager), which clicks btn_study_next
        // and returns the page now shown.
        page = next(exercise, pager);
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("地", "下面哪些词语里有“地”:", "大地", "土地", "天空")));
        // Both right words are tapped with a 600 ms pause between taps, longer than the window in
        // which repeated taps are dropped.
        Ui.tap(page, "大地");
        run(600);
        Ui.tap(page, "土地");
        page = next(exercise, pager);
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("给字连上拼音:", "天", "地", "人", "rén", "tiān", "dì")));
        // The pairs are 天 with rén, 地 with tiān and 人 with dì, so no link is right and question 3
        // is marked wrong.
        link(page, "天", "rén", "地", "tiān", "人", "dì");
        page = next(exercise, pager);
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("选字填空:", "(   )好，我是小明。", "你", "他")));
        Ui.tap(page, "你");
        run(600);
        // The option is chosen first and the blank is tapped second, which places the word in the
        // blank as checked on the next line.
        Ui.tap(page, "(   )好，我是小明。");
        run(600);
        assertTrue(ScreenText.of(page).contains("(  你  )好，我是小明。"));
        // On the last page the same button finishes the exercise, and the returned page is
        // ignored.
        next(exercise, pager);
        // The inherited next asserts that the started intent targets CommonResultsNewActivity
        // before launching it.
        CommonResultsNewActivity result = next(exercise, CommonResultsNewActivity.class);
        assertEquals(Arrays.asList("1:wrong", "2:right", "3:wrong", "4:right"), marks(result));

        // Second round, the other way round: choice right, multiple choice wrong (one of two),
        // ligature right, repair wrong (the word dragged onto the blank).
        exercise = openCourseExercise();
        pager = exercise.findViewById(R.id.view_pager);
        page = Screens.currentPage(pager);
        Ui.tap(page, "tiān");
        page = next(exercise, pager);
        // Only one of the two right words is chosen, which makes the multiple choice wrong.
        Ui.tap(page, "大地");
        page = next(exercise, pager);
        link(page, "天", "tiān", "地", "dì", "人", "rén");
        page = next(exercise, pager);
        // Dragging fills the blank as tapping does, but "他" is the wrong word.
        Ui.drag(Ui.text(page, "他"), Ui.text(page, "(   )好，我是小明。"));
        run(600);
        assertTrue(ScreenText.of(page).contains("(  他  )好，我是小明。"));
        next(exercise, pager);
        result = next(exercise, CommonResultsNewActivity.class);
        assertEquals(Arrays.asList("1:right", "2:wrong", "3:right", "4:wrong"), marks(result));
    }

    @Test
    public void syncExercisePagesShowJudgeAndFillBlankAndCountOnlyRightAnswers() throws Exception {
        pupil();
        // judge right, fill-blank right (the second blank by its "|" alternative), choice wrong,
        // multiple choice right, ligature wrong, repair right.
        ACSpecialExerciseActivity exercise = openSyncExercise();
        ViewPager pager = exercise.findViewById(R.id.exercise_view_pager);
        View page = Screens.currentPage(pager);
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("“我”字有七画。", "对", "错")));
        // Each submitAndNext submits, waits for the given analysis text, and then moves to the
        // next page.
        Ui.tap(page, "对");
        page = submitAndNext(exercise, pager, "“我”共七画。");
        assertTrue(ScreenText.of(page).containsAll(Arrays.asList("看拼音写词语", "tiān dì（    ）", "nǐ wǒ（    ）")));
        fill(page, "tiān dì（    ）", "天地");
        // "我你" reverses the expected order and is accepted only through the "|" alternative of the
        // second blank.
        fill(page, "nǐ wǒ（    ）", "我你");
        page = submitAndNext(exercise, pager, "天地、你我。");
        Ui.tap(page, "口");
        page = submitAndNext(exercise, pager, "“他”是单人旁。");
        Ui.tap(page, "人");
        page = submitAndNext(exercise, pager, "本课会写字是“人”。");
        link(page, "天", "大地", "地", "天空");
        page = submitAndNext(exercise, pager, "天空、大地。");
        Ui.tap(page, "他");
        run(600);
        Ui.tap(page, "(   )是老师。");
        submitAndNext(exercise, pager, "他是老师。");
        ACExerciseResultActivity result = next(exercise, ACExerciseResultActivity.class);
        // The numbers in the sync result grid are two digits, such as "01", read from
        // tv_exercise_num.
        assertEquals(Arrays.asList("01:right", "02:right", "03:wrong", "04:right", "05:wrong", "06:right"), syncMarks(result));

        // Second round, the other way round: judge wrong, fill-blank wrong in one blank, choice
        // right, multiple choice wrong (one too many), ligature right, repair wrong (dragged).
        exercise = openSyncExercise();
        pager = exercise.findViewById(R.id.exercise_view_pager);
        page = Screens.currentPage(pager);
        Ui.tap(page, "错");
        page = submitAndNext(exercise, pager, "“我”共七画。");
        fill(page, "tiān dì（    ）", "天地");
        // The first blank is right but "你他" matches neither accepted form, so the whole fill-blank
        // question counts as wrong.
        fill(page, "nǐ wǒ（    ）", "你他");
        page = submitAndNext(exercise, pager, "天地、你我。");
        Ui.tap(page, "亻");
        page = submitAndNext(exercise, pager, "“他”是单人旁。");
        Ui.tap(page, "人");
        run(600);
        // 人 plus 你 is one choice more than the right set, so the question is marked wrong.
        Ui.tap(page, "你");
        page = submitAndNext(exercise, pager, "本课会写字是“人”。");
        link(page, "天", "天空", "地", "大地");
        page = submitAndNext(exercise, pager, "天空、大地。");
        Ui.drag(Ui.text(page, "我"), Ui.text(page, "(   )是老师。"));
        run(600);
        assertTrue(ScreenText.of(page).contains("(  我  )是老师。"));
        submitAndNext(exercise, pager, "他是老师。");
        result = next(exercise, ACExerciseResultActivity.class);
        assertEquals(Arrays.asList("01:wrong", "02:wrong", "03:right", "04:wrong", "05:right", "06:wrong"), syncMarks(result));
    }

    @Test
    public void anOptionListGivenTheNextQuestionsOptionsHoldsOnlyThose() {
        // The view is built on the application context alone, with no activity.
        SubjectOptionListView options = new SubjectOptionListView(RuntimeEnvironment.getApplication());
        options.setOption(textOptions("tiān", "tián", "diān"));
        options.setOption(textOptions("dì", "dí"));
        // Three options and then two give two children rather than five, because the second
        // setOption replaces the first list.
        assertEquals(2, options.getChildCount());
    }

    private static CourseExerciseActivity openCourseExercise() {
        // bundle() stores LESSON with putLong because it is a long, and stores the int values with
        // putInt.
        CourseExerciseActivity a = open(CourseExerciseActivity.class,
                bundle("study_mode", 1, "lessonId", LESSON, "exerciseMode", 1));
        // Both the pager and its adapter must exist before the pages can be read, and run(300)
        // then gives the first page time to lay out.
        waitFor("the exercise pages", () -> a.findViewById(R.id.view_pager) != null
                && ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter() != null);
        run(300);
        return a;
    }

    private static ACSpecialExerciseActivity openSyncExercise() {
        ACSpecialExerciseActivity a = open(ACSpecialExerciseActivity.class, bundle(
                "ac_lesson_page_id", LESSON, "ac_lesson_page_title", "同步练习", "ac_exercise_mode", 4,
                "ac_textbook_page_id", BOOK, "ac_competition_mode", 1, "ac_study_type", 7, "ac_page_type", 1));
        // The sync pager counts as ready only when its adapter reports at least one question page.
        waitFor("the exercise pages", () -> ((ViewPager) a.findViewById(R.id.exercise_view_pager)).getAdapter().getCount() > 0);
        run(300);
        return a;
    }

    /** A text option list (type 1) of these readings. */
    private static QsOption textOptions(String... readings) {
        QsOption option = new QsOption();
        option.setType(1);
        List<QsString> texts = new ArrayList<>();
        for (String reading : readings) {
            QsString text = new QsString();
            text.setContent(reading);
            texts.add(text);
        }
        option.setTexts(texts);
        return option;
    }

    /** "下一题" (or "完成" on the last page) of the course exercise; the page then shown. */
    private static View next(CourseExerciseActivity exercise, ViewPager pager) {
        run(600);
        exercise.findViewById(R.id.btn_study_next).performClick();
        run(600);
        // Once the current index is not below the page count there is no page to return, so null
        // is returned.
        return pager.getCurrentItem() < pager.getAdapter().getCount() ? Screens.currentPage(pager) : null;
    }

    /** The result grid: each item's number and whether it is marked right (green) or wrong (red). */
    private static List<String> marks(Activity result) {
        RecyclerView grid = result.findViewById(R.id.recycler_exercise_list);
        // The grid fills asynchronously, so an empty grid is waited on rather than read as zero
        // marks.
        waitFor("the result grid", () -> grid.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View number = grid.getChildAt(i).findViewById(R.id.tv_exercise_text);
            // The cell's background is traced back to the drawable resource it was built from, and
            // that resource is what separates right from wrong.
            int bg = background(number);
            out.add(text(grid.getChildAt(i), R.id.tv_exercise_text) + ":"
                    + (bg == R.drawable.bg_22d6aa_oval_line_e5e5e5 ? "right" : bg == R.drawable.bg_f07878_oval ? "wrong" : "?"));
        }
        return out;
    }

    /** The after-class result grid: each number and its right / wrong sign. */
    private static List<String> syncMarks(Activity result) {
        RecyclerView grid = result.findViewById(R.id.recycler_view_list);
        waitFor("the result grid", () -> grid.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView sign = grid.getChildAt(i).findViewById(R.id.iv_exercise_text);
            // The sign is read from the image's drawable resource, unlike the course grid, which
            // uses the number's background.
            int res = Shadows.shadowOf(sign.getDrawable()).getCreatedFromResId();
            out.add(text(grid.getChildAt(i), R.id.tv_exercise_num) + ":"
                    + (res == R.drawable.diction_right ? "right" : res == R.drawable.diction_error ? "wrong" : "?"));
        }
        return out;
    }
}

/*
 * Drives the course exercise, the barrier exercise (CutExerciseActivity), the mistake book and the
 * lesson selection under Robolectric against a stub server. Screens are reached either by
 * following taps from home and the classroom exercise, or by opening them directly with
 * study_mode, lessonId and exerciseMode extras. Answers are given by tapping option texts or
 * linking character–pinyin pairs. The checks read progress texts, the drawables behind grid cells
 * and signs, toasts, and the stub store through MistakeEndpoints. The cache manager is state
 * shared with the app: "question_list_1", "error_list" and "lesson_list" pass question lists and
 * chosen lessons from one screen to the next, and the tests read or fill them directly. The
 * helpers at the end wait for the submit dialog and walk view trees for the backgrounds the
 * assertions compare.
 */
package com.calmetia.wordstudy.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.activity.TextBookDetailActivity;
import com.calmetia.wordstudy.exercise.activity.ClassroomExerciseActivity;
import com.calmetia.wordstudy.exercise.activity.CourseExerciseActivity;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.exercise.activity.ExerciseModeFragment;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.dialog.CutAnswerFragment;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.ExerciseAnswerUtils;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.AnswerDetailsActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.CommonResultsNewActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.MistakeEndpoints;
import stubserver.Store;

/**
 * The course exercise (free paging, the submit dialog, the result screen and its answer details,
 * adding the wrong words to the mistake book), redoing the wrong questions, the barrier exercise
 * with its 60 s a question, the mistake book and its practice, and choosing lessons to practise.
 */
public class CourseExerciseTest extends ExerciseScenario {
    /** 语文园地一: a review lesson with the questions of 天地人 and no characters of its own. */
    static final long REVIEW = 10107;

    @Test
    public void courseExercisePagesFreelySubmitsWithUnansweredListedAndShowsResultsAndDetails() throws Exception {
        Store.User user = pupil();
        // The lesson picked on the textbook's lesson list: having exercises but no characters, the
        // classroom exercise's 字词练习 opens the course exercise for it.
        Activity main = home();
        // Picking a lesson on the textbook list changes the lesson shown on home, and the test
        // waits for that before opening the classroom exercise from it.
        main.findViewById(R.id.tv_select_course).performClick();
        TextBookDetailActivity detail = next(main, TextBookDetailActivity.class);
        waitFor("the lessons", () -> ScreenText.of(detail).contains("语文园地一"));
        run(600);
        Ui.tap(detail.getWindow().getDecorView(), "语文园地一");
        waitFor("home on the lesson", () -> ScreenText.of(main).contains("语文园地一"));
        run(600);
        ClassroomExerciseActivity classroom = openFromHome(main, 8, ClassroomExerciseActivity.class);
        Ui.tap(fragmentView(classroom, ExerciseModeFragment.class), "字词练习");
        CourseExerciseActivity exercise = next(classroom, CourseExerciseActivity.class);
        // The lesson id passed on is the review lesson 10107 picked above, which proves the pick
        // reached the classroom exercise.
        assertEquals(REVIEW, exercise.getIntent().getLongExtra("lessonId", 0));
        ViewPager pager = exercise.findViewById(R.id.view_pager);
        // The adapter is null until the questions load, so the check guards it before counting the
        // four questions.
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // Progress reads the current index plus one over the count; index 0 of 4 gives 1/4.
        assertEquals("1/4", text(exercise.getWindow().getDecorView(), R.id.tv_study_progress_desc));

        // Free paging: forward without answering, and back.
        tapAll(Screens.currentPage(pager), "tiān");
        nextPage(exercise, R.id.btn_study_next);
        assertEquals("2/4", text(exercise.getWindow().getDecorView(), R.id.tv_study_progress_desc));
        nextPage(exercise, R.id.tv_study_previous);
        assertEquals(0, pager.getCurrentItem());
        nextPage(exercise, R.id.btn_study_next);
        nextPage(exercise, R.id.btn_study_next);
        // The pairs are linked as 天–rén, 地–tiān, 人–dì, all mismatched, so question 3 is the one
        // that comes out wrong in the result.
        link(Screens.currentPage(pager), "天", "rén", "地", "tiān", "人", "dì");
        nextPage(exercise, R.id.btn_study_next);
        assertEquals("4/4", text(exercise.getWindow().getDecorView(), R.id.tv_study_progress_desc));
        // On the last page the next button reads 完成; pressing it with a question unanswered opens
        // the submit dialog instead of handing in.
        assertEquals("完成", text(exercise.getWindow().getDecorView(), R.id.btn_study_next));
        tapAll(Screens.currentPage(pager), "你", "(   )好，我是小明。");

        // "完成" with questions left: the submit dialog lists them, unanswered ones in grey.
        nextPage(exercise, R.id.btn_study_next);
        View affirm = affirmDialog(exercise);
        // Question 2 was paged past without an answer, so it alone shows as open.
        assertEquals(Arrays.asList("1:answered", "2:open", "3:answered", "4:answered"), answered(affirm));
        // A number jumps to its question.
        Ui.tap(affirm, "2");
        run(600);
        assertEquals(1, pager.getCurrentItem());
        // The jump from the dialog lands on index 1, and question 2 is answered there, so the
        // second dialog lists all four as answered.
        tapAll(Screens.currentPage(pager), "大地", "土地");
        // The toolbar's "提交" shows the dialog again; "交作业" hands in.
        TextView submit = Ui.text(exercise.getWindow().getDecorView(), "提交");
        run(600);
        Ui.tap(submit);
        affirm = affirmDialog(exercise);
        assertEquals(Arrays.asList("1:answered", "2:answered", "3:answered", "4:answered"), answered(affirm));
        Ui.tap(affirm.findViewById(R.id.tv_right_submit));

        // The result: the score dialog (3 of 4 right) and the grid of right and wrong.
        CommonResultsNewActivity result = next(exercise, CommonResultsNewActivity.class);
        Dialog score = dialog();
        // Three right of four questions gives 75: each question is worth 100 / 4 = 25.
        assertTrue(texts(score).toString(), texts(score).contains("总得分：75分"));
        score.findViewById(R.id.iv_close).performClick();
        assertTrue(ScreenText.of(result).contains("练习结果"));
        RecyclerView grid = result.findViewById(R.id.recycler_exercise_list);
        waitFor("the grid", () -> grid.getChildCount() == 4);
        // Cell index 2 is question 3, the mismatched links, and its red oval marks it wrong.
        assertEquals(R.drawable.bg_f07878_oval, background(grid.getChildAt(2).findViewById(R.id.tv_exercise_text)));

        // Answer details of 人: the question with its right answer, page 3 of 4.
        run(600);
        Ui.tap(grid.getChildAt(2).findViewById(R.id.tv_exercise_text));
        AnswerDetailsActivity details = next(result, AnswerDetailsActivity.class);
        // The longer wait lets the details pager reach the tapped question before its index is
        // read.
        run(1500);
        ViewPager detailPager = details.findViewById(R.id.view_pager);
        assertEquals(2, detailPager.getCurrentItem());
        assertEquals("3/4", text(details.getWindow().getDecorView(), R.id.tv_study_progress_desc));
        assertTrue(ScreenText.of(Screens.currentPage(detailPager)).contains("给字连上拼音:"));
        // A details page adds one sign per answer row: the wrong link question shows answer_error,
        // and the page before it shows answer_right.
        assertEquals(Arrays.asList(R.drawable.answer_error), answerSigns(Screens.currentPage(detailPager)));
        nextPage(details, R.id.tv_study_previous);
        assertEquals("2/4", text(details.getWindow().getDecorView(), R.id.tv_study_progress_desc));
        assertEquals(Arrays.asList(R.drawable.answer_right), answerSigns(Screens.currentPage(detailPager)));

        // The wrong word goes to the mistake book; then the button opens it.
        Ui.tap(result.findViewById(R.id.tv_add_wrong_word));
        assertEquals("成功添加错字本", toast());
        // Only the wrong question's word is added: 1010103 gets an id, while 1010101, from a right
        // question, stays at -1, meaning absent.
        assertTrue(MistakeEndpoints.mistakeIdOf(user, 1010103) > 0);
        assertEquals(-1L, MistakeEndpoints.mistakeIdOf(user, 1010101));
        assertEquals("查看错字本", text(result.getWindow().getDecorView(), R.id.tv_add_wrong_word));
        run(600);
        // After the add, the same button reads 查看错字本 and opens the mistake book instead of adding
        // again.
        Ui.tap(result.findViewById(R.id.tv_add_wrong_word));
        assertEquals(MistakeActivity.class.getName(), nextStarted(result).getComponent().getClassName());

        // Redo the wrong questions (exercise mode 2): the wrong items of the result go through
        // the cache with the answers given before, which are cleared.
        List<ExerciseItem> done = AppParamsManager.getInstance().getCacheManager().get("question_list_1", null);
        // The result screen leaves the answered items under "question_list_1"; getWrongItems keeps
        // the one answered wrong, and it is put under "error_list" for mode 2 to read.
        List<ExerciseItem> wrong = ExerciseAnswerUtils.getWrongItems(done);
        assertEquals(1, wrong.size());
        AppParamsManager.getInstance().getCacheManager().put("error_list", wrong);
        CourseExerciseActivity redo = open(CourseExerciseActivity.class,
                bundle("study_mode", 1, "lessonId", REVIEW, "exerciseMode", 2));
        ViewPager redoPager = redo.findViewById(R.id.view_pager);
        waitFor("the wrong question", () -> redoPager.getAdapter() != null && redoPager.getAdapter().getCount() == 1);
        // Mode 2 shows the wrong-question progress title instead of the normal one.
        assertEquals("错题进度", text(redo.getWindow().getDecorView(), R.id.tv_study_progress_title));
        assertEquals("1/1", text(redo.getWindow().getDecorView(), R.id.tv_study_progress_desc));
        assertTrue(ScreenText.of(Screens.currentPage(redoPager)).contains("给字连上拼音:"));

        // Leaving asks first; "取消" stays, "确定" ends the redo (its time is recorded) without a result.
        redo.onBackPressed();
        Dialog exit = dialog();
        assertTrue(texts(exit).contains("确定结束课程练习吗?"));
        Ui.tap(exit.getWindow().getDecorView(), "取消");
        assertFalse(redo.isFinishing());
        run(600);
        link(Screens.currentPage(redoPager), "天", "tiān", "地", "dì", "人", "rén");
        // Linking the right pairs on the redo page sets the held item to right, so the screen
        // works on the list the test put in the cache.
        assertTrue(wrong.get(0).isRightAnswer());
        redo.onBackPressed();
        Ui.tap(dialog().getWindow().getDecorView(), "确定");
        assertTrue(redo.isFinishing());
        // Confirming the exit ends the redo without starting a result screen.
        assertEquals(null, Shadows.shadowOf(redo).getNextStartedActivity());
    }

    @Test
    public void barrierExerciseGivesSixtySecondsAQuestionAndKeepsAWrongOne() throws Exception {
        pupil();
        // The barrier exercise takes the chosen lesson 10102's three questions.
        chooseLesson(10102);
        // As the textbook's lesson list opens it (TextBookDetailActivity, study mode 3, exercise mode 4).
        CutExerciseActivity cut = open(CutExerciseActivity.class, bundle("study_mode", 3, "lessonId", 10102L,
                "exerciseMode", 4, "ClassExerciseMode", 1));
        ViewPager pager = cut.findViewById(R.id.view_pager);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        run(300);
        assertEquals("练习进度1/3", text(cut.getWindow().getDecorView(), R.id.tv_study_psd));
        // Each question starts with a 60-second countdown.
        assertTrue(ScreenText.of(cut).toString(), ScreenText.of(cut).contains("倒计时: 00:60"));

        // Wrong: the question stays (framed red for a moment) and can be answered again.
        tapAll(Screens.currentPage(pager), "yí");
        cut.findViewById(R.id.next_question).performClick();
        run(600);
        // A wrong answer keeps the pager on the same question, and it can be answered again.
        assertEquals(0, pager.getCurrentItem());
        // Right: on to the next one.
        tapAll(Screens.currentPage(pager), "yī");
        cut.findViewById(R.id.next_question).performClick();
        run(600);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("练习进度2/3", text(cut.getWindow().getDecorView(), R.id.tv_study_psd));

        // Sixty seconds without an answer: the next question.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
        assertEquals(1, pager.getCurrentItem());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        run(300);
        assertEquals(2, pager.getCurrentItem());
        // The new question's countdown restarts, and depending on when the tick lands it shows 60
        // or 59.
        assertTrue(ScreenText.of(cut).toString(), ScreenText.of(cut).contains("倒计时: 00:60")
                || ScreenText.of(cut).contains("倒计时: 00:59"));

        // The last one right: the result, the skipped question marked wrong.
        tapAll(Screens.currentPage(pager), "上");
        cut.findViewById(R.id.next_question).performClick();
        CommonResultsNewActivity result = next(cut, CommonResultsNewActivity.class);
        RecyclerView grid = result.findViewById(R.id.recycler_exercise_list);
        waitFor("the grid", () -> grid.getChildCount() == 3);
        // Question 1 shows green although its first try was wrong, because the later right answer
        // counts; question 2, timed out, shows red.
        assertEquals(Arrays.asList(R.drawable.bg_22d6aa_oval_line_e5e5e5, R.drawable.bg_f07878_oval,
                R.drawable.bg_22d6aa_oval_line_e5e5e5), Arrays.asList(background(grid.getChildAt(0).findViewById(R.id.tv_exercise_text)),
                background(grid.getChildAt(1).findViewById(R.id.tv_exercise_text)),
                background(grid.getChildAt(2).findViewById(R.id.tv_exercise_text))));
    }

    @Test
    public void barrierAnswerDialogKeepsItsAnswersAndRightResultWhenTheScreenTurns() throws Exception {
        pupil();
        chooseLesson(10102);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutExerciseActivity.class);
        intent.putExtras(bundle("study_mode", 3, "lessonId", 10102L, "exerciseMode", 4, "ClassExerciseMode", 1));
        // setup drives the activity through create, start and resume, so it has a fragment manager
        // the dialog can be shown on.
        ActivityController<CutExerciseActivity> screen = Robolectric.buildActivity(CutExerciseActivity.class, intent).setup();
        run(300);
        Content answer = new Content();
        QsString title = new QsString();
        title.setContent("1");
        answer.setTitle(title);
        // The dialog gets a single answer whose title is "1", marked right.
        CutAnswerFragment dialog = CutAnswerFragment.newInstance();
        dialog.setDataList(Arrays.asList(answer));
        dialog.setRight(true);
        dialog.show(screen.get().getSupportFragmentManager(), "answers");
        run(300);
        // the screen turns: the system makes the dialog again through its empty constructor
        screen.recreate();
        run(300);
        CutAnswerFragment shown = (CutAnswerFragment) screen.get().getSupportFragmentManager().findFragmentByTag("answers");
        assertTrue(shown.isRight());
        // The row reads the answer's title followed by 题: "1" gives 1题.
        assertEquals(Arrays.asList("1题"), rowTexts(shown.getView(), R.id.recycler_answer_details));
    }

    @Test
    public void mistakeBookListsPractisesAndDeletesALessonsWords() throws Exception {
        Store.User user = pupil();
        // Two mistakes are for 天地人's words and one is for 一, so the book shows two lesson groups.
        MistakeEndpoints.add(server.store, user, 1010101, "天");
        MistakeEndpoints.add(server.store, user, 1010102, "地");
        MistakeEndpoints.add(server.store, user, 1010201, "一");
        MistakeActivity book = launch(MistakeActivity.class);
        waitFor("the mistakes", () -> ScreenText.of(book).contains("一"));
        List<String> shown = ScreenText.of(book);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("天地人", "金木水火土", "天", "地", "一")));

        // A word opens its detail in mistake-book mode.
        Ui.tap(book.getWindow().getDecorView(), "天");
        Intent detail = nextStarted(book);
        assertEquals(1010101L, detail.getLongExtra("wordId", 0));
        // Mode 18 is the mistake-book mode; dictation gets the same mode below.
        assertEquals(18, detail.getIntExtra("exerciseMode", 0));

        // Practising needs a choice of words first.
        run(600);
        Ui.tap(book.findViewById(R.id.tv_learn));
        Ui.tap(dialog().findViewById(R.id.exercise));
        // With no lesson ticked, the exercise choice is refused with a toast and nothing starts.
        assertEquals("请选择要练习的错字", toast());

        // The words of 天地人 in the barrier exercise (mode 18): their questions, no result after.
        run(600);
        // The tick box in 天地人's row chooses that lesson's words, 天 and 地.
        Ui.tap(row(book.getWindow().getDecorView(), "天地人").findViewById(R.id.lesson_select));
        run(600);
        Ui.tap(book.findViewById(R.id.tv_learn));
        Ui.tap(dialog().findViewById(R.id.exercise));
        CutExerciseActivity cut = next(book, CutExerciseActivity.class);
        ViewPager pager = cut.findViewById(R.id.view_pager);
        // One question per chosen word, so there are two.
        waitFor("the words' questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        run(300);
        assertTrue(ScreenText.of(Screens.currentPage(pager)).contains("“天”的读音是:"));
        tapAll(Screens.currentPage(pager), "tiān");
        cut.findViewById(R.id.next_question).performClick();
        run(600);
        tapAll(Screens.currentPage(pager), "大地", "土地");
        cut.findViewById(R.id.next_question).performClick();
        run(600);
        // In mode 18 the last right answer closes the barrier exercise without a result screen.
        assertTrue(cut.isFinishing());
        assertEquals(null, Shadows.shadowOf(cut).getNextStartedActivity());

        // The same words to dictation and word cards (mode 18).
        run(600);
        Ui.tap(book.findViewById(R.id.tv_learn));
        Ui.tap(dialog().findViewById(R.id.dictation));
        Intent dictation = nextStarted(book);
        assertEquals(18, dictation.getIntExtra("exerciseMode", 0));
        run(600);
        Ui.tap(book.findViewById(R.id.tv_learn));
        Ui.tap(dialog().findViewById(R.id.card));
        assertTrue(nextStarted(book).getComponent().getClassName().endsWith("WordCardExerciseActivity"));

        // Clearing the chosen lesson deletes its words on the server.
        run(600);
        Ui.tap(book.findViewById(R.id.tv_clear));
        Dialog confirm = dialog();
        assertTrue(texts(confirm).contains("确定删除错字吗?"));
        Ui.tap(confirm.getWindow().getDecorView(), "确定");
        // Clearing deletes only the ticked lesson's words: both of 天地人's words go, and 一 stays.
        waitFor("the deletion", () -> MistakeEndpoints.mistakeIdOf(user, 1010101) == -1);
        assertEquals(-1L, MistakeEndpoints.mistakeIdOf(user, 1010102));
        assertTrue(MistakeEndpoints.mistakeIdOf(user, 1010201) > 0);
        waitFor("the list without 天地人", () -> !ScreenText.of(book).contains("天地人"));
        assertTrue(ScreenText.of(book).contains("金木水火土"));
    }

    @Test
    public void chosenLessonsGoToDictationOrWordCardsAndNoneIsRefused() throws Exception {
        pupil();
        chooseLesson(10102);
        ClassroomExerciseActivity classroom = openFromHome(home(), 8, ClassroomExerciseActivity.class);
        View practice = fragmentView(classroom, ExerciseModeFragment.class);
        waitFor("the practice rows", () -> !rowTexts(practice, R.id.recycler_view).isEmpty());
        Ui.tap(practice, "听写练习");
        android.app.Activity select = next(classroom, com.calmetia.wordstudy.specialexercise.selectword.SelectLessonActivity.class);
        waitFor("the lessons", () -> ScreenText.of(select).contains("金木水火土"));
        // "全选" twice takes every lesson off: none chosen is refused.
        Ui.tap(select.getWindow().getDecorView(), "全选");
        run(600);
        Ui.tap(select.getWindow().getDecorView(), "全选");
        run(600);
        Ui.tap(select.findViewById(R.id.tv_start_exercise));
        assertEquals("请先选择课文", toast());
        // These two lessons become the list under "lesson_list", in lesson id order 10101, 10103.
        tapAll(select.getWindow().getDecorView(), "天地人", "口耳目");
        Ui.tap(select.findViewById(R.id.tv_start_exercise));
        Intent dictation = nextStarted(select);
        assertTrue(dictation.getComponent().getClassName().endsWith("DictationStartActivity"));
        // Dictation starts with study mode 2, and word cards below start with study mode 5.
        assertEquals(2, dictation.getIntExtra("study_mode", 0));
        assertEquals(Arrays.asList(10101L, 10103L),
                AppParamsManager.getInstance().getCacheManager().get("lesson_list", null));

        // 字卡练习 chooses the same way for word cards.
        run(600);
        Ui.tap(practice, "字卡练习");
        android.app.Activity cards = next(classroom, com.calmetia.wordstudy.specialexercise.selectword.SelectLessonActivity.class);
        waitFor("the lessons", () -> ScreenText.of(cards).contains("金木水火土"));
        // 全选 twice clears any ticks left on this new screen, so 日月水火 ends up the only lesson
        // chosen.
        tapAll(cards.getWindow().getDecorView(), "全选", "全选", "日月水火");
        Ui.tap(cards.findViewById(R.id.tv_start_exercise));
        Intent card = nextStarted(cards);
        assertTrue(card.getComponent().getClassName().endsWith("WordCardExerciseActivity"));
        assertEquals(5, card.getIntExtra("study_mode", 0));
        assertEquals(Arrays.asList(10104L), AppParamsManager.getInstance().getCacheManager().get("lesson_list", null));
    }

    /**
     * Waits 600 before and after the click, because the callers read the pager index or the
     * progress text as soon as this returns.
     */
    private static void nextPage(android.app.Activity exercise, int button) {
        run(600);
        exercise.findViewById(button).performClick();
        run(600);
    }

    /** The right / wrong signs of the answer rows a details page adds under its question. */
    private static List<Integer> answerSigns(View page) {
        List<Integer> out = new ArrayList<>();
        collectSigns(page, out);
        return out;
    }

    /**
     * Walks the tree depth first, checking each view, containers included, so the signs come back
     * in view order.
     */
    private static void collectSigns(View v, List<Integer> out) {
        int bg = background(v);
        if (bg == R.drawable.answer_right || bg == R.drawable.answer_error) {
            out.add(bg);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectSigns(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The submit dialog (a DialogFragment) once it shows. */
    private static View affirmDialog(FragmentActivity exercise) {
        // The fragment is found before its view is created, so both are awaited, then a short run
        // lets the list inside it fill.
        waitFor("the submit dialog", () -> exercise.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && ((DialogFragment) exercise.getSupportFragmentManager().findFragmentByTag("dialog")).getView() != null);
        run(300);
        return ((DialogFragment) exercise.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** The numbers the submit dialog lists: blue when answered, grey when not. */
    private static List<String> answered(View dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler_affirm_list);
        // Counts only the rows the RecyclerView has laid out as children; the lists here are short
        // enough that all rows are laid out.
        waitFor("the numbers", () -> list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View number = list.getChildAt(i).findViewById(R.id.tv_exercise_text);
            int bg = background(number);
            // Any background other than the two known ones is marked "?", so an unexpected state
            // shows up in the assertion's message.
            out.add(((TextView) number).getText() + ":" + (bg == R.drawable.bg_0098ff_oval ? "answered"
                    : bg == R.drawable.bg_9b9b9b_oval ? "open" : "?"));
        }
        return out;
    }
}

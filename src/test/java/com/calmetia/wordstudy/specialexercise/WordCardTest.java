/*
 * Drives the word-card exercise of a six-character lesson through its voice, choice and manual
 * modes, then the word-detail and polyphone-detail screens, and checks what each screen shows,
 * which screen it opens next and the score the server records. Each test starts at the home screen
 * and opens its screen with that screen's own start method. From then on it acts only through taps
 * and through run and waitFor, which move the main looper in step with real time. Scores are read
 * from the reports the server kept for the user, counted beforehand so that only the new report is
 * checked.
 */
package com.calmetia.wordstudy.specialexercise;

import static com.calmetia.wordstudy.specialexercise.Pupil.plays;
import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.exercise.activity.CutExerciseActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.WordCardExeResultNewActivity;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.StudyWordDetailActivity;
import com.calmetia.wordstudy.specialexercise.studyworddetail.activity.WordSpecialDetailActivity;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.CardExerciseSetttingActivity;
import com.calmetia.wordstudy.specialexercise.wordcard.activity.WordCardExerciseActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.testing.Screens;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.DictationEndpoints;
import stubserver.Store;

/** Word cards (voice, choice and manual modes, misses, the score) and the word and polyphone detail pages. */
public class WordCardTest extends AppScenario {
    /** 天地人: six characters, each with its detail (radical, strokes, 组词). */
    private static final long LESSON = 10101;

    /**
     * Installed again before every test, so one test's reading setting cannot carry into the next.
     */
    private Pupil.Microphone mic;
    /**
     * The plays recorded by the player; the detail tests count the entries under a given id to see
     * that a reading was played exactly once.
     */
    private List<Pupil.Play> played;

    @Before
    public void deviceWithMicrophone() {
        mic = Pupil.Microphone.install();
        played = Pupil.player(600);
    }

    /**
     * Opens the card exercise for the one lesson and returns only once the first card's "1/6"
     * counter shows, so callers can assume six cards, with the first one up.
     */
    private static WordCardExerciseActivity cards(MainActivity home) throws Exception {
        WordCardExerciseActivity.start(home, 5, new ArrayList<>(Arrays.asList(LESSON)), 1, 1);
        // The started screen is taken from the home screen's next start rather than built here, so
        // it runs with the intent the app itself made.
        WordCardExerciseActivity card = Pupil.next(home, WordCardExerciseActivity.class);
        waitFor("the first card", () -> shows(card, "1/6"));
        return card;
    }

    /**
     * The character on the current card; comparing it before and after an action shows whether the
     * card changed.
     */
    private static String word(WordCardExerciseActivity card) {
        return ((TextView) card.findViewById(R.id.tv_word)).getText().toString();
    }

    /** Taps the microphone, says the word for 700 ms (or keeps quiet), taps it again: the engine scores it. */
    private void readAloud(WordCardExerciseActivity card, boolean speak) {
        // The microphone is told what to hear before the first tap, so the recording already gets
        // speech or silence when it starts.
        if (speak) {
            mic.say(700);
        } else {
            mic.keepQuiet();
        }
        tap(card, R.id.iv_startListen);
        // 900 ms outlasts the 700 ms of speech, so the whole word is recorded before the second
        // tap stops listening.
        run(900);
        tap(card, R.id.iv_startListen);
    }

    @Test
    public void voiceCardsPassAtSixtySkippedOrRevealedOnesAreMissedAndTheScoreIsReported() throws Exception {
        MainActivity home = Pupil.atHome();
        Store.User user = Pupil.user();
        // Reports the user already has are counted first; this exercise's report is then the one
        // at that index, whatever came before.
        int reported = DictationEndpoints.reports(user).size();
        WordCardExerciseActivity card = cards(home);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_startListen).getVisibility());
        assertTrue(shows(card, "倒计时"));

        readAloud(card, true);
        waitFor("read well: the next card", () -> shows(card, "2/6"));

        String second = word(card);
        readAloud(card, false);
        // Waiting 1.5 s after a quiet reading gives the card time to move on if it were going to;
        // it must still show 2/6 and the same word.
        run(1500);
        assertTrue("mumbled: the same card", shows(card, "2/6"));
        assertEquals(second, word(card));
        tap(card, "跳过");
        waitFor("skipped", () -> shows(card, "3/6"));

        tap(card, "看答案");
        waitFor("the back of the card", () -> card.findViewById(R.id.card_back_container).getVisibility() == View.VISIBLE
                && card.findViewById(R.id.card_font_container).getVisibility() != View.VISIBLE);
        System.out.println("card back: " + Pupil.texts(card));
        assertTrue(shows(card, "部首："));
        assertTrue(shows(card, "笔画："));
        tap(card, "返回卡片");
        waitFor("the front again", () -> card.findViewById(R.id.card_font_container).getVisibility() == View.VISIBLE);
        readAloud(card, true);
        waitFor("the fourth card", () -> shows(card, "4/6"));
        readAloud(card, true);
        waitFor("the fifth card", () -> shows(card, "5/6"));
        readAloud(card, true);
        waitFor("the last card", () -> shows(card, "6/6"));
        readAloud(card, true);

        // Finishing the sixth card opens the result screen; the rating dialog can show after the
        // screen opens, so it is awaited separately.
        WordCardExeResultNewActivity result = Pupil.next(card, WordCardExeResultNewActivity.class);
        waitFor("the rating", () -> Screens.dialog() != null);
        Dialog rating = Screens.dialog();
        System.out.println("card result: " + Pupil.texts(rating) + " " + Pupil.texts(result));
        // The skipped card and the revealed card are the two misses: 4 * 100 / 6 = 400 / 6, which
        // integer division cuts to 66.
        assertTrue("2 of 6 missed: (6 - 2) * 100 / 6", Pupil.texts(rating).contains("总得分：66分"));
        waitFor("the score reported", () -> DictationEndpoints.reports(user).size() == reported + 1);
        JSONObject report = DictationEndpoints.reports(user).getJSONObject(reported);
        assertEquals("card", report.getString("kind"));
        assertEquals(66, report.getIntValue("score"));
        assertEquals(Pupil.BOOK, report.getLongValue("textbookId"));
    }

    /** The readings of 天地人's characters (the right options of the choice cards). */
    private static final java.util.Map<String, String> READING = new java.util.HashMap<>();

    static {
        // Character and reading pairs laid out flat: each even index is a key and the next index
        // its reading, so the first pass puts 天 to tiān.
        String[] pairs = {"天", "tiān", "地", "dì", "人", "rén", "你", "nǐ", "我", "wǒ", "他", "tā"};
        for (int i = 0; i < pairs.length; i += 2) {
            READING.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * Switches the running exercise to the given mode through its settings screen. The check on
     * isFinishing proves that 确定 closed the settings, and the 300 ms run lets the card screen come
     * back with the new mode.
     */
    private static void cardMode(WordCardExerciseActivity card, String mode) throws Exception {
        tap(card, "设置");
        CardExerciseSetttingActivity settings = Pupil.next(card, CardExerciseSetttingActivity.class);
        tap(settings, mode);
        tap(settings, "确定");
        assertTrue(settings.isFinishing());
        run(300);
    }

    @Test
    public void aCardTimesOutAsAMissAndTheChoiceAndManualModesComeFromTheSettings() throws Exception {
        MainActivity home = Pupil.atHome();
        Store.User user = Pupil.user();
        int reported = DictationEndpoints.reports(user).size();
        WordCardExerciseActivity card = cards(home);
        // The default 15 s wait is shorter than the 30 s countdown, so this wait gets 35 s.
        waitFor("30 s up: the next card", () -> shows(card, "2/6"), 35000);

        cardMode(card, "选择模式");
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_exercise_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_startListen).getVisibility());
        String shown = word(card);
        String wrong = null;
        // Keeps the last of the four options that differs from the shown character's reading, so
        // one wrong answer is always picked if there is one.
        for (int id : new int[]{R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_option4}) {
            String option = ((TextView) card.findViewById(id)).getText().toString();
            if (!option.equals(READING.get(shown))) {
                wrong = option;
            }
        }
        tap(card.findViewById(R.id.rl_exercise_layout), wrong);
        tap(card, R.id.tv_finish);
        run(600);
        // Waiting 600 ms after a wrong choice gives the card time to move on; it must still show
        // 2/6.
        assertTrue("a wrong choice keeps the card", shows(card, "2/6"));
        tap(card.findViewById(R.id.rl_exercise_layout), READING.get(shown));
        tap(card, R.id.tv_finish);
        waitFor("right: the next card", () -> shows(card, "3/6"));

        cardMode(card, "手动模式");
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_study_next).getVisibility());
        assertEquals("no timer by hand", View.GONE, card.findViewById(R.id.time_view).getVisibility());
        // Going forward and back first checks that manual mode can return to an earlier card
        // before the run to the end.
        tap(card, "下一个");
        waitFor("4/6", () -> shows(card, "4/6"));
        tap(card, "上一个");
        waitFor("back to 3/6", () -> shows(card, "3/6"));
        // The loop starts at 4 because the previous step went back to 3/6; page is a new local on
        // each pass, so the lambda can capture it.
        for (int i = 4; i <= 6; i++) {
            tap(card, "下一个");
            String page = i + "/6";
            waitFor(page, () -> shows(card, page));
        }
        tap(card, "完成练习");
        Pupil.next(card, WordCardExeResultNewActivity.class);
        waitFor("the score reported", () -> DictationEndpoints.reports(user).size() == reported + 1);
        // The card that timed out is the only miss, since manual mode moves on without scoring a
        // miss: 5 * 100 / 6 = 500 / 6, which integer division cuts to 83.
        assertEquals("only the timed-out card missed: 5 * 100 / 6", 83,
                DictationEndpoints.reports(user).getJSONObject(reported).getIntValue("score"));
    }

    @Test
    public void wordDetailShowsEachCharacterAndReadsItThenTheWordsThenOpensTheExercise() throws Exception {
        MainActivity home = Pupil.atHome();
        // The lesson's words are taken from the app's own key-value cache under "word_read", so
        // the detail screen gets the same data the app loaded.
        WordReadBean lessonWords = (WordReadBean) AppParamsManager.getInstance().getCacheManager().get("word_read", null);
        StudyWordDetailActivity.start(home, 1, lessonWords, 1);
        StudyWordDetailActivity study = Pupil.next(home, StudyWordDetailActivity.class);
        // The first page must both show and have played its reading exactly once; checking both
        // keeps a late or repeated play from passing.
        waitFor("天 and its reading", () -> shows(study, "1/6") && plays(played, 1010101).size() == 1);
        System.out.println("word detail: " + Pupil.texts(study));
        assertTrue(shows(study, "部首：大"));
        assertTrue(shows(study, "笔画：4"));
        assertTrue(shows(study, "天地、秋天"));
        for (int i = 2; i <= 6; i++) {
            tap(study, "下一个");
            String page = i + "/6";
            waitFor(page, () -> shows(study, page));
        }
        assertTrue(shows(study, "部首：亻"));
        tap(study, "下一个");
        // After the sixth character, one more 下一个 leads to the lesson's words, a single page,
        // hence 1/1.
        waitFor("the words of the lesson", () -> shows(study, "天地") && shows(study, "你我") && shows(study, "1/1"));
        tap(study, "开始练习");
        assertEquals(CutExerciseActivity.class.getName(), nextStarted(study).getComponent().getClassName());
    }

    @Test
    public void polyphoneLessonShowsEveryReadingWithItsWords() throws Exception {
        MainActivity home = Pupil.atHome();
        // The polyphone lesson is built by hand with the ids, name, book and count the server
        // knows for 长.
        LessonInfoBean lesson = new LessonInfoBean();
        lesson.setId(90201);
        lesson.setName("长");
        lesson.setTextbookId(902);
        lesson.setExerciseCount(2);
        WordSpecialDetailActivity.start(home, 902, lesson, 1);
        WordSpecialDetailActivity detail = Pupil.next(home, WordSpecialDetailActivity.class);
        waitFor("长 and its readings", () -> shows(detail, "1/1") && shows(detail, "cháng") && shows(detail, "zhǎng"));
        System.out.println("polyphone: " + Pupil.texts(detail));
        assertTrue(shows(detail, "长短"));
        // Tapping the second reading must swap in that reading's words and play its sound once.
        tap(detail, "zhǎng");
        waitFor("the other reading's words", () -> shows(detail, "长大"));
        waitFor("read", () -> plays(played, 9020101).size() == 1);
        tap(detail, R.id.btn_study_next);
        assertEquals(CutExerciseActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }
}

/*
 * Robolectric scenarios that drive the dictation screens from the start screen through the
 * exercise, the settings, the photo check and the results, and check what each screen shows, plays
 * and sends to the server. The @Before step records every media source played into a shared list,
 * makes Chinese speech available, registers a back camera and points the OCR address at the test
 * server. Helpers chain the screens in the order the app needs: openStart, then dictateRen or
 * dictated, then photograph. The chosen and marks helpers read state back out of RecyclerView
 * rows. Settings saved through DictationSettingModel stay in effect for every screen opened later
 * in the same test.
 */
package com.calmetia.wordstudy.specialexercise;

import static com.calmetia.wordstudy.specialexercise.Pupil.plays;
import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationCheckActivity;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationExerciseActivity;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationSettingsActivity;
import com.calmetia.wordstudy.specialexercise.dictation.activity.DictationStartActivity;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.model.DictationSettingModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ListeningResultsNewActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.utils.TCOcrHelper;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.testing.Screens;
import com.quatevex.zth_camera.CameraInterface;
import com.quatevex.zth_camera.ZTHCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.DictationEndpoints;
import stubserver.MistakeEndpoints;
import stubserver.Store;

/** Dictation: choosing what to dictate, hearing it, the settings, checking the written page by photo, the result. */
@Config(shadows = PhotoCamera.class)
public class DictationTest extends AppScenario {
    /** 天地人: 人 is its only 会写字; 天 地 你 我 他 are 会认字 (他 has no recorded reading). */
    private static final long LESSON = 10101;
    /**
     * Content ids of single characters; plays() finds their audio by the file name w<id>.wav, so
     * these must match the served content.
     */
    private static final long REN = 1010103;
    private static final long TIAN = 1010101;
    private static final long WO = 1010105;
    private static final long TA = 1010106;

    /**
     * Filled from the media player's info callback, not by the test, so it is a synchronized list;
     * each entry keeps the looper time, which the gap checks compare.
     */
    private List<Pupil.Play> played;

    @Before
    public void deviceSpeaksChineseAndHasABackCamera() {
        // Without an available Chinese locale the app's speech engine could not speak a character
        // that has no recording, such as 他.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        // Each played clip lasts 800 ms, so in auto mode one repeat of a word takes 800 ms of
        // reading plus the set interval.
        played = Pupil.player(800);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Index 0 is registered as a back camera so the camera screen finds one to open.
        ShadowCamera.addCameraInfo(0, back);
        // the photo check's OCR service is the stand-in's
        AppParamsManager.getInstance().getCacheManager().putBoth(TCOcrHelper.OCR_URL_KEY, server.baseUrl() + "/ocr/");
    }

    /** The chosen state of the three type rows 词语 会认的字 会写的字 (as their boxes show it). */
    private static List<Boolean> chosen(DictationStartActivity start) {
        // Tapping a row rebinds the list; reading the boxes before it settles would return the old
        // state.
        run(100); // the list is laid out again after a change
        RecyclerView rows = start.findViewById(R.id.recycler_select);
        List<Boolean> list = new ArrayList<>();
        // Results follow this fixed order rather than row order, so the list is always [词语, 会认的字,
        // 会写的字]; a type with no row is left out and the list gets shorter.
        for (String type : new String[]{"词语", "会认的字", "会写的字"}) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (Screens.text(row, type) != null) {
                    ImageView box = row.findViewById(R.id.iv_selected);
                    // A row counts as chosen only when its box drawable was created from the
                    // checked resource.
                    list.add(Shadows.shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.icon_square_checked_select);
                }
            }
        }
        return list;
    }

    private static DictationStartActivity openStart(MainActivity home, int classMode) throws Exception {
        // The lesson list holds only LESSON; Pupil.next then follows the started intent and fails
        // if a different screen opened.
        DictationStartActivity.start(home, 2, new ArrayList<>(Arrays.asList(LESSON)), classMode);
        return Pupil.next(home, DictationStartActivity.class);
    }

    @Test
    public void typesComeFromTheListAndTheLastChoiceReturnsOnlyInClassMode1() throws Exception {
        MainActivity home = Pupil.atHome();
        DictationStartActivity start = openStart(home, 1);
        assertTrue(Pupil.texts(start).containsAll(Arrays.asList("词语", "会认的字", "会写的字", "开始听写")));
        // the title is read 500 ms after the screen opens, from the file the stand-in serves
        waitFor("the title read", () -> played.toString().contains("listen-title.mp3@"));
        // A 200 status shows that the player's URL is really served, not just named correctly.
        assertEquals(200, played.stream().filter(p -> p.source.endsWith("/listen-title.mp3")).findFirst().get().status());
        // On a first open all three types are chosen.
        assertEquals(Arrays.asList(true, true, true), chosen(start));

        tap(start, "词语");
        tap(start, "会认的字");
        // Each tap toggles one row: after two taps only 会写的字 is left.
        assertEquals(Arrays.asList(false, false, true), chosen(start));
        tap(start, "会写的字");
        // Deselecting the last type leaves nothing chosen, and the start button is disabled.
        assertFalse("nothing chosen: no start", start.findViewById(R.id.tv_start_hear_write).isEnabled());
        // Choose it again so the dictation can start.
        tap(start, "会写的字");
        tap(start, "开始听写");
        Intent exercise = nextStarted(start);
        assertEquals(DictationExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        // The exercise gets one range entry for the one type chosen.
        assertEquals(Arrays.asList(5), exercise.getIntegerArrayListExtra("learningRange"));

        // The choice is saved: reopening in class mode 1 restores [false, false, true].
        DictationStartActivity again = openStart(home, 1);
        assertEquals("the last choice is back", Arrays.asList(false, false, true), chosen(again));

        DictationStartActivity classroom = openStart(home, 2);
        // Class mode 2 ignores the saved choice, chooses all three types and ignores taps.
        assertEquals("class mode 2 takes all", Arrays.asList(true, true, true), chosen(classroom));
        tap(classroom, "词语");
        assertEquals("and cannot change them", Arrays.asList(true, true, true), chosen(classroom));
    }

    /** From the start screen with only 会写的字 chosen: the lesson's one such character, 人. */
    private DictationExerciseActivity dictateRen(MainActivity home) throws Exception {
        DictationStartActivity start = openStart(home, 1);
        // Deselecting two types leaves 会写的字, and this lesson has only one such character, 人.
        tap(start, "词语");
        tap(start, "会认的字");
        tap(start, "开始听写");
        return Pupil.next(start, DictationExerciseActivity.class);
    }

    @Test
    public void autoModePlaysEachWordThreeTimesThreeSecondsApartThenAsksForThePhoto() throws Exception {
        MainActivity home = Pupil.atHome();
        DictationExerciseActivity exercise = dictateRen(home);
        // Three clips with two gaps need about 3 × 800 + 2 × 3000 = 8400 ms after the first play,
        // so 20 s leaves room for the start delay.
        waitFor("人 read three times", () -> plays(played, REN).size() == 3, 20000);
        System.out.println("dictation: " + Pupil.texts(exercise) + " played " + played);
        assertTrue(shows(exercise, "天地人"));
        assertTrue(shows(exercise, "1/1"));
        // In auto mode the next button stays hidden because the app moves on by itself.
        assertEquals(View.INVISIBLE, exercise.findViewById(R.id.btn_study_next).getVisibility());
        List<Pupil.Play> ren = plays(played, REN);
        for (int i = 1; i < ren.size(); i++) {
            long gap = ren.get(i).at - ren.get(i - 1).at;
            // The expected gap is 800 ms of clip plus 3000 ms of interval, 3800 ms; it may be up
            // to 50 ms early and under 1500 ms late.
            assertTrue("800 ms of reading then 3 s: " + gap, gap >= 3800 - 50 && gap < 3800 + 1500);
        }
        // After the third play the exercise starts the check screen on its own.
        Intent check = nextStarted(exercise);
        assertEquals(DictationCheckActivity.class.getName(), check.getComponent().getClassName());
        // Counted again after the check screen started, so a fourth play cannot be missed.
        assertEquals("no fourth time", 3, plays(played, REN).size());
    }

    @Test
    public void manualModeGoesByHandSpeaksWordsWithoutAudioAndKeepsTheMistakeBook() throws Exception {
        // Mode 1 (by hand), 3 times, 3 s apart, in the order getModeType, getTimes, getSpaceTime;
        // it is saved before the home screen opens so the exercise reads it.
        new DictationSettingModel().saveSettingsData(new DictationSettingModeBean(1, 3, 3), null);
        MainActivity home = Pupil.atHome();
        DictationStartActivity start = openStart(home, 1);
        tap(start, "词语");
        // Leaving only 会认的字 gives the five characters 天 地 你 我 他, so the counter reads 1/5.
        tap(start, "会写的字");
        tap(start, "开始听写");
        DictationExerciseActivity exercise = Pupil.next(start, DictationExerciseActivity.class);
        // Robolectric never answers the engine's init, so the app could not speak until this call.
        ShadowTextToSpeech tts = Pupil.speechEngineReady();
        waitFor("天 read", () -> plays(played, TIAN).size() == 1, 8000);
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.btn_study_next).getVisibility());
        assertTrue(shows(exercise, "1/5"));
        // Even in manual mode the current word is read again after the 3 s interval.
        waitFor("天 again after 3 s", () -> plays(played, TIAN).size() == 2, 6000);

        // Four taps move from 1/5 to 5/5; on the last item the button reads 完成练习 instead of 下一个.
        for (int i = 0; i < 4; i++) {
            tap(exercise, "下一个");
        }
        assertTrue(shows(exercise, "5/5"));
        assertTrue(shows(exercise, "完成练习"));
        // 他 has no recording, so it is spoken by the speech engine and never played as a file.
        waitFor("他 spoken (no recording)", () -> tts.getSpokenTextList().contains("他"), 5000);
        assertTrue(plays(played, TA).isEmpty());

        tap(exercise, "上一个");
        assertTrue(shows(exercise, "4/5"));
        // Taking the count first lets the wait see a new play of 我 after going back, not an
        // earlier one.
        int before = plays(played, WO).size();
        waitFor("我 read", () -> plays(played, WO).size() > before, 5000);

        Store.User user = Pupil.user();
        // Adding goes through the server; mistakeOf reads the server's store, not the screen.
        tap(exercise, "加入错字本");
        waitFor("我 in the mistake book", () -> shows(exercise, "移出错字本"));
        assertTrue(mistakeOf(user, WO) > 0);
        tap(exercise, "移出错字本");
        waitFor("我 out again", () -> shows(exercise, "加入错字本"));
        // -1 from mistakeOf means the store has no entry for 我.
        assertEquals(-1, mistakeOf(user, WO));

        // Back to 5/5, where the button finishes the exercise.
        tap(exercise, "下一个");
        tap(exercise, "完成练习");
        assertEquals(DictationCheckActivity.class.getName(), nextStarted(exercise).getComponent().getClassName());
    }

    @Test
    public void theMistakeBookDictatesItsChosenWordsAndEndsWithoutAPhoto() throws Exception {
        Store.User user = Pupil.user();
        MistakeEndpoints.add(server.store, user, TIAN, "天");
        // Two entries are stored on the server before the app opens, so the mistake book loads
        // them.
        MistakeEndpoints.add(server.store, user, TA, "他");
        new DictationSettingModel().saveSettingsData(new DictationSettingModeBean(1, 3, 3), null);
        MainActivity home = Pupil.atHome();
        MistakeActivity.start(home);
        MistakeActivity book = Pupil.next(home, MistakeActivity.class);
        waitFor("the mistake book", () -> shows(book, "天地人") && shows(book, "学一学"));
        run(520);
        book.findViewById(R.id.lesson_select).performClick();
        tap(book, "学一学");
        // The ways to practise appear in a dialog, so the tap below searches the dialog's window.
        waitFor("the ways to practise", () -> Screens.dialog() != null);
        tap(Screens.dialog().getWindow().getDecorView(), "听写练习");
        DictationExerciseActivity exercise = Pupil.next(book, DictationExerciseActivity.class);
        ShadowTextToSpeech tts = Pupil.speechEngineReady();
        // Only the two chosen book entries are dictated, hence 1/2.
        waitFor("天 read", () -> shows(exercise, "1/2") && plays(played, TIAN).size() == 1, 8000);
        // The label on the next button decides which text to tap, so this step works whichever
        // label the first item shows.
        tap(exercise, "完成练习".equals(((TextView) exercise.findViewById(R.id.btn_study_next)).getText().toString()) ? "完成练习" : "下一个");
        waitFor("他 spoken", () -> shows(exercise, "2/2") && tts.getSpokenTextList().contains("他"), 5000);
        tap(exercise, "完成练习");
        assertTrue("the mistake book's dictation just ends", exercise.isFinishing());
        // Leaving from the mistake book finishes the exercise and starts no check screen.
        assertNull(Shadows.shadowOf(exercise).peekNextStartedActivity());
    }

    /**
     * Scans the user's stored mistakes for the content id and returns its mistakeId, or -1 when
     * none matches.
     */
    private static long mistakeOf(Store.User user, long wordId) {
        for (Object o : user.data.getJSONArray("mistakes")) {
            if (((JSONObject) o).getLongValue("contentId") == wordId) {
                return ((JSONObject) o).getLongValue("mistakeId");
            }
        }
        return -1;
    }

    @Test
    public void settingsAreSavedAndTheOpenDictationFollowsThem() throws Exception {
        MainActivity home = Pupil.atHome();
        DictationExerciseActivity exercise = dictateRen(home);
        waitFor("人 read", () -> plays(played, REN).size() == 1, 8000);
        // Auto mode is the default here, so the next button starts hidden.
        assertEquals(View.INVISIBLE, exercise.findViewById(R.id.btn_study_next).getVisibility());

        tap(exercise, R.id.ib_right);
        DictationSettingsActivity settings = Pupil.next(exercise, DictationSettingsActivity.class);
        // Defaults: auto, 3 times, 3 s.
        assertTrue(settings.findViewById(R.id.tv_setting_auto).isSelected());
        assertTrue(settings.findViewById(R.id.tv_setting_times_3).isSelected());
        assertTrue(settings.findViewById(R.id.tv_setting_space_3).isSelected());
        tap(settings, "手动播放");
        // Times apply only to auto mode, so choosing 手动播放 disables them.
        assertFalse("times are for auto mode", settings.findViewById(R.id.tv_setting_times_2).isEnabled());
        tap(settings, R.id.tv_setting_ok);
        assertTrue(settings.isFinishing());
        run(100);
        // The open exercise picks up the new mode once the settings screen closes and shows the
        // next button.
        assertEquals("manual now: by hand", View.VISIBLE, exercise.findViewById(R.id.btn_study_next).getVisibility());

        // A fresh settings screen reads its selection from what was saved, not from the last
        // screen.
        DictationSettingsActivity again = launch(DictationSettingsActivity.class,
                new Intent(settings, DictationSettingsActivity.class));
        assertTrue("saved", again.findViewById(R.id.tv_setting_handle).isSelected());
        tap(again, "自动播放");
        tap(again, "2遍");
        tap(again, "5秒");
        tap(again, R.id.tv_setting_ok);
        // Auto reads back as mode 0, with 2 times and 5 s.
        DictationSettingModeBean saved = new DictationSettingModel().getSettingsData();
        assertEquals(0, saved.getModeType());
        assertEquals(2, saved.getTimes());
        assertEquals(5, saved.getSpaceTime());
    }

    /** 人 (会写的字) and the words 天地 你我, dictated by hand, up to the photo check. */
    private static DictationCheckActivity dictated(MainActivity home) throws Exception {
        // Manual mode, so the helper moves through the items by tapping.
        new DictationSettingModel().saveSettingsData(new DictationSettingModeBean(1, 3, 3), null);
        DictationStartActivity start = openStart(home, 1);
        // Deselecting 会认的字 leaves 人 and the words 天地 and 你我: three items, shown as 1/3.
        tap(start, "会认的字");
        tap(start, "开始听写");
        DictationExerciseActivity exercise = Pupil.next(start, DictationExerciseActivity.class);
        waitFor("the words", () -> shows(exercise, "1/3"));
        // Two taps reach 3/3, where 完成练习 opens the check screen.
        tap(exercise, "下一个");
        tap(exercise, "下一个");
        tap(exercise, "完成练习");
        return Pupil.next(exercise, DictationCheckActivity.class);
    }

    /** Photographs the page with the app's camera screen and hands the photo back to the check. */
    private static void photograph(DictationCheckActivity check, byte[] page) {
        // Set before the shutter is tapped; PhotoCamera.takePicture hands this JPEG to the picture
        // callback.
        PhotoCamera.page = page;
        tap(check, "拍照批改");
        Intent started = nextStarted(check);
        // The camera screen is started for a result, so it is built from the intent the check
        // screen sent.
        ZTHCameraActivity camera = Pupil.forResult(ZTHCameraActivity.class, started);
        // no GPU here to make the preview surface: hand the screen the one the system would
        camera.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        // The screen opens the camera on its own, and the shutter only appears once it is ready.
        waitFor("the camera open", () -> CameraInterface.getInstance().getCamera() != null
                && camera.findViewById(R.id.icon_shutter).getVisibility() == View.VISIBLE);
        tap(camera, R.id.icon_shutter);
        waitFor("the picture saved", () -> camera.findViewById(R.id.icon_take_picture_finish).getVisibility() == View.VISIBLE);
        run(500); // the camera screen takes one tap a second
        tap(camera, R.id.icon_take_picture_finish);
        assertTrue(camera.isFinishing());
        // The check screen receives the camera's result and sends the photo for OCR.
        Pupil.deliverResult(check, started, camera);
    }

    /** Each shown character with its mark: "天✓", "我✗", or the character alone when unmarked. */
    private static List<String> marks(ListeningResultsNewActivity results) {
        // Lets the grid lay out before its children are read.
        run(100);
        RecyclerView grid = results.findViewById(R.id.recycler_exercise_list);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid item holds one row of characters, so the list flattens rows in grid order.
            ViewGroup chars = grid.getChildAt(i).findViewById(R.id.ll_answer_layout);
            for (int j = 0; j < chars.getChildCount(); j++) {
                String c = ((TextView) chars.getChildAt(j).findViewById(R.id.tv_text)).getText().toString();
                ImageView mark = chars.getChildAt(j).findViewById(R.id.iv_status);
                if (mark.getVisibility() == View.VISIBLE) {
                    // ✓ when the mark's drawable came from the right resource, otherwise ✗; a
                    // hidden mark leaves the bare character.
                    c += Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.diction_right ? "✓" : "✗";
                }
                list.add(c);
            }
        }
        return list;
    }

    @Test
    public void photoCheckMarksWholeLinesOrSingleCharactersAndReportsRightOfAll() throws Exception {
        MainActivity home = Pupil.atHome();
        DictationCheckActivity check = dictated(home);
        Store.User user = Pupil.user();
        // Counting first lets the test look for exactly one new report.
        int reported = DictationEndpoints.reports(user).size();
        // 天地 written as a line; of 你我 only 我 (in "我们"); 人 not at all
        photograph(check, PhotoCamera.pageWith("天地", "我们"));
        ListeningResultsNewActivity results = Pupil.next(check, ListeningResultsNewActivity.class);
        System.out.println("dictation result: " + Pupil.texts(results) + " " + marks(results));
        // 天地 is marked right as a whole line, 我 is right on its own, and 人 and 你 are wrong.
        assertEquals(Arrays.asList("人✗", "天✓", "地✓", "你✗", "我✓"), marks(results));
        assertTrue(shows(results, "没有全对，继续努力！"));
        // The report is sent asynchronously, so the test waits for it.
        waitFor("the score reported", () -> DictationEndpoints.reports(user).size() == reported + 1);
        JSONObject report = DictationEndpoints.reports(user).getJSONObject(reported);
        assertEquals("listen", report.getString("kind"));
        // The score is the share of characters marked right: 3 / 5 × 100 = 60.
        assertEquals("3 of 5 characters right", 60, report.getIntValue("score"));
        assertEquals(LESSON, report.getLongValue("lessonId"));
    }

    @Test
    public void aPageWithoutTextIsRefusedAndSkippingShowsNoMarksAndReportsNothing() throws Exception {
        MainActivity home = Pupil.atHome();
        DictationCheckActivity check = dictated(home);
        Store.User user = Pupil.user();
        int reported = DictationEndpoints.reports(user).size();
        // An empty argument list gives a blank white page, so OCR finds no text.
        photograph(check, PhotoCamera.pageWith());
        waitFor("the refusal", () -> "照片无效，请重新拍照！".equals(Screens.toast()));
        // After the refusal the check screen stays open so another photo can be taken.
        assertFalse(check.isFinishing());

        tap(check, "跳过批改");
        ListeningResultsNewActivity results = Pupil.next(check, ListeningResultsNewActivity.class);
        // Skipping shows every character with no mark.
        assertEquals(Arrays.asList("人", "天", "地", "你", "我"), marks(results));
        // Gives a late report time to arrive before asserting that none was sent.
        run(1500);
        assertEquals("nothing reported", reported, DictationEndpoints.reports(user).size());
    }

    @Test
    public void theCameraScreenLetsTheScreenSleepWhileLeftAndKeepsItOnAgainOnReturn() throws Exception {
        DictationCheckActivity check = dictated(Pupil.atHome());
        tap(check, "拍照批改");
        // Built through a controller, not Pupil.forResult, so the test can pause and resume it.
        ActivityController<ZTHCameraActivity> camera = Robolectric.buildActivity(ZTHCameraActivity.class, nextStarted(check)).setup();
        run(50);
        // While the camera screen is in front, the screen is kept on by a held wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        camera.pause();
        assertFalse("the screen may sleep while the camera screen is left", ShadowPowerManager.getLatestWakeLock().isHeld());
        camera.resume();
        // Resuming takes the wake lock again.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}

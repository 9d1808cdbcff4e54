/*
 * Tests the follow-read ("朗读") tab of the lesson reader under Robolectric, with Microphone
 * supplying the audio the app records. Each test grants or denies permissions on the application
 * shadow, opens lesson 10101 on tab 1, queues readings with Microphone.willHear and taps the
 * record button. readAndTap then keeps the test in step with the recordings as they are heard. The
 * first test checks the result dialog, the score stored for the user and the ranking link, then
 * runs a second round in a reader opened again. The second test refuses the microphone and checks
 * that nothing is recorded or stored. The test never resets Microphone between rounds, so the
 * second round waits for recordings 4 to 6.
 */
package com.calmetia.wordstudy.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;

/**
 * Uses openReader, waitFor, tap, shownDialog, nextStarted, run, user and server from
 * ReadingScenario.
 */
public class FollowReadTest extends ReadingScenario {

    /** The reader of lesson 10101 (three sentences of three characters each) on its "朗读" tab. */
    private View openFollowRead() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        SlidingTabLayout tabs = reader.findViewById(R.id.reader_tab);
        // The title views exist only once the tabs are built, so the test waits for all three
        // before tapping index 1, the 朗读 tab.
        waitFor("the reader's tabs", () -> tabs.getTabCount() == 3);
        // The tap goes to the title's parent, the tab itself, not to its text view.
        tap((View) tabs.getTitleView(1).getParent());
        ViewPager pager = reader.findViewById(R.id.view_pager_reader);
        Fragment follow = ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(1);
        // The third sentence's accented text only appears once the lesson has loaded, so the view
        // returned is ready to record.
        waitFor("the sentences to read", () -> accentTexts(follow.getView()).contains("你(nǐ)、我(wǒ)、他(tā)"));
        return follow.getView();
    }

    private static void grant(String... permissions) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(permissions);
    }

    /** Reads the n-th sentence (from 1) while it records: waits until the microphone has given the reading, then taps. */
    private static void readAndTap(int n, View button) {
        // A three-syllable reading ends at 200 + 3 × 360 = 1280 ms, and the extra 150 ms of quiet
        // makes 1430 ms. Because samples arrive in real time, the wait allows 10 s.
        waitFor("reading " + n + " recorded", () -> Microphone.recordings() == n
                && Microphone.heardMillis() >= 200 + 3 * 360 + 150, 10000);
        tap(button);
    }

    /** Every follow-read score the server stored for the user. */
    private JSONArray storedScores() {
        // If no "reading" entry exists yet, an empty array is returned, so the count before the
        // first upload is 0 rather than a null access.
        JSONObject reading = user.data.getJSONObject("reading");
        return reading == null ? new JSONArray() : reading.getJSONArray("scores");
    }

    private static List<String> resultTexts(Dialog dialog) {
        return ScreenText.of(dialog.getWindow().getDecorView());
    }

    @Test
    public void followReadScoresEverySentenceAndUploadsTheWeightedTotal() throws Exception {
        // With both permissions granted up front, the tap on record starts recording without the
        // request the second test goes through.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View follow = openFollowRead();
        // The count before the round is also the index at which the new score is expected.
        int before = storedScores().size();
        // One queued reading per sentence: three syllables for three characters, at half of full
        // scale.
        for (int i = 0; i < 3; i++) {
            Microphone.willHear(3, 0.5);
        }
        // This tap starts the first recording; each later recording is started by the app after
        // 下一段.
        tap(follow.findViewById(R.id.iv_voice));
        // "下一段" ends a sentence; the next one starts recording by itself
        readAndTap(1, follow.findViewById(R.id.iv_next));
        readAndTap(2, follow.findViewById(R.id.iv_next));
        readAndTap(3, follow.findViewById(R.id.iv_next));
        Dialog result = shownDialog();
        List<String> shown = resultTexts(result);
        System.out.println("follow-read result: " + shown);
        // accuracy 40 %, fluency 30 %, volume 30 % of a clear reading at an even pace
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("总得分：100分",
                "阅读准确（40分）: 40分", "阅读流利（30分）: 30分", "大声朗读（30分）: 30分")));
        // The upload completes after the dialog is shown, so the test polls the stored scores
        // instead of reading them at once.
        waitFor("the score stored", () -> storedScores().size() == before + 1);
        JSONObject stored = storedScores().getJSONObject(before);
        assertEquals(10101, stored.getLongValue("lessonId"));
        assertEquals(100, stored.getIntValue("score"));
        // The bound is one second per sentence; each recording here lasts at least 1430 ms.
        assertTrue(stored.getLongValue("duration") >= 3 * 1000);

        // "排行": the lesson's ranking page of the config, for this textbook and lesson
        tapText(result.getWindow().getDecorView(), "继续朗读");
        // The ranking area can be tapped only after 继续朗读 has closed the result dialog.
        tap(follow.findViewById(R.id.layout_rank));
        // The page is started as an activity whose DSParamBean extra carries its URL.
        Intent rank = nextStarted((Activity) follow.getContext());
        String url = ((DSParamBean) rank.getSerializableExtra("DSParamBean")).getUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/page/racerank.html?type=read"));
        assertTrue(url, url.contains("lessonId=10101") && url.contains("textbookId=101"));

        // A second round, in the lesson opened again: two sentences read clearly, the third not at all
        follow = openFollowRead();
        // This count taken before round two is the index of that round's score.
        int second = storedScores().size();
        Microphone.willHear(3, 0.5);
        Microphone.willHear(3, 0.5);
        // Zero syllables at zero amplitude: the third recording hears only silence.
        Microphone.willHear(0, 0);
        tap(follow.findViewById(R.id.iv_voice));
        // The counter continues from the first round, so this waits for the fourth recording.
        readAndTap(4, follow.findViewById(R.id.iv_next));
        readAndTap(5, follow.findViewById(R.id.iv_next));
        readAndTap(6, follow.findViewById(R.id.iv_next));
        shown = resultTexts(shownDialog());
        System.out.println("follow-read result: " + shown);
        // 6 of 9 characters right: accuracy 66 -> 26, fluency 66 -> 19, volume 66 -> 19
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("总得分：64分",
                "阅读准确（40分）: 26分", "阅读流利（30分）: 19分", "大声朗读（30分）: 19分")));
        waitFor("the score stored", () -> storedScores().size() == second + 1);
        // 26 + 19 + 19 = 64, the total the dialog showed.
        assertEquals(64, storedScores().getJSONObject(second).getIntValue("score"));
    }

    @Test
    public void deniedMicrophoneRecordsNothingAndAsksAgain() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Only the microphone is refused; storage is granted on the next line.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View follow = openFollowRead();
        Activity reader = (Activity) follow.getContext();
        // storedScoresCount gives 0 when no user has been set up yet.
        int before = storedScoresCount();
        // A reading is queued so that any recording that did start would consume it and raise the
        // count.
        Microphone.willHear(3, 0.5);
        tap(follow.findViewById(R.id.iv_voice));
        // the system asks; the pupil refuses
        Intent ask = nextStarted(reader);
        // The permission request goes through the library's BridgeActivity rather than straight to
        // the system.
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        // Robolectric records the intent but does not launch the activity, so the test builds it
        // from that intent. setup takes it to resumed, where it asks for the permissions.
        BridgeActivity system = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(system).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // The answers follow the request's order: RECORD_AUDIO is denied and any other requested
        // permission is granted.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.RECORD_AUDIO.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // Hands the answers back as the system would after the pupil refuses.
        system.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Leaves the app 1.5 s to react to the refusal before checking that nothing happened.
        run(1500);
        // nothing is recorded, nothing is scored, and the next tap asks again
        assertEquals(0, Microphone.recordings());
        assertEquals(before, storedScoresCount());
        // A second tap must start the request again, not record.
        tap(follow.findViewById(R.id.iv_voice));
        assertEquals(BridgeActivity.class.getName(), nextStarted(reader).getComponent().getClassName());
    }

    private int storedScoresCount() {
        // Guards the case where no user exists, in which storedScores would dereference user.
        return user == null ? 0 : storedScores().size();
    }
}

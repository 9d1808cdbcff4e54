/*
 * Drives the games hub and its three games end to end against the stub server's game records. Each
 * test either seeds those records through pupilWith or counts them before it plays. The helpers
 * chain screens together: hub taps the home tile whose config name is 趣味比赛 and waits for the three
 * cards, open taps a card, and rushMap, playKouErMu, racing and pk play on to a result. Assertions
 * compare what the screens show with records filtered by type: 4 for the rush, 5 for racing and 6
 * for PK. The microphone stub is installed before every test, and racing needs mic.say before each
 * listen tap.
 */
package com.calmetia.wordstudy.games;

import static com.calmetia.wordstudy.specialexercise.Pupil.choose;
import static com.calmetia.wordstudy.testing.Screens.currentPage;
import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.ActivitiesMainActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActExerciseRushActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActRackingEndActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActWordPkReadyActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesCompletePKActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesRacingActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesRushActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesWorkPkActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.specialexercise.Pupil;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.view.X5WebView;
import com.calmetia.wordstudy.testing.BridgePage;
import com.calmetia.wordstudy.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.GameEndpoints;
import stubserver.Store;

/** The games hub and its three games: word rush (知识闯关), read racing (识字竞速), PK against a robot (知识PK). */
public class GamesTest extends AppScenario {
    /** The readings of 天地人's characters (the questions and cards of lesson 10101). */
    private static final Map<String, String> READING = new HashMap<>();

    static {
        // The array alternates a character and its reading, so the loop steps by two; an odd
        // length would make pairs[i + 1] run past the end. The map lets racing and PK pick the
        // right option from the character on screen.
        String[] pairs = {"天", "tiān", "地", "dì", "人", "rén", "你", "nǐ", "我", "wǒ", "他", "tā"};
        for (int i = 0; i < pairs.length; i += 2) {
            READING.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * A fresh stub for each test; the racing test calls say(700) on it before every listen tap.
     */
    private Pupil.Microphone mic;

    @Before
    public void deviceWithMicrophone() {
        // Runs before each test, so no test inherits another's microphone.
        mic = Pupil.Microphone.install();
        Pupil.player(600);
    }

    /**
     * Waits until the tile adapter's data holds an item named 趣味比赛, clicks that tile and returns
     * the ActivitiesMainActivity that home started. It returns only once all three game titles are
     * shown, so callers can look up cards at once.
     */
    private static ActivitiesMainActivity hub(MainActivity home) throws Exception {
        // the home tab's practice tiles: the one the config names 趣味比赛
        RecyclerView tiles = home.findViewById(R.id.excercise_recyclerView);
        waitFor("the games tile", () -> tile(tiles, "趣味比赛") >= 0);
        run(520);
        // The position is looked up again rather than kept from the wait. The view holder must
        // already be laid out, or this dereference throws a NullPointerException.
        tiles.findViewHolderForAdapterPosition(tile(tiles, "趣味比赛")).itemView.performClick();
        ActivitiesMainActivity hub = Pupil.next(home, ActivitiesMainActivity.class);
        waitFor("the three games", () -> shows(hub, "知识闯关") && shows(hub, "识字竞速") && shows(hub, "知识PK"));
        return hub;
    }

    /**
     * Linear search of the adapter's data, returning the first index whose model name equals name,
     * or -1 when there is no match or the data is null. For example, items [A, 趣味比赛] give 1. The
     * casts assume a BaseRecyclerAdapter of LearningModeItem; any other item type throws
     * ClassCastException.
     */
    private static int tile(RecyclerView tiles, String name) {
        List<?> items = ((BaseRecyclerAdapter<?, ?>) tiles.getAdapter()).getData();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (name.equals(((LearningModeItem) items.get(i)).getModelName())) {
                return i;
            }
        }
        return -1;
    }

    /** The card of a game on the hub. */
    private static View card(ActivitiesMainActivity hub, String name) {
        // Only the list's attached children are searched, not the adapter data, so a card that is
        // not laid out is not found and the AssertionError below is thrown.
        run(100);
        RecyclerView list = hub.findViewById(R.id.recycler_view_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Screens.text returning non-null is taken to mean the card contains that exact title
            // somewhere below it.
            if (Screens.text(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Reads the bar's private field "rating" by reflection. Callers may pass either the bar itself
     * or any container, which is searched for one. If no bar is found, bar is null and reading the
     * field fails.
     */
    private static float stars(View root) {
        ScaleRatingBar bar = root instanceof ScaleRatingBar ? (ScaleRatingBar) root : findBar(root);
        return ReflectionHelpers.<Float>getField(bar, "rating");
    }

    /**
     * Depth-first and pre-order: the first ScaleRatingBar in child order wins, and null means the
     * subtree has none.
     */
    private static ScaleRatingBar findBar(View root) {
        if (root instanceof ScaleRatingBar) {
            return (ScaleRatingBar) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ScaleRatingBar b = findBar(((android.view.ViewGroup) root).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The click goes to the card's fl_activities_layout child, not to the card view returned by
     * card.
     */
    private static void open(ActivitiesMainActivity hub, String game) {
        run(520);
        card(hub, game).findViewById(R.id.fl_activities_layout).performClick();
    }

    /**
     * Builds one record shaped like those the stub server stores. recordId uses nanoTime so seeded
     * records in one test stay distinct. The meaning of score depends on type: stars for 4,
     * milliseconds a character for 5 (2300 is 2.3 s), and points for 6.
     */
    private static JSONObject record(int type, long textbookId, long levelId, int score) {
        JSONObject r = new JSONObject();
        r.put("recordId", "seed" + System.nanoTime());
        r.put("type", type);
        r.put("textbookId", textbookId);
        r.put("levelId", levelId);
        r.put("score", score);
        r.put("duration", 60000);
        r.put("scoreResult", 1);
        r.put("time", System.currentTimeMillis());
        return r;
    }

    /** The pupil, with just these game records on the server. */
    private static Store.User pupilWith(JSONObject... records) {
        // Clears the user's records first, so the server holds exactly these records in this
        // order. Tests later index by that order.
        Store.User user = Pupil.user();
        GameEndpoints.records(user).clear();
        GameEndpoints.records(user).addAll(Arrays.asList(records));
        return user;
    }

    /**
     * Keeps store order. The app's own reports are expected to be appended, so a new record sits
     * at the index equal to the count taken before play.
     */
    private static List<JSONObject> records(Store.User user, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : GameEndpoints.records(user)) {
            if (((JSONObject) o).getIntValue("type") == type) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    @Test
    public void hubShowsTheThreeGamesWithTheStarsOfTheirLastRecordsInThisBook() throws Exception {
        // The rush record from book 201 comes after this book's records, so the rush card's 2
        // stars also show that records of other books are ignored.
        pupilWith(record(4, Pupil.BOOK, 10101, 3),
                record(4, Pupil.BOOK, 10102, 2),
                record(4, 201, 20101, 3),
                record(5, Pupil.BOOK, 0, 2300),
                record(6, Pupil.BOOK, 0, 85));
        ActivitiesMainActivity hub = hub(Pupil.atHome());
        System.out.println("games hub: " + Pupil.texts(hub));
        assertEquals("the last rush of this book: 2 stars", 2f, stars(card(hub, "知识闯关")), 0);
        // 2300 ms is 2.3 s a character, within the 2.5 s limit for three stars that the racing
        // test below uses.
        assertEquals("2.3 s a character: 3 stars", 3f, stars(card(hub, "识字竞速")), 0);
        assertEquals("PK 85 points: 2 stars", 2f, stars(card(hub, "知识PK")), 0);
    }

    @Test
    public void hubOpensAGameRankingOnTheStandInPageForThisUser() throws Exception {
        // Two records for level 10101 and one for 10102. The assertions need only the URL carrying
        // this user's id and this user at the top of the ranking reply.
        Store.User user = pupilWith(record(4, Pupil.BOOK, 10101, 1),
                record(4, Pupil.BOOK, 10101, 3),
                record(4, Pupil.BOOK, 10102, 2));
        ActivitiesMainActivity hub = hub(Pupil.atHome());
        run(520);
        card(hub, "知识闯关").findViewById(R.id.ll_activities_rank).performClick();
        // The rank link starts DSBridgeWebActivity, with the page URL inside the DSParamBean
        // extra.
        Intent open = nextStarted(hub);
        assertEquals(DSBridgeWebActivity.class.getName(), open.getComponent().getClassName());
        String url = ((DSParamBean) open.getSerializableExtra("DSParamBean")).getUrl();
        assertEquals(server.baseUrl() + "/files/page/racerank.html?type=level&userId=" + user.userId, url);

        // the page loads from the stand-in and asks it, through the app, for the ranking of the game
        DSBridgeWebActivity web = launch(DSBridgeWebActivity.class, open);
        // getView unwraps the X5WebView to the android WebView that Robolectric shadows, whose
        // last loaded URL is checked next.
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) web.findViewById(R.id.webview)).getView();
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        // The request JSON is built by concatenation and passed through the page's bridge call as
        // is; method and httpHeaderContentType keep the values given here.
        JSONObject reply = JSON.parseObject(new BridgePage(view).ask("parent.sendHttpRequest", JSON.parseObject("{\"url\":\""
                + server.baseUrl() + "/rank/report/list/v1.0\",\"method\":1,\"parameters\":{\"type\":\"level\"},"
                + "\"httpHeaderContentType\":2}")));
        // The whole reply is the failure message, so a wrong code shows what came back.
        assertEquals(reply.toJSONString(), 10000, reply.getIntValue("code"));
        JSONObject first = reply.getJSONObject("body").getJSONArray("list").getJSONObject(0);
        assertEquals(user.userId, first.getString("userId"));
    }

    // ---- word rush

    private static ActivitiesRushActivity rushMap(MainActivity home) throws Exception {
        // Both 天地人 and 口耳目 must be shown before a level can be tapped by its title.
        ActivitiesMainActivity hub = hub(home);
        open(hub, "知识闯关");
        ActivitiesRushActivity map = Pupil.next(hub, ActivitiesRushActivity.class);
        waitFor("the levels", () -> shows(map, "天地人") && shows(map, "口耳目"));
        return map;
    }

    /** Plays lesson 口耳目's two questions (口 kǒu, 耳 ěr), right or wrong-then-skipped. */
    private static ActExerciseRushActivity playKouErMu(ActivitiesRushActivity map, boolean right) throws Exception {
        // Tapping a level title starts ActExerciseRushActivity, which the overload below plays.
        tap(map, "口耳目");
        return playKouErMu(Pupil.next(map, ActExerciseRushActivity.class), right);
    }

    /**
     * Also used with a screen the test built itself through an ActivityController. Waits up to 10
     * s for exactly two pages and a hidden countdown view. When right is false, each question is
     * answered wrongly, stays on screen and is skipped. It returns once the result dialog is up.
     */
    private static ActExerciseRushActivity playKouErMu(ActExerciseRushActivity rush, boolean right) throws Exception {
        ViewPager pager = rush.findViewById(R.id.view_pager);
        waitFor("the questions after 3-2-1", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && rush.findViewById(R.id.tv_wait_time).getVisibility() != View.VISIBLE, 10000);
        assertTrue(shows(rush, "闯关进度1/2"));
        assertTrue(shows(rush, "倒计时: 00:"));
        // Each row is {right reading, wrong reading}, so right picks column 0 and wrong picks
        // column 1.
        String[][] answers = {{"kǒu", "kòu"}, {"ěr", "èr"}};
        for (int q = 0; q < 2; q++) {
            choose(currentPage(pager), answers[q][right ? 0 : 1]);
            tap(rush, R.id.next_question);
            if (!right) {
                run(600);
                assertEquals("wrong: the answer is shown, the question stays", q, pager.getCurrentItem());
                tap(rush, R.id.btn_skip_next);
            }
            run(600);
        }
        // Callers read the result from Screens.dialog() after this returns.
        waitFor("the result", () -> Screens.dialog() != null);
        return rush;
    }

    @Test
    public void rushOpensTheLevelAfterTheLastPlayedAndReportsItsStarsAtSixtyOrMore() throws Exception {
        // The last record is level 10102, so the map's next level is 10103, 口耳目, and that is the
        // level played and expected in the new record.
        Store.User user = pupilWith(record(4, Pupil.BOOK, 10101, 3),
                record(4, Pupil.BOOK, 10102, 1));
        ActivitiesRushActivity map = rushMap(Pupil.atHome());
        System.out.println("rush levels: " + Pupil.texts(map));
        ActExerciseRushActivity rush = playKouErMu(map, true);
        Dialog result = Screens.dialog();
        System.out.println("rush result: " + Pupil.texts(result));
        assertTrue(Pupil.texts(result).contains("总得分：100分"));
        assertTrue(Pupil.texts(result).contains("闯关成功"));
        // Two seeded records plus the new one make three, and get(2) is the appended report.
        waitFor("the level reported", () -> records(user, 4).size() == 3);
        JSONObject level = records(user, 4).get(2);
        assertEquals(10103, level.getLongValue("levelId"));
        assertEquals("100 points: 3 stars", 3, level.getIntValue("score"));
    }

    @Test
    public void rushLocksLevelsAheadAndDoesNotReportBelowSixty() throws Exception {
        // Same seed as the previous test, so 日月水火, which lies past 口耳目, is locked.
        Store.User user = pupilWith(record(4, Pupil.BOOK, 10101, 3),
                record(4, Pupil.BOOK, 10102, 1));
        MainActivity home = Pupil.atHome();
        ActivitiesRushActivity map = rushMap(home);
        tap(map, "日月水火");
        waitFor("locked", () -> "请先完成前面的关卡".equals(Screens.toast()));
        run(300);
        // peek leaves the queue untouched, so null proves the locked tap started nothing.
        assertNull("nothing opens", org.robolectric.Shadows.shadowOf(map).peekNextStartedActivity());
        tap(map, "天地人");
        assertEquals("a level played before opens", ActExerciseRushActivity.class.getName(),
                nextStarted(map).getComponent().getClassName());

        // playKouErMu taps 口耳目 itself; nextStarted above already took the 天地人 intent.
        ActExerciseRushActivity rush = playKouErMu(map, false);
        assertTrue(Pupil.texts(Screens.dialog()).contains("总得分：0分"));
        run(1500);
        // A score of 0 is below 60, so the count stays at the two seeded records even after 1.5 s.
        assertEquals("below 60: not reported", 2, records(user, 4).size());
    }

    @Test
    public void rushLeftAndReopenedAfterTheResultReportsTheLevelOnce() throws Exception {
        Store.User user = pupilWith(record(4, Pupil.BOOK, 10101, 3),
                record(4, Pupil.BOOK, 10102, 1));
        ActivitiesRushActivity map = rushMap(Pupil.atHome());
        tap(map, "口耳目");
        // Building the screen here keeps its controller, so the test can stop and restart the rush
        // after the result.
        ActivityController<ActExerciseRushActivity> screen =
                Robolectric.buildActivity(ActExerciseRushActivity.class, nextStarted(map)).setup();
        playKouErMu(screen.get(), true);
        waitFor("the level reported", () -> records(user, 4).size() == 3);
        screen.pause().stop();
        run(300);
        screen.restart().start().resume();
        // Idles the main looper 31 s, past the 30 s timer the assertion names, before counting
        // again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        run(1500);
        // Still three records: leaving and reopening the screen after the result did not report
        // the level a second time.
        assertEquals("the 30 s timer behind the result reports nothing more", 3, records(user, 4).size());
    }

    // ---- read racing

    private static ActivitiesRacingActivity racing(MainActivity home) throws Exception {
        // Waits up to 10 s for the first of six pages and a hidden countdown view.
        ActivitiesMainActivity hub = hub(home);
        open(hub, "识字竞速");
        ActivitiesRacingActivity race = Pupil.next(hub, ActivitiesRacingActivity.class);
        waitFor("the characters after 3-2-1", () -> shows(race, "1/6")
                && race.findViewById(R.id.tv_wait_time).getVisibility() != View.VISIBLE, 10000);
        return race;
    }

    private static String word(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_word)).getText().toString();
    }

    @Test
    public void racingReadsEachCharacterAloudThenReportsTheSpeedAndShowsItsStars() throws Exception {
        // Nothing is seeded. The count taken before play lets existing records stay, and the new
        // one is expected at index before.
        Store.User user = Pupil.user();
        int before = records(user, 5).size();
        ActivitiesRacingActivity race = racing(Pupil.atHome());
        assertEquals("天", word(race));
        // For each of the six characters: voice the mic, tap listen, run 900 ms and tap again to
        // stop. Then wait for the next page label, except after the last one.
        for (int i = 1; i <= 6; i++) {
            mic.say(700);
            tap(race, R.id.iv_startListen);
            run(900);
            tap(race, R.id.iv_startListen);
            if (i < 6) {
                String page = (i + 1) + "/6";
                waitFor(page, () -> shows(race, page));
            }
        }
        ActRackingEndActivity end = Pupil.next(race, ActRackingEndActivity.class);
        waitFor("the speed reported", () -> records(user, 5).size() == before + 1);
        System.out.println("racing end: " + Pupil.texts(end));
        JSONObject rec = records(user, 5).get(before);
        assertEquals("all six known", 1, rec.getIntValue("scoreResult"));
        assertTrue(shows(end, "挑战成功"));
        // score is milliseconds a character. Dividing by 1000.0 gives seconds as a double, for
        // example 2300 gives 2.3, and its string form must match the end screen's text exactly.
        double speed = rec.getIntValue("score") / 1000.0;
        assertTrue(shows(end, "速度：" + speed + "秒/字"));
        // stars from seconds a character: up to 2.5 s three, up to 3.5 s two, up to 5 s one
        int expected = speed <= 2.5 ? 3 : speed <= 3.5 ? 2 : speed <= 5 ? 1 : 0;
        assertEquals(expected, stars(end.findViewById(R.id.simple_Rating_Bar)), 0);
    }

    @Test
    public void racingInOptionModeFailsWithAnUnknownCharacter() throws Exception {
        Store.User user = Pupil.user();
        int before = records(user, 5).size();
        ActivitiesRacingActivity race = racing(Pupil.atHome());
        // Switches the race to option mode in its settings screen. The race then shows tv_finish
        // and hides the listen button.
        tap(race, "设置");
        Activity settings = Pupil.next(race, com.calmetia.wordstudy.specialexercise.wordcard.activity.CardExerciseSetttingActivity.class);
        assertEquals("no manual mode in the race", View.GONE, settings.findViewById(R.id.tv_manual).getVisibility());
        tap(settings, "选择模式");
        tap(settings, "确定");
        run(300);
        assertEquals(View.VISIBLE, race.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.GONE, race.findViewById(R.id.iv_startListen).getVisibility());
        for (int i = 1; i <= 6; i++) {
            String w = word(race);
            // The third character is skipped and the other five are answered right, which gives
            // the 5 known and 1 unknown asserted below.
            if (i == 3) {
                tap(race, "跳过");
            } else {
                // The search is scoped to rl_exercise_layout so the reading is tapped among the
                // options. A character missing from READING gives null and the tap fails.
                tap(race.findViewById(R.id.rl_exercise_layout), READING.get(w));
                tap(race, R.id.tv_finish);
            }
            if (i < 6) {
                String page = (i + 1) + "/6";
                waitFor(page, () -> shows(race, page));
            }
        }
        ActRackingEndActivity end = Pupil.next(race, ActRackingEndActivity.class);
        waitFor("reported", () -> records(user, 5).size() == before + 1);
        assertTrue(shows(end, "挑战失败"));
        assertTrue(shows(end, "认识5个字，不认识1个字"));
        // 2 marks a failed race, as 1 marked success in the test above.
        assertEquals("one unknown: failed", 2, records(user, 5).get(before).getIntValue("scoreResult"));
    }

    // ---- PK

    /** From the hub through the match to the PK, answers every question right, returns the result screen. */
    private static ActivitiesCompletePKActivity pk(ActivitiesMainActivity hub) throws Exception {
        // Goes from the hub through the ready screen to the PK. It answers all three questions
        // right and returns the result screen the PK starts.
        open(hub, "知识PK");
        ActWordPkReadyActivity ready = Pupil.next(hub, ActWordPkReadyActivity.class);
        ActivitiesWorkPkActivity pk = Pupil.next(ready, ActivitiesWorkPkActivity.class);
        System.out.println("pk: " + Pupil.texts(pk));
        ViewPager pager = pk.findViewById(R.id.view_pager);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        for (int q = 0; q < 3; q++) {
            // A final copy of q for the lambda. Each wait allows up to 35 s for the pager to reach
            // that page.
            int page = q;
            waitFor("question " + (q + 1), () -> pager.getCurrentItem() == page, 35000);
            View shown = currentPage(pager);
            String title = com.calmetia.wordstudy.testing.ScreenText.of(shown).toString();
            // Works out the asked character from the quoted title, falling back to 人 when neither
            // 天 nor 地 appears.
            String w = title.contains("“天”") ? "天" : title.contains("“地”") ? "地" : "人";
            choose(shown, READING.get(w));
            tap(pk, R.id.tv_pk_complete);
        }
        return Pupil.next(pk, ActivitiesCompletePKActivity.class);
    }

    @Test
    public void pkAgainstTheRobotIsLostOnATieAndWonWithMoreRight() throws Exception {
        Store.User user = Pupil.user();
        int before = records(user, 6).size();
        // The stored "matches" value is set to 0 before the hub opens. The two matches below then
        // expect a robot that answers everything right, then one that answers nothing right.
        GameEndpoints.games(user).put("matches", 0);
        ActivitiesMainActivity hub = hub(Pupil.atHome());

        // the first robot of grade one answers everything right: 3 to 3 is a loss
        ActivitiesCompletePKActivity tie = pk(hub);
        waitFor("reported", () -> records(user, 6).size() == before + 1);
        System.out.println("pk tie: " + Pupil.texts(tie));
        assertTrue(shows(tie, "很遗憾，输掉了PK"));
        assertEquals(View.GONE, tie.findViewById(R.id.tv_activities_share_pk).getVisibility());
        JSONObject lost = records(user, 6).get(before);
        assertEquals(2, lost.getIntValue("scoreResult"));
        // The score is 100 for three right answers even though a tie loses. The robot's count
        // comes from the extra JSON string under the key as stored.
        assertEquals(100, lost.getIntValue("score"));
        JSONObject extra = JSON.parseObject(lost.getString("extra"));
        assertEquals(3, extra.getIntValue("opponetRightCount"));
        // Goes back so that pk(hub) can open the PK card from the hub again.
        tap(tie, "再来一次");

        // the next robot answers nothing right
        ActivitiesCompletePKActivity won = pk(hub);
        waitFor("reported", () -> records(user, 6).size() == before + 2);
        assertTrue(shows(won, "恭喜你，赢得了PK！"));
        assertEquals(View.VISIBLE, won.findViewById(R.id.tv_activities_share_pk).getVisibility());
        assertEquals(1, records(user, 6).get(before + 1).getIntValue("scoreResult"));
        // The won result stays open rather than finishing.
        assertFalse(won.isFinishing());
    }

    @Test
    public void pkLeftUntilTheTimerAndTheRobotBothEndTheLastQuestionOpensOneEndScreen() throws Exception {
        // Answers only question 1 and then stops the screen on question 2. While it is stopped,
        // the 30 s timer and the robot can both end the last question.
        ActivitiesMainActivity hub = hub(Pupil.atHome());
        open(hub, "知识PK");
        ActWordPkReadyActivity ready = Pupil.next(hub, ActWordPkReadyActivity.class);
        ActivityController<ActivitiesWorkPkActivity> screen =
                Robolectric.buildActivity(ActivitiesWorkPkActivity.class, nextStarted(ready)).setup();
        ActivitiesWorkPkActivity pk = screen.get();
        ViewPager pager = pk.findViewById(R.id.view_pager);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        String title = com.calmetia.wordstudy.testing.ScreenText.of(currentPage(pager)).toString();
        choose(currentPage(pager), READING.get(title.contains("“天”") ? "天" : title.contains("“地”") ? "地" : "人"));
        tap(pk, R.id.tv_pk_complete);
        waitFor("question 2", () -> pager.getCurrentItem() == 1);
        // left on question 2: the robot moves on to the last one, where the 30 s timer runs out first
        screen.pause().stop();
        // 40 s of main-looper time covers the 30 s question timer and the robot's moves.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        run(300);
        int ends = 0;
        // getNextStartedActivity removes each entry it returns, so the loop drains the queue and
        // counts only end screens; exactly one is expected.
        for (Intent started; (started = Shadows.shadowOf(pk).getNextStartedActivity()) != null; ) {
            ends += ActivitiesCompletePKActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, ends);
    }
}

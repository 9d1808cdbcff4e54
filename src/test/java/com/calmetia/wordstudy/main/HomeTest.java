/*
 * Launches the app from LauncherActivity with a saved session and checks the home tab. It covers
 * the first-run textbook choice, the header, the blackboard and tiles with the screen each opens,
 * picking a lesson, the sign-in calendar and the task center. startToMain and startWithBook101 are
 * package-visible for reuse; the second sets course, textbook 101 and book type in UserSession
 * before launch. Tests check both shown text and the stub server's user data.
 */
package com.calmetia.wordstudy.main;

import static com.calmetia.wordstudy.testing.Screens.shows;
import static com.calmetia.wordstudy.testing.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.wordstudy.LauncherActivity;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.testing.Screens;
import com.calmetia.wordstudy.course.switchbook.activity.SwitchCourseActivity;
import com.calmetia.wordstudy.course.textbookdetail.activity.TextBookDetailActivity;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordReadBean;
import com.calmetia.wordstudy.exercise.activities.ActivitiesMainActivity;
import com.calmetia.wordstudy.exercise.activity.ClassroomExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.ACExerciseMainActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.read.LessonReaderActivity;
import com.calmetia.wordstudy.search.SearchWordActivity;
import com.calmetia.wordstudy.sign.SignActivityNew;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.task.activity.TaskActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.utils.StudyRecordHelper;
import com.calmetia.wordstudy.utils.TimeFormatUtils;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** The home tab from the program's start: its header, blackboard and tiles, switching textbook and lesson. */
public class HomeTest extends AppScenario {

    /** The start path of a user who logged in before, up to the main screen. */
    static MainActivity startToMain(String phone) throws Exception {
        // The session must be saved before launch. follow must end on MainActivity or the
        // assertion fails.
        saveSession(phone);
        LauncherActivity launcher = launch(LauncherActivity.class);
        Activity main = follow(launcher);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    @Test
    public void firstStartAsksForATextbookAndHomeShowsItsFirstLesson() throws Exception {
        // With no textbook chosen, main's first started intent is the switch screen, built here
        // from that intent.
        MainActivity main = startToMain("13800000001");
        Intent toSwitch = nextStarted(main);
        assertEquals(SwitchCourseActivity.class.getName(), toSwitch.getComponent().getClassName());
        SwitchCourseActivity sw = Robolectric.buildActivity(SwitchCourseActivity.class, toSwitch).setup().get();
        waitFor("the grades", () -> shows(sw, "二年级"));
        System.out.println("switch textbook: " + ScreenText.of(sw));
        tap(sw, "二年级");
        run(300);
        sw.findViewById(R.id.iv_textbooks_first).performClick();
        assertTrue(sw.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(sw);
        assertEquals(SwitchCourseActivity.switchcourse_resultcode, shadow.getResultCode());
        // The switch screen was built on its own, so its result is handed back to main by hand.
        // Home then loads book 201, whose first lesson is 20101.
        Shadows.shadowOf(main).receiveResult(toSwitch, shadow.getResultCode(), shadow.getResultIntent());

        waitFor("the new book's first lesson on the blackboard", () -> shows(main, "小蝌蚪找妈妈"));
        System.out.println("home: " + ScreenText.of(main));
        assertTrue(shows(main, "二年级上册"));
        assertTrue(shows(main, "课文（一）"));
        assertEquals(201L, UserSession.getInstance().getTextbookId());
        assertEquals(20101L, UserSession.getInstance().getLessonId());
    }

    /** A device where the user chose textbook 101 (一年级上册) in an earlier run. */
    static MainActivity startWithBook101(String phone) throws Exception {
        saveSession(phone);
        // Set before launch so home loads book 101 and its lesson 天地人.
        UserSession.getInstance().setCourseId(1);
        UserSession.getInstance().setTextbookId(101);
        UserSession.getInstance().setBookType(1);
        LauncherActivity launcher = launch(LauncherActivity.class);
        Activity main = follow(launcher);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Taps item i of a list and returns the screen it opens. */
    private static String opens(MainActivity main, RecyclerView list, int i) {
        run(520);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    private static String opens(MainActivity main, int viewId) {
        run(520);
        main.findViewById(viewId).performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void homeTabShowsHeaderAndBlackboardAndEachTileOpensItsScreen() throws Exception {
        Store.User user = server.store.userByPhone("13800000001");
        JSONObject beans = new JSONObject();
        beans.put("bean", 30);
        beans.put("lastYearBean", 12);
        // 30 beans plus 12 from last year make the 42 the header is awaited to show.
        user.data.put("beans", beans);
        MainActivity main = startWithBook101(user.phone);
        waitFor("the blackboard", () -> shows(main, "天地人") && shows(main, "一年级上册") && shows(main, "42"));
        System.out.println("home: " + ScreenText.of(main));
        assertTrue(shows(main, user.nickName));
        assertTrue(shows(main, "识字（一）"));
        Object home = main.getSupportFragmentManager().findFragmentByTag("TabHomeFragment");
        // Waits for the home fragment's private wordReadBean, which the classroom tile below
        // relies on.
        waitFor("the lesson's words", () -> ReflectionHelpers.getField(home, "wordReadBean") != null);

        RecyclerView tiles = main.findViewById(R.id.excercise_recyclerView);
        // Four tiles in this order: reader, classroom practice, after-class practice and the games
        // hub.
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals(LessonReaderActivity.class.getName(), opens(main, tiles, 0));
        assertEquals(ClassroomExerciseActivity.class.getName(), opens(main, tiles, 1));
        // Every word cached under "word_read" must belong to lesson 10101, 天地人.
        WordReadBean words = AppParamsManager.getInstance().getCacheManager().get("word_read", null);
        assertTrue("the current lesson's words go to classroom practice", words != null && !words.getWordList().isEmpty());
        for (WordListBean w : words.getWordList()) {
            assertEquals(10101L, w.getLessonId());
        }
        assertEquals(ACExerciseMainActivity.class.getName(), opens(main, tiles, 2));
        assertEquals(ActivitiesMainActivity.class.getName(), opens(main, tiles, 3));

        RecyclerView tools = main.findViewById(R.id.rv_tools);
        assertEquals(MistakeActivity.class.getName(), opens(main, tools, 0));
        assertEquals(SearchWordActivity.class.getName(), opens(main, tools, 1));

        // Both the task layout and the coin icon open TaskActivity.
        assertEquals(TaskActivity.class.getName(), opens(main, R.id.layout_task));
        assertEquals(TaskActivity.class.getName(), opens(main, R.id.iv_coins));
        assertEquals(SignActivityNew.class.getName(), opens(main, R.id.tv_sign_in_calendar));
        assertEquals(SwitchCourseActivity.class.getName(), opens(main, R.id.tv_course_switch));
        assertEquals(TextBookDetailActivity.class.getName(), opens(main, R.id.tv_select_course));
    }

    @Test
    public void textbookDetailPicksALessonForTheHomeBlackboard() throws Exception {
        MainActivity main = startWithBook101("13800000001");
        waitFor("the blackboard", () -> shows(main, "天地人"));
        run(520);
        main.findViewById(R.id.tv_select_course).performClick();
        Intent toDetail = nextStarted(main);
        TextBookDetailActivity detail = (TextBookDetailActivity) launch(TextBookDetailActivity.class, toDetail);
        waitFor("the lessons by unit", () -> shows(detail, "课文（一）") && shows(detail, "口耳目"));
        System.out.println("textbook detail: " + ScreenText.of(detail));
        assertTrue(shows(detail, "一年级上册"));
        assertTrue(shows(detail, "识字（一）"));
        // Tapping 口耳目 closes the picker and sets lesson 10103, and the home blackboard is expected
        // to follow.
        tap(detail, "口耳目");
        waitFor("the picker closes", detail::isFinishing);
        assertEquals(10103L, UserSession.getInstance().getLessonId());
        waitFor("home shows the picked lesson", () -> shows(main, "口耳目"));
    }

    @Test
    public void signInCalendarListsTheDaysStudyAndSignsTodayForBeans() throws Exception {
        // A new user, so the bean and sign-in counts start from this test's data.
        Store.User user = server.store.createUser("13900000021", "e14fcd72fc01736928c70c08a0328de5");
        // signed the two days before today
        long yesterday = TimeFormatUtils.getStartOfDay(TimeFormatUtils.getStartOfDay(System.currentTimeMillis()) - 1);
        user.data.put("signedDays", new JSONArray().fluentAdd(TimeFormatUtils.getStartOfDay(yesterday - 1)).fluentAdd(yesterday));
        MainActivity main = startWithBook101(user.phone);
        waitFor("the blackboard", () -> shows(main, "天地人"));
        // a dictation of lesson 天地人 that took 2 min 5 s ends, as the exercise screens report it
        StudyRecordHelper.getInstance().start4(1, 101, 10101, 2, 8, 0);
        // 125000 ms is the 2 min 5 s later shown as 2分钟5秒. The wait after reset ensures the record
        // has reached the store.
        StudyRecordHelper.getInstance().addStudyTime(125000, 2);
        StudyRecordHelper.getInstance().reset();
        waitFor("the record stored", () -> user.data.get("studyRecords") != null);

        run(520);
        main.findViewById(R.id.tv_sign_in_calendar).performClick();
        SignActivityNew calendar = (SignActivityNew) follow(main);
        // The streak of 2 comes from the two seeded days.
        waitFor("today's records and the streak", () -> shows(calendar, "天地人 听写练习") && shows(calendar, "已连续签到2天"));
        System.out.println("calendar: " + ScreenText.of(calendar));
        assertTrue(shows(calendar, "学习日历"));
        assertTrue(shows(calendar, "2分钟5秒"));

        tap(calendar, "签到");
        // Signing today extends the streak to 3, and the stored list grows to three days.
        waitFor("signed", () -> shows(calendar, "已签到") && shows(calendar, "已连续签到3天"));
        assertEquals(3, ((JSONArray) user.data.get("signedDays")).size());
        waitFor("the sign-in task's beans", () -> shows(main, "5"));
        // The user's bean count becomes 5, and main's header is awaited to show it.
        assertEquals(5L, user.data.getJSONObject("beans").getLongValue("bean"));

        // Reopened from home to check that today stays signed and the streak stays 3.
        calendar.finish();
        run(520);
        main.findViewById(R.id.tv_sign_in_calendar).performClick();
        SignActivityNew again = (SignActivityNew) follow(main);
        waitFor("today is signed already", () -> shows(again, "已签到") && shows(again, "已连续签到3天"));
    }

    @Test
    public void taskCenterOpensOnItsDailyTaskPage() throws Exception {
        MainActivity main = startWithBook101("13800000001");
        waitFor("the blackboard and the user's name", () -> shows(main, "天地人") && shows(main, "小明"));
        run(520);
        main.findViewById(R.id.layout_task).performClick();
        TaskActivity tasks = (TaskActivity) follow(main);
        waitFor("the task tabs", () -> shows(tasks, "每日任务") && shows(tasks, "排行榜") && shows(tasks, "商城"));
        System.out.println("tasks: " + ScreenText.of(tasks));
        // The task page is the WebView found inside the view pager. Its URL must start with the
        // stub's task page and the query grade=3.
        WebView page = Screens.find(tasks.findViewById(R.id.viewpager), WebView.class);
        assertTrue(page.getUrl(), page.getUrl().startsWith(server.baseUrl() + "/files/page/task.html?grade=3"));
    }
}

/*
 * Drives the after-class exercise screens under Robolectric, from the home screen onward, by
 * tapping visible texts and following the activities each tap starts. Checks are made on screen
 * texts, dialogs and started intents. The hub's topic and unit pages lead to lessons, knowledge
 * points, exercises and results. Membership is granted in the middle of a test through
 * becomeMember, and the lists that are already open are tapped again to see which locks lift. The
 * answer-details tests rely on the question list put into the app's cache manager under
 * "subject_details_content_data". cacheTheTwoQuestionsOfSpringHasCome fills that list, and one
 * test opens the details without it.
 */
package com.calmetia.wordstudy.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.WeChatOnDevice;
import com.calmetia.wordstudy.exercise.activity.FileBrowserActivity;
import com.calmetia.wordstudy.exercise.afterclass.ACExerciseMainActivity;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACLessonListActivity;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACPContentActivity;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACSpecialExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.activity.UnitExerciseActivity;
import com.calmetia.wordstudy.exercise.afterclass.fragment.ACSpecialListFragment;
import com.calmetia.wordstudy.exercise.afterclass.fragment.ACUnitFragment;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.synchro.model.SyncExerciseStartModel;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.SAnswerDetailsActivity;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.activity.ACExerciseResultActivity;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.testing.Screens;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.quatevex.common.inter.DataCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/**
 * The after-class exercise (课后练习) the home tab opens: topics (web pages, or lesson lists locked
 * for who may not learn them, then knowledge points and their exercise) and unit tests (paid ones
 * for members, printable as PDF).
 */
public class AfterClassTest extends ExerciseScenario {

    @Test
    public void topicsOpenTheirPageOrLessonsWithLocksThenKnowledgePointsAndTheirExercise() throws Exception {
        Store.User user = pupil();
        // The storage permission is granted on the application's shadow before the hub opens, so
        // every screen after it finds WRITE_EXTERNAL_STORAGE already held; the unit test does the
        // same before its PDF download.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ACExerciseMainActivity hub = openFromHome(home(), 9, ACExerciseMainActivity.class);
        View topics = fragmentView(hub, ACSpecialListFragment.class);
        // The topics load after the fragment shows, so the test waits for the last of the four
        // before asserting the whole set.
        waitFor("the topics", () -> ScreenText.of(topics).contains("看图写话"));
        assertTrue(ScreenText.of(topics).containsAll(Arrays.asList("汉语拼音", "多音字", "古诗", "看图写话")));

        // A web topic opens its page full screen.
        Ui.tap(topics, "汉语拼音");
        Intent web = nextStarted(hub);
        assertEquals(DSBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is matched against the string form of all extras, so the test passes
        // whichever extra carries it, as long as it has the full=1 query.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("/files/page/pinyin.html?full=1"));

        // Another topic lists its lessons; a locked one asks to become a member.
        run(600);
        Ui.tap(topics, "看图写话");
        // Unlike nextStarted, which only hands back the Intent, next yields a live activity whose
        // views the test can tap.
        ACLessonListActivity lessons = next(hub, ACLessonListActivity.class);
        waitFor("the lessons", () -> ScreenText.of(lessons).contains("我的一天"));
        assertTrue(ScreenText.of(lessons).containsAll(Arrays.asList("看图写话", "春天来了", "小猫钓鱼", "我的一天")));
        Ui.tap(lessons.getWindow().getDecorView(), "我的一天");
        Dialog vip = dialog();
        assertTrue(texts(vip).toString(), texts(vip).contains("开通会员"));
        vip.dismiss();
        run(600);
        Ui.tap(lessons.getWindow().getDecorView(), "小猫钓鱼");
        // Comparing against the dismissed dialog proves the second tap raised a new one rather
        // than the old one still being reported.
        assertTrue(dialog() != vip);
        dialog().dismiss();
        // Neither locked lesson started anything; a tap that slipped through a lock would leave an
        // intent here.
        assertEquals(null, Shadows.shadowOf(lessons).getNextStartedActivity());

        // An open lesson: its knowledge points, page by page (links are left out), then its exercise.
        run(600);
        Ui.tap(lessons.getWindow().getDecorView(), "春天来了");
        ACPContentActivity points = next(lessons, ACPContentActivity.class);
        ViewPager pointPages = points.findViewById(R.id.exercise_view_pager);
        // The lesson has two knowledge-point pages; the adapter count is polled because the pages
        // arrive after the activity starts.
        waitFor("the knowledge points", () -> pointPages.getAdapter().getCount() == 2);
        run(300);
        assertEquals(Arrays.asList("看图写话的步骤", "第一步：看清图上有谁，在什么地方。", "第二步：想一想他们在做什么。"),
                ScreenText.of(Screens.currentPage(pointPages)));
        run(600);
        points.findViewById(R.id.btn_study_next).performClick();
        run(600);
        assertEquals(Arrays.asList("春天来了", "春天来了，小草绿了，桃花红了，燕子飞回来了。"),
                ScreenText.of(Screens.currentPage(pointPages)));
        run(600);
        // On the last knowledge-point page the same next button starts the lesson's exercise
        // instead of paging.
        points.findViewById(R.id.btn_study_next).performClick();
        ACSpecialExerciseActivity exercise = next(points, ACSpecialExerciseActivity.class);
        ViewPager pager = exercise.findViewById(R.id.exercise_view_pager);
        waitFor("the questions", () -> pager.getAdapter().getCount() == 2);
        run(300);
        tapAll(Screens.currentPage(pager), "看清图意");
        // submitAndNext is given the analysis text the submitted page should show, and it returns
        // the page that comes after it.
        View page = submitAndNext(exercise, pager, "先看清图意。");
        tapAll(page, "错");
        submitAndNext(exercise, pager, "每句话末尾都要加标点。");
        ACExerciseResultActivity result = next(exercise, ACExerciseResultActivity.class);
        assertTrue(ScreenText.of(result).toString(), ScreenText.of(result).contains("恭喜获得1颗"));

        // A member may learn the lesson that is free for members; the one for nobody stays locked.
        becomeMember(user);
        run(600);
        Ui.tap(lessons.getWindow().getDecorView(), "小猫钓鱼");
        assertEquals(ACPContentActivity.class.getName(), nextStarted(lessons).getComponent().getClassName());
        run(600);
        Ui.tap(lessons.getWindow().getDecorView(), "我的一天");
        assertTrue(dialog().isShowing());
    }

    @Test
    public void unitTestsAreForMembersWhenPaidAndPrintAsPdf() throws Exception {
        Store.User user = pupil();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ACExerciseMainActivity hub = openFromHome(home(), 9, ACExerciseMainActivity.class);
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        View units = fragmentView(hub, ACUnitFragment.class);
        waitFor("the units", () -> ScreenText.of(units).contains("第二单元测试"));

        // A paid unit asks a pupil who is no member to become one.
        Ui.tap(units, "第二单元测试");
        Dialog vip = dialog();
        assertTrue(texts(vip).toString(), texts(vip).contains("开通会员"));
        vip.dismiss();

        // A free unit: its exercise; printing is for members.
        run(600);
        Ui.tap(units, "第一单元测试");
        UnitExerciseActivity unit = next(hub, UnitExerciseActivity.class);
        ViewPager pager = unit.findViewById(R.id.exercise_view_pager);
        // The free unit holds three questions: a choice, a judge and a multiple choice, answered
        // in that order below.
        waitFor("the questions", () -> pager.getAdapter().getCount() == 3);
        run(300);
        Ui.tap(unit.getWindow().getDecorView(), "打印");
        Dialog printVip = dialog();
        // A non-member tapping print gets this dialog and no preview, even on a free unit.
        assertTrue(texts(printVip).contains("开通会员后可以打印纸质资料"));
        printVip.dismiss();
        tapAll(Screens.currentPage(pager), "tiān");
        View page = submitAndNext(unit, pager, "天读 tiān。");
        // Tapping 错 answers the judge question wrongly, which is why the details further on show
        // it with its right answer.
        tapAll(page, "错");
        page = submitAndNext(unit, pager, "人共两画。");
        tapAll(page, "一", "二");
        submitAndNext(unit, pager, "一、二是数字。");
        ACExerciseResultActivity result = next(unit, ACExerciseResultActivity.class);
        assertTrue(ScreenText.of(result).toString(), ScreenText.of(result).contains("恭喜获得2颗"));

        // The answer details of the judge question answered wrong: the question, the right answer
        // and its analysis.
        android.support.v7.widget.RecyclerView grid = result.findViewById(R.id.recycler_view_list);
        waitFor("the grid", () -> grid.getChildCount() == 3);
        // Grid cell 1 is the second question, the judge question answered wrong; the details must
        // open on that same index, as checked below.
        Ui.tap(grid.getChildAt(1).findViewById(R.id.ll_exercise_number));
        SAnswerDetailsActivity details = next(result, SAnswerDetailsActivity.class);
        ViewPager detailPages = details.findViewById(R.id.exercise_view_pager);
        waitFor("the details", () -> detailPages.getAdapter() != null && detailPages.getAdapter().getCount() == 3);
        run(600);
        assertEquals(1, detailPages.getCurrentItem());
        assertTrue(ScreenText.of(Screens.currentPage(detailPages)).containsAll(Arrays.asList("“人”有两画。", "正确答案:", "人共两画。")));

        // A member opens the paid unit and prints it: the PDF is downloaded and previewed.
        becomeMember(user);
        run(600);
        Ui.tap(units, "第二单元测试");
        UnitExerciseActivity paid = next(hub, UnitExerciseActivity.class);
        ViewPager paidPager = paid.findViewById(R.id.exercise_view_pager);
        // The paid unit loads a single question.
        waitFor("the question", () -> paidPager.getAdapter().getCount() == 1);
        Ui.tap(paid.getWindow().getDecorView(), "打印");
        FileBrowserActivity preview = next(paid, FileBrowserActivity.class);
        assertTrue(ScreenText.of(preview).toString(), ScreenText.of(preview).contains("习题预览"));
        // The preview receives the downloaded file's path in the "arg1" extra.
        File pdf = new File(preview.getIntent().getStringExtra("arg1"));
        assertTrue(pdf.getName().endsWith(".pdf"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF-1.4"));
        // The bytes are read twice and decoded as US-ASCII each time; that is enough for the PDF
        // header and the plain unit marker.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").contains("unit-1012"));

        // Its share button sends the PDF to WeChat.
        WeChatOnDevice.install();
        Ui.tap(preview.findViewById(R.id.img_share_pdf));
        Intent toWeChat = nextStarted(preview);
        assertTrue(String.valueOf(toWeChat), WeChatOnDevice.isFor(toWeChat));
        // The share intent carries the same path the preview received.
        assertTrue(String.valueOf(toWeChat.getExtras()), String.valueOf(toWeChat.getExtras()).contains(pdf.getPath()));
    }

    @Test
    public void answerDetailsReopenedWithoutTheirCachedQuestionsShowNoPages() throws Exception {
        // The app was restarted on the details screen: the result's questions, kept in memory, are gone.
        pupil();
        // Only the position is passed; no question list was cached by a result screen, so the
        // pager has no pages, and the activity stays open instead of finishing.
        SAnswerDetailsActivity details = open(SAnswerDetailsActivity.class, bundle("position_param", 1));
        ViewPager pages = details.findViewById(R.id.exercise_view_pager);
        assertEquals(0, pages.getAdapter().getCount());
        assertFalse(details.isFinishing());
    }

    @Test
    public void answerDetailsOfTwoQuestionsGoOnToTheSecondAgainAfterGoingBackToTheFirst() throws Exception {
        cacheTheTwoQuestionsOfSpringHasCome();
        SAnswerDetailsActivity details = open(SAnswerDetailsActivity.class, bundle("position_param", 0));
        ViewPager pages = details.findViewById(R.id.exercise_view_pager);
        Button next = details.findViewById(R.id.btn_study_next);
        Button previous = details.findViewById(R.id.tv_study_previous);
        run(600);

        // Two cached questions, starting at 0: one tap on next reaches the last page, and there
        // the button reads 返回.
        next.performClick();
        run(600);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("返回", next.getText().toString());
        previous.performClick();
        run(600);
        assertEquals(0, pages.getCurrentItem());
        assertEquals("下一题", next.getText().toString());

        // After going back to the first page, next pages forward once more instead of finishing,
        // and previous is usable there.
        next.performClick();
        run(600);
        assertFalse(details.isFinishing());
        assertEquals(1, pages.getCurrentItem());
        assertTrue(previous.isEnabled());
    }

    @Test
    public void answerDetailsOpenedOnTheLastQuestionOfferToReturn() throws Exception {
        cacheTheTwoQuestionsOfSpringHasCome();
        SAnswerDetailsActivity details = open(SAnswerDetailsActivity.class, bundle("position_param", 1));
        Button next = details.findViewById(R.id.btn_study_next);
        run(600);

        // Progress is position plus one over the count: position 1 of two questions reads 2/2.
        assertEquals("2/2", ((TextView) details.findViewById(R.id.tv_study_progress_desc)).getText().toString());
        assertEquals("返回", next.getText().toString());
        next.performClick();
        // On the last page 返回 finishes the details screen.
        assertTrue(details.isFinishing());
    }

    /** The result of 春天来了's two questions keeps them for its answer details. */
    private void cacheTheTwoQuestionsOfSpringHasCome() throws Exception {
        pupil();
        List<ExerciseItem> questions = new ArrayList<>();
        // Loads the sync exercise with id 90401 through the app's own model, so the cached items
        // are built the same way the screens would build them.
        new SyncExerciseStartModel().loadSyncExercise(90401, new DataCallBack<ExerciseData>() {
            @Override
            public void onSuccess(ExerciseData data) {
                questions.addAll(data.getExerciseList());
            }

            @Override
            public void onError(int code, String msg) {
                // An error from the load fails the test at once instead of leaving waitFor to time
                // out.
                throw new AssertionError(msg);
            }
        });
        waitFor("the questions", () -> questions.size() == 2);
        // The details screen reads this key, so the questions have to be stored before it opens.
        AppParamsManager.getInstance().getCacheManager().put("subject_details_content_data", questions);
    }
}

package com.calmetia.wordstudy.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calmetia.wordstudy.LauncherActivity;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.data.model.LoadDataModel;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.main.bean.LearningModeItem;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.vip.VipInfoBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.testing.Screens;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * The exercise screens as a pupil reaches them: logged in, 一年级上册 (101) and its first lesson
 * 天地人 (10101) chosen on the home tab, with what the home tab leaves on the device (the config,
 * the lessons in the local database, the membership) loaded by the app's own loaders.
 */
abstract class ExerciseScenario extends AppScenario {
    static final String PHONE = "13800000001";
    static final long COURSE = 1, BOOK = 101, LESSON = 10101;

    /**
     * A pupil on lesson 10101 who is no member, starting without exercise records or mistakes
     * (the server lives as long as the test class).
     */
    static Store.User pupil() {
        Store.User user = saveSession(PHONE);
        user.data.remove("exercise");
        user.data.remove("mistakes");
        user.data.remove("member");
        UserSession session = UserSession.getInstance();
        session.setCourseId(COURSE);
        session.setBookType(1);
        session.setTextbookId(BOOK);
        session.setLessonId(LESSON);
        LoadDataModel.syncConfig();
        final boolean[] done = new boolean[3];
        LoadDataModel.getCourseList(new Loaded<>(done, 0));
        LoadDataModel.getLessonList(BOOK, new DataCallBack<List<LessonInfoBean>>() {
            @Override
            public void onSuccess(List<LessonInfoBean> lessons) {
                CourseDBManager.getInstance(RuntimeEnvironment.getApplication()).insertLessonInfos(BOOK, lessons);
                done[1] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        LoadDataModel.getVipInfo2(new DataCallBack<VipInfoBean>() {
            @Override
            public void onSuccess(VipInfoBean info) {
                done[2] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor("the home tab's data", () -> done[0] && done[1] && done[2]
                && ConfigManager.getInstance().getModuleById("m00010") != null);
        assertEquals(false, UserSession.getInstance().isVip());
        return user;
    }

    /** The lesson chosen on the home tab. */
    static void chooseLesson(long lessonId) {
        UserSession.getInstance().setLessonId(lessonId);
    }

    /** The main screen on its home tab, as the app starts for the pupil's saved session. */
    static Activity home() throws Exception {
        Activity main = follow(launch(LauncherActivity.class));
        RecyclerView items = main.findViewById(R.id.excercise_recyclerView);
        waitFor("the home tab's practice items", () -> items.getChildCount() >= 4);
        run(600);
        return main;
    }

    /** Taps the home tab's practice item of a learning mode (8 随堂练习, 9 课后练习); the screen it opens. */
    static <A extends Activity> A openFromHome(Activity main, int learningModeId, Class<A> type) throws Exception {
        RecyclerView items = main.findViewById(R.id.excercise_recyclerView);
        BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) items.getAdapter();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((LearningModeItem) adapter.getItem(i)).getLearningModeId() == learningModeId) {
                items.getChildAt(i).performClick();
                A screen = next(main, type);
                run(600);
                return screen;
            }
        }
        throw new AssertionError("no practice item " + learningModeId + " on the home tab");
    }

    /** The server makes the pupil a member and the app learns it as it does at start (getmemberinfo). */
    static void becomeMember(Store.User user) {
        long now = System.currentTimeMillis() / 1000;
        user.data.put("member", JSON.parseObject("{\"status\":1,\"startTime\":" + (now - 86400)
                + ",\"endTime\":" + (now + 30 * 86400) + "}"));
        final boolean[] done = new boolean[1];
        LoadDataModel.getVipInfo2(new Loaded<VipInfoBean>(done, 0));
        waitFor("the membership", () -> done[0] && UserSession.getInstance().isVip());
    }

    /** The view of a fragment the activity shows. */
    static View fragmentView(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The text of the next toast (waits for one shown since the last call). */
    static String toast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Forgets the toasts shown so far. */
    static void noToastYet() {
        ShadowToast.reset();
    }

    /** How many stars a row's rating bar (ScaleRatingBar) lights. */
    static int stars(View row) {
        ViewGroup bar = row.findViewById(R.id.simpleRatingBar);
        Drawable.ConstantState filled = RuntimeEnvironment.getApplication().getResources()
                .getDrawable(R.drawable.ic_rating_star_filled).getConstantState();
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            Drawable d = ((ImageView) bar.getChildAt(i)).getDrawable();
            if (d != null && d.getConstantState() == filled) {
                n++;
            }
        }
        return n;
    }

    /** The list row (an item of the RecyclerView under root) that shows the text. */
    static View row(View root, String text) {
        View v = Ui.text(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The texts of a RecyclerView's rows, one list per row. */
    static List<String> rowTexts(View root, int id) {
        RecyclerView list = root.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", ScreenText.of(list.getChildAt(i))));
        }
        return out;
    }

    /** "提交", which shows the analysis, then "下一题" / "完成"; the page then shown. */
    static View submitAndNext(Activity exercise, ViewPager pager, String analysis) {
        run(600);
        exercise.findViewById(R.id.next_question).performClick();
        waitFor("the analysis", () -> ScreenText.of(Screens.currentPage(pager)).contains(analysis));
        run(600);
        exercise.findViewById(R.id.next_question).performClick();
        run(600);
        return Screens.currentPage(pager);
    }

    /** Ligature: taps a left text and then a right text, pair by pair. */
    static void link(View page, String... pairs) {
        for (String text : pairs) {
            run(600);
            Ui.tap(page, text);
        }
        run(600);
    }

    /** Fill-blank: taps the blank and types into the input dialog. */
    static void fill(View page, String blank, String answer) {
        run(600);
        Ui.tap(page, blank);
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText(answer);
        input.findViewById(R.id.submit).performClick();
        run(600);
    }

    /** Taps each text in turn, as fast as a finger may (the app drops taps within 500 ms). */
    static void tapAll(View page, String... texts) {
        for (String text : texts) {
            run(600);
            Ui.tap(page, text);
        }
        run(600);
    }

    /** The lesson as the local database holds it. */
    static LessonInfoBean lessonInfo(long lessonId) {
        return CourseDBManager.getInstance(RuntimeEnvironment.getApplication()).queryLessonInfo(BOOK, lessonId);
    }

    static Bundle bundle(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof Long) {
                b.putLong(k, (Long) v);
            } else if (v instanceof Integer) {
                b.putInt(k, (Integer) v);
            } else {
                b.putString(k, String.valueOf(v));
            }
        }
        return b;
    }

    static <A extends Activity> A open(Class<A> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtras(extras);
        return launch(type, intent);
    }

    /** The next screen, which must be of the given type. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return (A) launch((Class<A>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** The dialog on top, once it shows. */
    static Dialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(Dialog d) {
        return ScreenText.of(d.getWindow().getDecorView());
    }

    /** The drawable resource a view's background was made from. */
    static int background(View v) {
        Drawable d = v.getBackground();
        return d == null ? 0 : Shadows.shadowOf(d).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static void assertEquals(Object expected, Object actual) {
        org.junit.Assert.assertEquals(expected, actual);
    }

    private static final class Loaded<T> implements DataCallBack<T> {
        private final boolean[] done;
        private final int index;

        Loaded(boolean[] done, int index) {
            this.done = done;
            this.index = index;
        }

        @Override
        public void onSuccess(T data) {
            done[index] = true;
        }

        @Override
        public void onError(int code, String msg) {
            throw new AssertionError(msg);
        }
    }
}

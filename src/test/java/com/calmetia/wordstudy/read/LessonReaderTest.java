/*
 * Tests the lesson reader: which tab pages it builds from the lesson's modes, the order in which
 * the click-read, picture-book, poem and idiom screens play their clips, and what the reading
 * settings save. Most tests open a reader through ReadingScenario and poll with waitFor until
 * clips are played or text appears. The assertions then compare playedClips, a list of clip names
 * in play order, against the expected sequence. clipsFrom and a saved count isolate the clips
 * played after a tap. Two tests drive an adapter and a view holder directly, because no screen
 * reaches those cases. The settings test relaunches the app, so the font size and background saved
 * by the first reader must still be in effect for the second.
 */
package com.calmetia.wordstudy.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.activity.ACLessonListActivity;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.read.adapter.EBookAdapter;
import com.calmetia.wordstudy.read.adapter.holder.IdiomTextViewHolder;
import com.calmetia.wordstudy.read.bean.ContentDetailsBean;
import com.calmetia.wordstudy.read.bean.IdiomBean;
import com.calmetia.wordstudy.read.bean.ReadBackgroundBean;
import com.calmetia.wordstudy.read.fragment.ClickReaderFragment;
import com.calmetia.wordstudy.read.fragment.FollowReaderFragment;
import com.calmetia.wordstudy.read.fragment.PoemsReaderFragment;
import com.calmetia.wordstudy.read.fragment.VocabularyFragment;
import com.calmetia.wordstudy.read.view.FontSetSeekbar;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LessonReaderTest extends ReadingScenario {

    /**
     * Collects every tab title in order; the tests poll its size to know when the tabs are built.
     */
    private static List<String> tabTitles(Activity reader) {
        SlidingTabLayout tabs = reader.findViewById(R.id.reader_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTitleView(i).getText()));
        }
        return titles;
    }

    private static Fragment page(Activity reader, int index) {
        ViewPager pager = reader.findViewById(R.id.view_pager_reader);
        // Returns null while the pager has no adapter, so waitFor lambdas can call it before the
        // reader has built its pages.
        return pager.getAdapter() == null ? null : ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(index);
    }

    private static void openTab(Activity reader, int index) {
        SlidingTabLayout tabs = reader.findViewById(R.id.reader_tab);
        // Taps the tab that holds the title, then runs 300 ms so the pager can settle on the page.
        tap((View) tabs.getTitleView(index).getParent());
        run(300);
    }

    private static List<String> texts(Fragment page) {
        // A page that is not built yet yields an empty list, which lets polling conditions simply
        // fail until it exists.
        return page == null ? new ArrayList<>() : accentTexts(page.getView());
    }

    /** The clips played since the given count, in order. */
    private static List<String> clipsFrom(int from) {
        List<String> all = playedClips();
        // Math.min keeps a count past the end from throwing: with 4 clips played, from 6 gives an
        // empty list. The copy detaches the result from later plays.
        return new ArrayList<>(all.subList(Math.min(from, all.size()), all.size()));
    }

    @Test
    public void readerOpensFromHomeWithTabsOfModulesAndLessonModes() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        // The tabs come from the config's modules and the lesson's modes, so the test waits for
        // all three before reading their titles.
        waitFor("the reader's tabs", () -> tabTitles(reader).size() == 3);
        // m00101 阅读, m00102 朗读, m00104 词汇 from the config; 10101 has read, repeat and vocabulary modes on
        assertEquals(Arrays.asList("阅读", "朗读", "词汇"), tabTitles(reader));
        assertTrue(page(reader, 0) instanceof ClickReaderFragment);
        assertTrue(page(reader, 1) instanceof FollowReaderFragment);
        assertTrue(page(reader, 2) instanceof VocabularyFragment);
        // The first row's text shows that the click-read page has loaded the lesson.
        waitFor("the lesson's text", () -> texts(page(reader, 0)).contains("天(tiān)地(dì)人(rén)"));

        openTab(reader, 2);
        // "2、成语" is the last heading on the vocabulary page, so once it appears both sections are
        // shown.
        waitFor("the vocabulary tab", () -> ScreenText.of(page(reader, 2).getView()).contains("2、成语"));
        assertTrue(ScreenText.of(page(reader, 2).getView()).containsAll(Arrays.asList("1、词语", "天地", "你我", "顶天立地")));
    }

    @Test
    public void clickReadPlaysRowsInTurnWithAnalysisAndQuestion() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        // Waits for at least three rows, the lesson's sentences.
        waitFor("the lesson's rows", () -> texts(page(reader, 0)).size() >= 3);
        Fragment click = page(reader, 0);
        // the analysis of rows 2 and 3 and the question of row 3 are inserted after their rows and read in turn
        waitFor("every row read in turn", () -> playedClips().contains("question_10101003"), 20000);
        // Row 1 has no analysis; each analysis follows its row, and the question comes after row
        // 3's analysis.
        assertEquals(Arrays.asList("read_10101001", "read_10101002", "analysis_10101002", "read_10101003",
                "analysis_10101003", "question_10101003"), playedClips());
        // The rows keep only the sentences; the analysis and question rows inserted between them
        // are not AccentTextViews.
        assertEquals(Arrays.asList("天(tiān)地(dì)人(rén)", "天(tiān)、地(dì)、人(rén)", "你(nǐ)、我(wǒ)、他(tā)"), texts(click));
        List<String> shown = ScreenText.of(click.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("天在上，地在下，人站在天地中间。",
                "说自己用“我”，说对面的人用“你”，说别人用“他”。", "单选题：哪个字说的是别人？", "你", "我", "他")));

        // the question waits for its answer: a wrong one keeps it, the right one lets the reading go on
        run(1500);
        // After 1.5 s more, still six clips: the question holds the reading until it is answered.
        assertEquals(6, playedClips().size());
        View question = click.getView().findViewById(R.id.tv_book_question);
        // Choosing 我 and confirming is the wrong answer, which the row shows with the
        // bg_eb5d2a_corners10 background.
        tapText(question, "我");
        tap(question.findViewById(R.id.tv_determine));
        assertEquals(R.drawable.bg_eb5d2a_corners10, shadowResId(question));
        tapText(question, "我");
        // 他 is the right answer for "哪个字说的是别人".
        tapText(question, "他");
        tap(question.findViewById(R.id.tv_determine));
        // The row is looked up again on each poll, and the reading goes on once it returns to the
        // plain bg_ff99ff_corners10_line background.
        waitFor("the question row no longer selected", () -> shadowResId(click.getView().findViewById(R.id.tv_book_question))
                == R.drawable.bg_ff99ff_corners10_line);
    }

    @Test
    public void clickReadAutoButtonSwitchesToManualSoTheNextRowWaits() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        // The auto button is only tapped once a row is playing, so the test checks what happens to
        // a reading already in progress.
        waitFor("the reading started", () -> playedClips().contains("read_10101001"));
        View auto = page(reader, 0).getView().findViewById(R.id.btn_auto);
        // "自动" off: the row that is being read ends, and no further row is read by itself
        int before = playedClips().size();
        // The clip being read was counted before the tap, so only a later row would show up in
        // clipsFrom.
        tap(auto);
        assertTrue(!auto.isSelected());
        // Three seconds is enough for the current row to end and for the next one to start if auto
        // were still on.
        run(3000);
        assertTrue(clipsFrom(before).toString(), clipsFrom(before).isEmpty());
    }

    private static int shadowResId(View view) {
        // Compares backgrounds by the drawable resource they were created from, which the
        // Robolectric shadow records.
        return org.robolectric.Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pictureBookPlaysHotAreasPageAfterPage() throws Exception {
        // Textbook 102's lesson 10201 is a picture book, shown by AssignReadFragment on the first
        // tab.
        LessonReaderActivity reader = openReader(102, 1, 10201);
        waitFor("the reader's tabs", () -> tabTitles(reader).size() == 3);
        assertTrue(page(reader, 0) instanceof AssignReadFragment);
        View book = page(reader, 0).getView();
        // auto mode: the frame goes from hot area to hot area, then turns the page
        waitFor("both pages read", () -> playedClips().contains("read_10201004"), 20000);
        // Two pages of two hot areas each, read in order; the indicator then stands on the last
        // page, 2/2.
        assertEquals(Arrays.asList("read_10201001", "read_10201002", "read_10201003", "read_10201004"), playedClips());
        assertEquals("2/2", String.valueOf(((android.widget.TextView) book.findViewById(R.id.tv_indicate)).getText()));

        // manual mode: a tap on a hot area plays its sentence
        tap(book.findViewById(R.id.tv_mode));
        tap(book.findViewById(R.id.tv_last));
        waitFor("page 1", () -> "1/2".equals(String.valueOf(((android.widget.TextView) book.findViewById(R.id.tv_indicate)).getText())));
        ViewPager pager = book.findViewById(R.id.book_page);
        View page1 = pager.getChildAt(0);
        // Only the page in view has tappable areas, so the test finds them through firstAreaView
        // rather than by child index.
        com.calmetia.wordstudy.read.view.BookReadAreaDrawView areas = firstAreaView(pager, 0);
        int before = playedClips().size();
        // The tap goes to the second hot area, whose sentence is read_10201002.
        tap(areas.getChildAt(1));
        waitFor("the tapped area's sentence", () -> clipsFrom(before).contains("read_10201002"));
        // A positive width shows the area was laid out from the page's hot-area data and not left
        // at zero size.
        assertTrue(areas.getChildAt(1).getWidth() > 0);
    }

    private static com.calmetia.wordstudy.read.view.BookReadAreaDrawView firstAreaView(ViewPager pager, int pageIndex) {
        // The pager keeps neighbouring pages as children too, so the one shown is the child whose
        // left edge equals the pager's scroll offset. With pages 1080 px wide, item 1 is scrolled
        // to 1080 and its child sits at left 1080.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            com.calmetia.wordstudy.read.view.BookReadAreaDrawView areas = child.findViewById(R.id.book_draw_view);
            if (areas != null && pager.getCurrentItem() == pageIndex && child.getLeft() == pager.getScrollX()) {
                return areas;
            }
        }
        // Raised when the pager is on a different page or no child is aligned yet.
        throw new AssertionError("no hot areas on page " + pageIndex);
    }

    @Test
    public void poemReadsPoemExplanationStoryThenNextPoem() throws Exception {
        // the special book 古诗 (type 4) as the after-class list gets it; a poem opens the reader
        com.calmetia.wordstudy.main.activity.MainActivity main = openHome(101, 1, 10101);
        // Builds the textbook by hand, as the after-class list receives it: id 903, type 4.
        com.calmetia.wordstudy.user.login.bean.TextbookBean poems = new com.calmetia.wordstudy.user.login.bean.TextbookBean();
        poems.setId(903);
        poems.setName("古诗");
        poems.setType(4);
        com.calmetia.wordstudy.exercise.afterclass.activity.ACLessonListActivity.openACLessonListPager(main, poems);
        // follow returns the activity that main started; here, the after-class lesson list.
        Activity list = follow(main);
        waitFor("the poems", () -> withText(list, "静夜思") != null);
        tapText(list.getWindow().getDecorView(), "静夜思");
        LessonReaderActivity reader = (LessonReaderActivity) follow(list);
        // A poem has only two modes, so the reader shows two tabs.
        waitFor("the reader's tabs", () -> tabTitles(reader).size() == 2);
        assertEquals(Arrays.asList("阅读", "朗读"), tabTitles(reader));
        Fragment poem = page(reader, 0);
        assertTrue(poem instanceof PoemsReaderFragment);
        waitFor("the poem", () -> texts(poem).contains("静(jìng)夜(yè)思(sī)"));
        assertTrue(ScreenText.of(poem.getView()).contains("［唐］李白"));
        // The lines are split over several AccentTextViews, so they are joined before searching
        // for the first line.
        assertTrue(String.join("", texts(poem)).contains("床(chuáng)前(qián)明(míng)月(yuè)光(guāng)，"));
        // poem, explanation and story in sequence
        waitFor("poem, explanation and story", () -> playedClips().contains("story_90301"), 20000);
        // Each poem plays three clips in turn: the poem, its explanation, then its story.
        assertEquals(Arrays.asList("poem_90301", "basic_90301", "story_90301"), playedClips());

        int before = playedClips().size();
        // btn_study_next loads the next poem into the same fragment, so texts(poem) keeps working
        // across the change.
        tap(poem.getView().findViewById(R.id.btn_study_next));
        waitFor("the next poem", () -> texts(poem).contains("春(chūn)晓(xiǎo)"));
        // The new poem starts reading by itself; only clips after the saved count are checked.
        waitFor("the next poem read", () -> clipsFrom(before).contains("poem_90302"));
        tap(poem.getView().findViewById(R.id.tv_study_previous));
        waitFor("back to the first poem", () -> texts(poem).contains("静(jìng)夜(yè)思(sī)"));
    }

    @Test
    public void poemListHandsItsPoemsToTheReader() throws Exception {
        MainActivity main = openHome(101, 1, 10101);
        TextbookBean poems = new TextbookBean();
        poems.setId(903);
        poems.setName("古诗");
        poems.setType(4);
        ACLessonListActivity.openACLessonListPager(main, poems);
        Activity list = follow(main);
        waitFor("the poems", () -> withText(list, "静夜思") != null);
        tapText(list.getWindow().getDecorView(), "静夜思");
        // Consumes the intent that opened the reader without launching the reader; the test only
        // needs what was cached before it.
        nextStarted(list);
        List<String> handed = new ArrayList<>();
        // The list stores the whole book's lessons under "lessons_list", and the reader reads them
        // back from there to move between poems.
        for (Object lesson : AppParamsManager.getInstance().getCacheManager().getList("lessons_list", null)) {
            handed.add(((LessonInfoBean) lesson).getName());
        }
        // All four poems, in list order, not only the one tapped.
        assertEquals(Arrays.asList("静夜思", "春晓", "咏鹅", "悯农"), handed);
    }

    @Test
    public void eBookPageFitsTheHeightItsPagerWasGiven() throws Exception {
        // no screen shows the e-book with a set height, so its adapter is driven as a pager drives it
        Image image = new Image();
        // A 100 × 200 image, twice as tall as it is wide.
        image.setWidth(100);
        image.setHeight(200);
        ContentDetailsBean bookPage = new ContentDetailsBean();
        bookPage.setUrl(image);
        Context app = RuntimeEnvironment.getApplication();
        EBookAdapter adapter = new EBookAdapter(app);
        adapter.setBookList(Arrays.asList(bookPage));
        // With one page shown, the image fits the whole 300 px pager height.
        adapter.setShowPageCount(1);
        adapter.setViewPageHeight(300);
        // instantiateItem is called as a pager would call it, with a plain FrameLayout as the
        // container.
        View shown = (View) adapter.instantiateItem(new FrameLayout(app), 0);
        ViewGroup.LayoutParams size = shown.findViewById(R.id.touch_image).getLayoutParams();
        // The height is the pager's 300 px, and the width keeps the 1:2 aspect: 300 × 100 / 200 =
        // 150.
        assertEquals(Arrays.asList(150, 300), Arrays.asList(size.width, size.height));
    }

    @Test
    public void vocabularyIdiomOpensIdiomDetailThatReadsItsItems() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        waitFor("the reader's tabs", () -> tabTitles(reader).size() == 3);
        openTab(reader, 2);
        View vocabulary = page(reader, 2).getView();
        // The idiom comes from the lesson's vocabulary; the test waits until its row is shown
        // before tapping it.
        waitFor("the idioms", () -> withText(vocabulary, "顶天立地") != null);
        tapText(vocabulary, "顶天立地");
        Activity idiom = follow(reader);
        assertTrue(idiom instanceof VocabularyActivity);
        waitFor("the idiom detail", () -> ScreenText.of(idiom).contains("释义"));
        List<String> shown = ScreenText.of(idiom);
        assertTrue(shown.toString(), shown.contains("顶天立地"));
        // Each text line is indented with two ideographic spaces, U+3000.
        assertTrue(shown.toString(), shown.contains("\u3000\u3000头顶着天，脚踩着地。形容形象高大，气概豪迈。"));
        // Near-synonyms are joined by "、", and each one carries the same two-space indent.
        assertTrue(shown.toString(), shown.contains("\u3000\u3000气壮山河、\u3000\u3000铁骨铮铮"));
        int before = playedClips().size();
        RecyclerView list = idiom.findViewById(R.id.recyclerView);
        // The play button belongs to the row that holds "释义".
        tap(itemOf(withText(idiom, "释义")).findViewById(R.id.iv_play));
        waitFor("the items read in turn", () -> clipsFrom(before).contains("idiom_1_2"));
        // Exactly the two items, in order, with nothing played after them.
        assertEquals(Arrays.asList("idiom_1_1", "idiom_1_2"), clipsFrom(before));
    }

    @Test
    public void idiomTextRowReboundToAnItemWithoutLinesShowsNoText() throws Exception {
        // the idiom detail shows too few items to recycle a row, so its text row is bound as the list binds it
        IdiomTextViewHolder row = new IdiomTextViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        IdiomBean.DisplayItems meaning = new IdiomBean.DisplayItems();
        meaning.setDescription("释义");
        meaning.setLines(Arrays.asList("头顶着天，脚踩着地。"));
        row.updateView(meaning, 0);
        IdiomBean.DisplayItems noLines = new IdiomBean.DisplayItems();
        noLines.setDescription("近义词");
        noLines.setLines(new ArrayList<>());
        // Rebinding to an item with an empty line list must clear what the first binding showed.
        row.updateView(noLines, 1);
        // Empty text proves the earlier "头顶着天，脚踩着地。" was not left behind.
        assertEquals("", String.valueOf(((TextView) row.getItemView().findViewById(R.id.tv_idiom_text)).getText()));
    }

    @Test
    public void readSettingsFontAndBackgroundAreSavedAndApplied() throws Exception {
        LessonReaderActivity reader = openReader(101, 1, 10101);
        waitFor("the lesson's rows", () -> texts(page(reader, 0)).size() >= 3);
        tap(reader.findViewById(R.id.tv_read_setting));
        Dialog settings = shownDialog();
        FontSetSeekbar font = settings.findViewById(R.id.fontSetSeekBar);
        // Progress 1 is the middle of the slider's steps, font size 20.
        assertEquals(1, font.getProgress());   // 20, the default
        // the pupil drags the slider to "大"
        long now = SystemClock.uptimeMillis();
        // Just inside the right padding, so the touch lands on the slider's last step.
        float x = font.getWidth() - font.getPaddingRight() - 2;
        // A down and an up at the same x, 50 ms apart, make a tap at that step.
        font.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        font.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        run(200);
        // Progress 2 is the largest step.
        assertEquals(2, font.getProgress());
        AccentTextView row = firstAccent(page(reader, 0).getView());
        // The rows are expected at 25 sp, converted to pixels for this display, within half a
        // pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, reader.getResources().getDisplayMetrics()),
                row.getTextSize(), 0.5f);

        RecyclerView backgrounds = settings.findViewById(R.id.rv_background);
        // The background list has two entries, both laid out.
        assertEquals(2, backgrounds.getChildCount());
        tap(backgrounds.getChildAt(1));
        // Tapping an entry saves it at once under "read_setting_background", before the dialog is
        // closed.
        ReadBackgroundBean chosen = AppParamsManager.getInstance().getCacheManager()
                .getObject("read_setting_background", ReadBackgroundBean.class, null);
        assertTrue(chosen.getVerPic(), chosen.getVerPic().contains("readbg2v.png"));
        settings.dismiss();

        // a reader opened later reads with the saved settings
        reader.finish();
        // Finishing the reader and launching the app again shows that the settings come from the
        // cache, not from the earlier activity.
        Activity again = follow(launch(com.calmetia.wordstudy.LauncherActivity.class));
        RecyclerView practice = again.findViewById(R.id.excercise_recyclerView);
        waitFor("the home tab", () -> practice.getChildCount() > 0);
        // The first practice entry opens the same lesson's reader.
        tap(practice.getChildAt(0));
        LessonReaderActivity second = (LessonReaderActivity) follow(again);
        waitFor("the lesson's rows", () -> texts(page(second, 0)).size() >= 3);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, second.getResources().getDisplayMetrics()),
                firstAccent(page(second, 0).getView()).getTextSize(), 0.5f);
        tap(second.findViewById(R.id.tv_read_setting));
        Dialog settings2 = shownDialog();
        assertEquals(2, ((FontSetSeekbar) settings2.findViewById(R.id.fontSetSeekBar)).getProgress());
        RecyclerView backgrounds2 = settings2.findViewById(R.id.rv_background);
        // the saved background is the one marked in the list
        assertEquals(R.drawable.bg_eeeeee_corners5, shadowResId(backgrounds2.getChildAt(0).findViewById(R.id.layout_back)));
        // The saved background, the second entry, is drawn with bg_00a0e9_corners5, and the first
        // falls back to bg_eeeeee_corners5.
        assertEquals(R.drawable.bg_00a0e9_corners5, shadowResId(backgrounds2.getChildAt(1).findViewById(R.id.layout_back)));
    }

    private static AccentTextView firstAccent(View root) {
        // Searches depth first, in child order, for the first AccentTextView whose own visibility
        // is VISIBLE; an ancestor's visibility is not checked.
        if (root instanceof AccentTextView && root.getVisibility() == View.VISIBLE) {
            return (AccentTextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                AccentTextView found = firstAccent(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returned when no visible AccentTextView exists under the view.
        return null;
    }
}

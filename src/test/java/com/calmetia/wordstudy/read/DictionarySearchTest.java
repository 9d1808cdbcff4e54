/*
 * Tests dictionary lookup from three sides: searching from the home tab's learning tools through
 * results to a word's detail and its stroke-order page, the rules the search box applies to typed
 * input, and a word detail opened from the mistake book that deletes the mistake on the server.
 * Screens are reached by tapping and then following the started intent, so each step runs the real
 * activity the app would open. ReadingScenario supplies openHome, tap, tapText, withText, follow,
 * playedClips, PHONE and the user field.
 */
package com.calmetia.wordstudy.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.diction.activity.DictionaryWordDetailActivity;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.search.SearchResultActivity;
import com.calmetia.wordstudy.search.SearchWordActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.MistakeEndpoints;

public class DictionarySearchTest extends ReadingScenario {

    /** The home tab's learning tools: 错题本 (m00007) then 查字典 (m00008). */
    private static View learnTool(MainActivity main, int index) {
        RecyclerView tools = main.findViewById(R.id.rv_tools);
        // Waits for exactly two children, so index 0 or 1 always names an existing tool view.
        waitFor("the learning tools", () -> tools.getChildCount() == 2);
        return tools.getChildAt(index);
    }

    private static void type(EditText edit, String text) {
        // Replaces the current selection through the Editable, as a key press would, so any input
        // filter on the field sees the text as typed input, while setText elsewhere clears the
        // field outright.
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), text);
    }

    @Test
    public void searchFromHomeShowsTheWordThenItsDetail() throws Exception {
        MainActivity main = openHome(101, 1, 10101);
        tap(learnTool(main, 1));
        Activity search = follow(main);
        assertTrue(search instanceof SearchWordActivity);
        type(search.findViewById(R.id.edit_search), "长");
        tap(search.findViewById(R.id.tv_start_search));
        Activity results = follow(search);
        assertTrue(results instanceof SearchResultActivity);
        // both readings of 长
        List<String> shown = ScreenText.of(results);
        // Both readings of 长 must appear as separate results.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("长", "拼音：cháng", "拼音：zhǎng")));

        tapText(results.getWindow().getDecorView(), "拼音：zhǎng");
        Activity detail = follow(results);
        assertTrue(detail instanceof DictionaryWordDetailActivity);
        waitFor("the word's detail", () -> ScreenText.of(detail).contains("部首：丿"));
        List<String> detailShown = ScreenText.of(detail);
        assertTrue(detailShown.toString(), detailShown.containsAll(Arrays.asList("zhǎng", "笔画：4", "释义", "组词")));
        // its reading plays by itself, with no request for the word
        waitFor("the word read aloud", () -> playedClips().contains("w9020102"));
        // Opened from search, the detail hides the delete button; the mistake-book test below
        // expects it visible.
        assertEquals(View.GONE, detail.findViewById(R.id.delete_mistake).getVisibility());

        // 写一写: the stroke-order page, with the word
        tap(detail.findViewById(R.id.tv_word_write));
        Intent write = nextStarted(detail);
        DSParamBean page = (DSParamBean) write.getSerializableExtra("DSParamBean");
        assertEquals(DSBridgeWebActivity.class.getName(), write.getComponent().getClassName());
        // The port is matched with \d+ because the test server's port is not fixed.
        assertTrue(page.getUrl(), page.getUrl().matches("http://127\\.0\\.0\\.1:\\d+/files/page/writeorder\\.html\\?word=%E9%95%BF"));
    }

    @Test
    public void searchBoxTakesOneChineseCharacterOrLettersAndAWordWithNoMatchShowsTheEmptyPage() throws Exception {
        saveSession(PHONE);
        SearchWordActivity search = launch(SearchWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchWordActivity.class));
        EditText edit = search.findViewById(R.id.edit_search);
        tap(search.findViewById(R.id.tv_start_search));
        // An empty box gives a hint instead of a search.
        assertEquals("请输入要查的汉字或拼音", ShadowToast.getTextOfLatestToast());

        // the hint toast is kept from repeating within 500 ms, as taps are
        run(600);
        // Mixed input is refused as a whole: the field stays empty and the wrong-input toast
        // shows.
        type(edit, "天a");
        assertEquals("", edit.getText().toString());
        assertEquals("请输入一个拼音或汉字", ShadowToast.getTextOfLatestToast());
        // One character is the limit: a second character is dropped, and so are letters after a
        // character.
        type(edit, "天");
        run(600);
        type(edit, "地");
        assertEquals("天", edit.getText().toString());
        run(600);
        type(edit, "di");
        assertEquals("天", edit.getText().toString());
        edit.setText("");
        // A digit is refused, while letters can be added one after another, as "qiu" then "x"
        // show.
        type(edit, "3");
        assertEquals("", edit.getText().toString());
        type(edit, "qiu");
        type(edit, "x");
        assertEquals("qiux", edit.getText().toString());
        run(600);
        // Once the field holds letters, a character is refused.
        type(edit, "秋");
        assertEquals("qiux", edit.getText().toString());

        // letters are looked up as pinyin: "qiux" reads no character
        tap(search.findViewById(R.id.tv_start_search));
        Activity none = follow(search);
        run(300);
        assertTrue(ScreenText.of(none).toString(), ScreenText.of(none).contains("暂无数据"));
        // The empty page shows its text and the result list has no rows.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_view_list)).getChildCount());

        // deleting a letter is no wrong input: it shows no hint
        run(600);
        // Clearing the toasts first means any toast after the delete must come from it.
        ShadowToast.reset();
        // Removes the letter at index 3, the final x of "qiux".
        edit.getText().delete(3, 4);
        assertEquals("qiu", edit.getText().toString());
        assertEquals(null, ShadowToast.getLatestToast());

        edit.setText("");
        type(edit, "qiu");
        tap(search.findViewById(R.id.tv_start_search));
        Activity found = follow(search);
        waitFor("秋", () -> ScreenText.of(found).contains("拼音：qiū"));
    }

    @Test
    public void mistakeBookWordDetailDeletesTheMistakeOnTheServer() throws Exception {
        user = saveSession(PHONE);
        // Adds mistake 1010101 for 天 on the server and keeps its id for the checks below.
        long mistakeId = MistakeEndpoints.add(server.store, user, 1010101, "天");
        MainActivity main = openHome(101, 1, 10101);
        tap(learnTool(main, 0));
        Activity mistakes = follow(main);
        assertTrue(mistakes instanceof MistakeActivity);
        waitFor("the mistake", () -> withText(mistakes, "天") != null);
        tapText(mistakes.getWindow().getDecorView(), "天");
        Activity detail = follow(mistakes);
        assertTrue(detail instanceof DictionaryWordDetailActivity);
        // opened by id: the word comes from the server
        waitFor("the word's detail", () -> ScreenText.of(detail).contains("部首：大"));
        View delete = detail.findViewById(R.id.delete_mistake);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Before the tap the server still holds the mistake under its original id.
        assertEquals(mistakeId, MistakeEndpoints.mistakeIdOf(user, 1010101));
        tap(delete);
        waitFor("the mistake deleted", () -> delete.getVisibility() == View.GONE);
        // After deleting, the lookup gives -1: no mistake remains for that word.
        assertEquals(-1, MistakeEndpoints.mistakeIdOf(user, 1010101));
    }
}

package com.calmetia.wordstudy.read;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.wordstudy.LauncherActivity;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;
import com.calmetia.wordstudy.testing.AppScenario;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

/**
 * The reading part's tests: the app's media players play what the server stand-in serves (a WAV
 * file's length is the clip's length), the microphone hears a reading ({@link Microphone}), and the
 * screens are reached as a pupil reaches them, from the home tab of a user who chose a textbook.
 */
public abstract class ReadingScenario extends AppScenario {
    public static final String PHONE = "13800000001";

    /** Every source the app's media players opened, in order (URLs and local files). */
    protected static final List<String> played = Collections.synchronizedList(new ArrayList<>());

    protected Store.User user;

    @Before
    public void mediaAndMicrophone() {
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ReadingScenario::mediaInfo);
        Microphone.install();
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String src = ReflectionHelpers.getField(source, "dataSource");
        played.add(src);
        return new ShadowMediaPlayer.MediaInfo(wavMillis(src), 20);
    }

    /** The length of a WAV clip (served by the stand-in or saved by the app). */
    private static int wavMillis(String src) {
        try (InputStream in = src.startsWith("http") ? new URL(src).openStream() : new FileInputStream(new File(src))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            ByteBuffer wav = ByteBuffer.wrap(b.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = wav.getInt(28);
            return (int) ((b.size() - 44) * 1000L / byteRate);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a playable clip: " + src, e);
        }
    }

    /**
     * A user who logged in before and chose a textbook and lesson on the switch screen (what that
     * screen leaves in the session), started again: the launcher leads to the main screen, whose home
     * tab loads the textbook's lessons.
     */
    protected MainActivity openHome(long textbookId, int bookType, long lessonId) throws Exception {
        user = saveSession(PHONE);
        UserSession session = UserSession.getInstance();
        session.setCourseId(1);
        session.setTextbookId(textbookId);
        session.setBookType(bookType);
        session.setLessonId(lessonId);
        Activity main = follow(launch(LauncherActivity.class));
        RecyclerView practice = main.findViewById(R.id.excercise_recyclerView);
        waitFor("the home tab's practice items", () -> practice.getChildCount() > 0);
        return (MainActivity) main;
    }

    /** Home tab → the first practice item, "课文朗读" (module m00001): the lesson reader for the chosen lesson. */
    protected LessonReaderActivity openReader(long textbookId, int bookType, long lessonId) throws Exception {
        MainActivity main = openHome(textbookId, bookType, lessonId);
        RecyclerView practice = main.findViewById(R.id.excercise_recyclerView);
        tap(practice.getChildAt(0));
        return (LessonReaderActivity) follow(main);
    }

    /** A tap on what shows the text: the nearest view that handles taps (a list row, a tag, a button). */
    public static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** A tap as a pupil makes it: not within the app's 500 ms double-tap guard of the last one. */
    public static void tap(View view) {
        run(550);
        view.performClick();
        run(50);
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    public static TextView withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that holds the view. */
    public static View itemOf(View view) {
        View v = view;
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("not in a list: " + view);
        }
        return v;
    }

    /**
     * The texts the reader's pinyin views draw, one string a view, in layout order; each character
     * followed by its pinyin in brackets when it has one, e.g. "天(tiān)地(dì)人(rén)".
     */
    public static List<String> accentTexts(View root) {
        List<String> out = new ArrayList<>();
        collectAccent(root, out);
        return out;
    }

    private static void collectAccent(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AccentTextView) {
            StringBuilder b = new StringBuilder();
            List<DrawText> texts = ((AccentTextView) v).getTexts();
            for (int i = 0; texts != null && i < texts.size(); i++) {
                DrawText t = texts.get(i);
                b.append(t.getText() == null ? "" : t.getText());
                if (t.getTopSpell() != null && !t.getTopSpell().isEmpty()) {
                    b.append('(').append(t.getTopSpell()).append(')');
                }
            }
            if (b.length() > 0) {
                out.add(b.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectAccent(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Names of the clips played so far (the file name without ".wav" and query). */
    public static List<String> playedClips() {
        List<String> out = new ArrayList<>();
        synchronized (played) {
            for (String src : played) {
                String name = src.replaceAll("\\?.*$", "");
                name = name.substring(name.lastIndexOf('/') + 1).replace(".wav", "");
                out.add(name);
            }
        }
        return out;
    }

    /** The dialog on top, once it shows. */
    public static Dialog shownDialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}

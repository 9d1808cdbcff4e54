package com.calmetia.wordstudy.specialexercise;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.calmetia.wordstudy.LauncherActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.main.activity.MainActivity;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;
import com.calmetia.wordstudy.testing.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Store;
import stubserver.StubServer;

/**
 * A pupil of grade one who chose 一年级上册 (book 101) on an earlier run, and what the tests of the
 * dictation, word-card and game jobs do and look at on the device.
 */
public final class Pupil {
    public static final String PHONE = "13800000001";
    public static final long BOOK = 101;

    private Pupil() {
    }

    /**
     * Signed in with the book chosen, on the home tab once it has loaded the book's lessons (into the
     * local database, the current lesson being the first).
     */
    public static MainActivity atHome() throws ClassNotFoundException {
        AppScenario.saveSession(PHONE);
        UserSession.getInstance().setCourseId(1);
        UserSession.getInstance().setTextbookId(BOOK);
        UserSession.getInstance().setBookType(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LauncherActivity launcher = AppScenario.launch(LauncherActivity.class);
        MainActivity main = next(launcher, MainActivity.class);
        AppScenario.waitFor("the book's lessons", () -> UserSession.getInstance().getLessonId() != 0
                && !CourseDBManager.getInstance(main).queryLessonInfoList(BOOK).isEmpty());
        return main;
    }

    /** The server stand-in the tests run against (AppScenario starts it for the class). */
    public static StubServer server() {
        return ReflectionHelpers.getStaticField(AppScenario.class, "server");
    }

    public static Store.User user() {
        return server().store.userByPhone(PHONE);
    }

    /** Opens the screen that the activity started, as the system would, and checks its type. */
    public static <A extends Activity> A next(Activity from, Class<A> type) throws ClassNotFoundException {
        Activity next = AppScenario.follow(from);
        if (!type.isInstance(next)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next.getClass().getSimpleName());
        }
        return type.cast(next);
    }

    /** Opens a screen that was started for a result (hand the result back with deliverResult). */
    public static <A extends Activity> A forResult(Class<A> type, Intent started) {
        A a = Robolectric.buildActivity(type, started).setup().get();
        AppScenario.run(50);
        return a;
    }

    /** The system hands the finished screen's result to the one that started it. */
    public static void deliverResult(Activity to, Intent started, Activity from) {
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
        AppScenario.run(100);
    }

    // ---- what the screen shows

    public static List<String> texts(Activity a) {
        return ScreenText.of(a);
    }

    public static List<String> texts(Dialog d) {
        return ScreenText.of(d.getWindow().getDecorView());
    }

    /** Taps the option (exact text, the last one shown on the page) as a finger would. */
    public static void choose(View page, String option) {
        AppScenario.run(600);
        List<TextView> found = Screens.exactTexts(page, option);
        if (found.isEmpty()) {
            throw new AssertionError("no option \"" + option + "\" in " + ScreenText.of(page));
        }
        Screens.press(found.get(found.size() - 1));
        AppScenario.run(300);
    }

    // ---- what the device plays

    /** One file handed to the platform player: its source and when (looper clock, ms). */
    public static final class Play {
        public final String source;
        public final long at;

        Play(String source, long at) {
            this.source = source;
            this.at = at;
        }

        /** The HTTP status a device's player gets when it opens the source (0: a local file, -1: no answer). */
        public int status() {
            if (!source.startsWith("http")) {
                return 0;
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
                try {
                    return c.getResponseCode();
                } finally {
                    c.disconnect();
                }
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public String toString() {
            return source.substring(source.lastIndexOf('/') + 1) + "@" + at;
        }
    }

    /** Every source handed to the platform player from now on; each plays as a clip of clipMillis. */
    public static List<Play> player(int clipMillis) {
        List<Play> played = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(new Play(ReflectionHelpers.<String>getField(source, "dataSource"), SystemClock.uptimeMillis()));
            return new ShadowMediaPlayer.MediaInfo(clipMillis, 0);
        });
        return played;
    }

    /**
     * The system speech engine of the screen that opened last has bound (Robolectric never binds it:
     * this hands the app the answer the system would, success).
     */
    public static ShadowTextToSpeech speechEngineReady() {
        ShadowTextToSpeech tts = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * The microphone: each recording hears what the pupil says when it starts (a clear voice of the
     * given length, then silence; 0 = silence), as 16-bit PCM delivered at the pace of real time.
     */
    public static final class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider {
        private volatile int voiceMillis;

        public static Microphone install() {
            Microphone mic = new Microphone();
            ShadowAudioRecord.setSourceProvider(mic);
            return mic;
        }

        /** What the pupil says into the next recording: a voice this long (ms). */
        public void say(int millis) {
            voiceMillis = millis;
        }

        public void keepQuiet() {
            voiceMillis = 0;
        }

        /** The host asks for the source on every read: one source a recording. */
        private final Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources =
                Collections.synchronizedMap(new WeakHashMap<>());

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            return sources.computeIfAbsent(record, r -> hearing());
        }

        private ShadowAudioRecord.AudioRecordSource hearing() {
            final long voiceBytes = voiceMillis * 32L;
            final long start = System.currentTimeMillis();
            return new ShadowAudioRecord.AudioRecordSource() {
                long position;

                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    long due = start + position / 32;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    int n = size & ~1;
                    for (int i = 0; i < n; i += 2) {
                        long sample = (position + i) / 2;
                        short v = (position + i) < voiceBytes ? (short) (Math.sin(2 * Math.PI * 220 * sample / 16000) * 12000) : 0;
                        data[offset + i] = (byte) v;
                        data[offset + i + 1] = (byte) (v >> 8);
                    }
                    position += n;
                    return n;
                }
            };
        }
    }

    /** The plays of one character or word of content.json (its stand-in audio is named w<id>.wav). */
    public static List<Play> plays(List<Play> played, long wordId) {
        List<Play> list = new ArrayList<>();
        synchronized (played) {
            for (Play p : played) {
                if (p.source.contains("/w" + wordId + ".wav")) {
                    list.add(p);
                }
            }
        }
        return list;
    }
}

// Stand-in for the SingSound speech-evaluation engine's native entry point com.tt.SSound (the vendor SDK and its
// JNI library are not served here). Written from the app's callers, not from the vendor's code: it keeps the
// 16-bit PCM fed to it between start and stop and scores it against the reference text from the signal's level
// and length (voice activity, per-character timing, loudness, pauses). It does no speech recognition.
package com.tt;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSound {

    /** Reply type of an evaluation result passed to {@link ssound_callback#run}. */
    public static final int RESULT_MESSAGE_TYPE = 1;

    /** Receives the engine's replies: {@code data[0..size)} is the UTF-8 result JSON. */
    public interface ssound_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    private static long nextHandle = 1;

    /** One engine instance: the request being evaluated and the audio received so far. */
    private static final class Session {
        String coreType;
        String refText;
        int sampleRate = 16000;
        int channels = 1;
        ssound_callback callback;
        byte[] id;
        ByteArrayOutputStream pcm;
    }

    /** Creates an engine; returns its handle (never 0). */
    public static synchronized long ssound_new(String cfg, Context context) {
        long handle = nextHandle++;
        SESSIONS.put(handle, new Session());
        return handle;
    }

    /**
     * Starts one evaluation. {@code cfg}: {"audio":{"sampleRate","channel"},"request":{"coreType","refText"}}.
     * The request id is written into {@code id} (as far as it fits). Returns 0, or -1 for an unknown handle or a
     * bad configuration.
     */
    public static synchronized int ssound_start(long engine, String cfg, byte[] id, ssound_callback callback, Context context) {
        Session session = SESSIONS.get(engine);
        if (session == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(cfg);
            JSONObject request = json.optJSONObject("request");
            JSONObject audio = json.optJSONObject("audio");
            if (request == null) {
                return -1;
            }
            session.coreType = request.optString("coreType", "cn.sent.score");
            session.refText = request.optString("refText", "");
            if (audio != null) {
                session.sampleRate = audio.optInt("sampleRate", 16000);
                session.channels = Math.max(1, audio.optInt("channel", 1));
            }
        } catch (JSONException e) {
            return -1;
        }
        session.callback = callback;
        session.pcm = new ByteArrayOutputStream();
        byte[] requestId = Long.toHexString(System.nanoTime()).getBytes(UTF8);
        if (id != null) {
            System.arraycopy(requestId, 0, id, 0, Math.min(id.length, requestId.length));
        }
        session.id = id;
        return 0;
    }

    /** Appends {@code size} bytes of 16-bit little-endian PCM. */
    public static synchronized int ssound_feed(long engine, byte[] data, int size) {
        Session session = SESSIONS.get(engine);
        if (session == null || session.pcm == null) {
            return -1;
        }
        session.pcm.write(data, 0, Math.min(size, data.length));
        return 0;
    }

    /** Ends the audio and evaluates it; the result reaches the callback before this returns. */
    public static int ssound_stop(long engine) {
        Session session;
        byte[] pcm;
        synchronized (SSound.class) {
            session = SESSIONS.get(engine);
            if (session == null || session.pcm == null) {
                return -1;
            }
            pcm = session.pcm.toByteArray();
            session.pcm = null;
        }
        String result;
        try {
            result = evaluate(session, pcm).toString();
        } catch (JSONException e) {
            return -1;
        }
        byte[] bytes = result.getBytes(UTF8);
        if (session.callback != null) {
            session.callback.run(session.id, RESULT_MESSAGE_TYPE, bytes, bytes.length);
        }
        return 0;
    }

    /** Drops the evaluation in progress without a result. */
    public static synchronized int ssound_cancel(long engine) {
        Session session = SESSIONS.get(engine);
        if (session == null) {
            return -1;
        }
        session.pcm = null;
        return 0;
    }

    public static synchronized int ssound_delete(long engine) {
        return SESSIONS.remove(engine) == null ? -1 : 0;
    }

    // ------------------------------------------------------------------ evaluation

    private static final int FRAME_MS = 20;
    /** Gaps shorter than this inside speech belong to the same stretch of voice. */
    private static final int MERGE_GAP_MS = 160;
    /** Shorter bursts are clicks or breath, not speech. */
    private static final int MIN_SEGMENT_MS = 60;
    /** Least voiced time one character needs to count as spoken. */
    private static final int MIN_CHAR_MS = 120;
    /** A character said in this range of time is at an ordinary pace. */
    private static final int GOOD_CHAR_MIN_MS = 180;
    private static final int GOOD_CHAR_MAX_MS = 800;
    /** A silence longer than this between voiced stretches is a hesitation. */
    private static final int PAUSE_MS = 600;

    private static final class Unit {
        String text;
        int sentence;
        int score;
        long start;
        long end;
    }

    private static JSONObject evaluate(Session session, byte[] pcm) throws JSONException {
        List<Unit> units = splitUnits(session.refText);
        int frameSamples = Math.max(1, session.sampleRate * FRAME_MS / 1000);
        double[] levels = frameLevels(pcm, session.channels, frameSamples);

        // voice threshold: well above the quietest frames, and never below -45 dBFS
        double[] sorted = levels.clone();
        Arrays.sort(sorted);
        double noise = sorted.length == 0 ? -90 : sorted[sorted.length / 10];
        double threshold = Math.max(-45, noise + 10);
        List<long[]> segments = voicedSegments(levels, threshold);

        long voicedMs = 0;
        for (long[] s : segments) {
            voicedMs += s[1] - s[0];
        }

        // how many characters the voiced time can carry, then spread them over it in order
        int covered = units.isEmpty() ? 0 : (int) Math.min(units.size(), voicedMs / MIN_CHAR_MS);
        double perChar = covered == 0 ? 0 : (double) voicedMs / covered;
        int segIndex = 0;
        double segUsed = 0;
        double scoreSum = 0;
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (i >= covered) {
                unit.score = 0;
                continue;
            }
            double need = perChar;
            long start = -1;
            long end = 0;
            double levelSum = 0;
            double levelTime = 0;
            double voicedSum = 0;
            while (need > 0.5 && segIndex < segments.size()) {
                long[] seg = segments.get(segIndex);
                double left = (seg[1] - seg[0]) - segUsed;
                double take = Math.min(left, need);
                long from = (long) (seg[0] + segUsed);
                long to = (long) (seg[0] + segUsed + take);
                if (start < 0) {
                    start = from;
                }
                end = to;
                double[] level = voicedLevel(levels, from, to, threshold);
                levelSum += level[0] * level[1] * take;
                voicedSum += level[1] * take;
                levelTime += take;
                need -= take;
                segUsed += take;
                if (segUsed >= (seg[1] - seg[0]) - 0.5) {
                    segIndex++;
                    segUsed = 0;
                }
            }
            unit.start = Math.max(0, start);
            unit.end = end;
            double level = voicedSum > 0 ? levelSum / voicedSum : threshold;
            double voicedShare = levelTime > 0 ? voicedSum / levelTime : 0;
            unit.score = clamp((int) Math.round(levelScore(level) * paceFactor(perChar)
                    * Math.min(1, 0.4 + voicedShare)));
            scoreSum += unit.score;
        }

        int accuracy = units.isEmpty() ? 0 : (int) Math.round(scoreSum / units.size());
        int fluency = fluency(segments, units.size(), covered);
        int volume = volume(levels, threshold);
        int overall = clamp((int) Math.round(accuracy * 0.7 + fluency * 0.3));

        JSONObject result = new JSONObject();
        result.put("overall", overall);
        result.put("accuracy", accuracy);
        result.put("integrity", units.isEmpty() ? 0 : covered * 100 / units.size());
        JSONObject info = new JSONObject();
        info.put("volume", volume);
        info.put("duration", pcmMs(pcm.length, session));
        result.put("info", info);

        if ("cn.poet.score".equals(session.coreType)) {
            result.put("fluency", fluency);
            JSONArray details = new JSONArray();
            JSONArray sentence = null;
            int current = -1;
            for (Unit unit : units) {
                if (unit.sentence != current) {
                    current = unit.sentence;
                    sentence = new JSONArray();
                    details.put(new JSONObject().put("snt_details", sentence));
                }
                sentence.put(detail(unit));
            }
            result.put("details", details);
        } else {
            result.put("fluency", new JSONObject().put("overall", fluency));
            JSONArray details = new JSONArray();
            for (Unit unit : units) {
                details.put(detail(unit));
            }
            result.put("details", details);
        }

        JSONObject reply = new JSONObject();
        reply.put("refText", session.refText);
        reply.put("coreType", session.coreType);
        reply.put("result", result);
        return reply;
    }

    private static JSONObject detail(Unit unit) throws JSONException {
        return new JSONObject()
                .put("chn_char", unit.text)
                .put("char", unit.text)
                .put("score", unit.score)
                .put("start", unit.start)
                .put("end", unit.end);
    }

    /**
     * Each Chinese character is one unit; text without Chinese characters (pinyin, letters, words) is one unit per
     * run of letters or digits. Sentence-ending punctuation and line breaks start a new sentence.
     */
    private static List<Unit> splitUnits(String text) {
        List<Unit> units = new ArrayList<>();
        if (text == null) {
            return units;
        }
        boolean hasChinese = false;
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) {
                hasChinese = true;
                break;
            }
        }
        int sentence = 0;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (hasChinese ? isChinese(c) : Character.isLetterOrDigit(c)) {
                if (hasChinese) {
                    addUnit(units, String.valueOf(c), sentence);
                } else {
                    word.append(c);
                }
                continue;
            }
            if (word.length() > 0) {
                addUnit(units, word.toString(), sentence);
                word.setLength(0);
            }
            if ("\n。！？!?；;，,".indexOf(c) >= 0 && !units.isEmpty() && units.get(units.size() - 1).sentence == sentence) {
                sentence++;
            }
        }
        if (word.length() > 0) {
            addUnit(units, word.toString(), sentence);
        }
        return units;
    }

    private static void addUnit(List<Unit> units, String text, int sentence) {
        Unit unit = new Unit();
        unit.text = text;
        unit.sentence = sentence;
        units.add(unit);
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fff';
    }

    /** RMS level of each frame in dBFS (mixing the channels). */
    private static double[] frameLevels(byte[] pcm, int channels, int frameSamples) {
        int bytesPerFrame = frameSamples * channels * 2;
        int frames = pcm.length / bytesPerFrame;
        double[] levels = new double[frames];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            int base = f * bytesPerFrame;
            for (int i = 0; i < frameSamples * channels; i++) {
                int lo = pcm[base + 2 * i] & 0xff;
                int hi = pcm[base + 2 * i + 1];
                double sample = ((hi << 8) | lo) / 32768.0;
                sum += sample * sample;
            }
            double rms = Math.sqrt(sum / (frameSamples * channels));
            levels[f] = rms <= 0 ? -90 : Math.max(-90, 20 * Math.log10(rms));
        }
        return levels;
    }

    /** Voiced stretches {startMs, endMs}: frames above the threshold, short gaps bridged, short bursts dropped. */
    private static List<long[]> voicedSegments(double[] levels, double threshold) {
        List<long[]> segments = new ArrayList<>();
        long[] current = null;
        for (int f = 0; f < levels.length; f++) {
            if (levels[f] < threshold) {
                continue;
            }
            long from = (long) f * FRAME_MS;
            long to = from + FRAME_MS;
            if (current != null && from - current[1] <= MERGE_GAP_MS) {
                current[1] = to;
            } else {
                if (current != null && current[1] - current[0] >= MIN_SEGMENT_MS) {
                    segments.add(current);
                }
                current = new long[]{from, to};
            }
        }
        if (current != null && current[1] - current[0] >= MIN_SEGMENT_MS) {
            segments.add(current);
        }
        return segments;
    }

    /** {mean level of the voiced frames in [fromMs, toMs), share of the frames that are voiced}. */
    private static double[] voicedLevel(double[] levels, long fromMs, long toMs, double threshold) {
        int from = (int) (fromMs / FRAME_MS);
        int to = (int) Math.min(levels.length, Math.max(from + 1, (toMs + FRAME_MS - 1) / FRAME_MS));
        double sum = 0;
        int voiced = 0;
        int n = 0;
        for (int f = from; f < to; f++) {
            n++;
            if (levels[f] >= threshold) {
                sum += levels[f];
                voiced++;
            }
        }
        return voiced == 0 ? new double[]{threshold, 0} : new double[]{sum / voiced, (double) voiced / n};
    }

    /** Clear speech (-20 dBFS and louder) scores 100; barely voiced (-45 dBFS) scores 45. */
    private static double levelScore(double level) {
        double score = 45 + (level + 45) * 55 / 25;
        return Math.max(0, Math.min(100, score));
    }

    /** 1 at an ordinary pace, less when characters are rushed or dragged. */
    private static double paceFactor(double msPerChar) {
        if (msPerChar < GOOD_CHAR_MIN_MS) {
            return Math.max(0.5, msPerChar / GOOD_CHAR_MIN_MS);
        }
        if (msPerChar > GOOD_CHAR_MAX_MS) {
            return Math.max(0.5, GOOD_CHAR_MAX_MS / msPerChar);
        }
        return 1;
    }

    /** Share of the text spoken, less 10 for each hesitation, scaled by the pace. */
    private static int fluency(List<long[]> segments, int units, int covered) {
        if (units == 0 || segments.isEmpty() || covered == 0) {
            return 0;
        }
        int pauses = 0;
        for (int i = 1; i < segments.size(); i++) {
            if (segments.get(i)[0] - segments.get(i - 1)[1] > PAUSE_MS) {
                pauses++;
            }
        }
        long span = segments.get(segments.size() - 1)[1] - segments.get(0)[0];
        double pace = paceFactor((double) span / covered);
        double fluency = 100.0 * covered / units * pace - 10 * pauses;
        return clamp((int) Math.round(fluency));
    }

    /** Loudness of the voiced frames: -50 dBFS gives 0, -15 dBFS and louder 100. */
    private static int volume(double[] levels, double threshold) {
        double sum = 0;
        int n = 0;
        for (double level : levels) {
            if (level >= threshold) {
                sum += Math.pow(10, level / 10);
                n++;
            }
        }
        if (n == 0) {
            return 0;
        }
        double db = 10 * Math.log10(sum / n);
        return clamp((int) Math.round((db + 50) * 100 / 35));
    }

    private static long pcmMs(int bytes, Session session) {
        return (long) bytes * 1000 / Math.max(1, session.sampleRate * session.channels * 2);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}

/*
 * Stand-in for the app's backend server: dictation (听写: what to listen to, by lessons and types or by
 * word ids from the mistake book; the listening score reported), the word-card score reported, the
 * detail of a character, word or pinyin letter, the polyphone lessons, and a stand-in of the outside OCR service the app sends its dictation photo to
 * (Tencent Cloud GeneralBasicOCR, reached through the app's cached setting "custom_ocr_url").
 *
 * The OCR stand-in cannot read handwriting. It reads the text lines of the QR code in the photo (one
 * code, its lines separated by '\n'): a test photographs a page that carries such a code; a photo
 * without one is answered as Tencent answers a picture without text (FailedOperation.ImageNoText).
 *
 * Content comes from content.json (ContentEndpoints), the rest from stubs/server/data/dictation.json.
 * Each user's reports are kept in User.data under "dictation": {reports:[{kind, lessonId|textbookId,
 * score, duration, time}]}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class DictationEndpoints implements Endpoints {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // DictationExerciseBean: the lessons' entries of the types asked for, in lesson order.
        server.on("/content/learning/getlistenbylessonids/v1.0", r -> {
            r.user();
            Set<Long> lessonIds = ContentEndpoints.ids(r, "lessonIds");
            Set<Long> typeIds = ContentEndpoints.ids(r, "typeIds");
            if (lessonIds.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 lessonIds");
            }
            JSONObject types = store.data("dictation").getJSONObject("typeIds");
            List<String> kinds = new ArrayList<>();
            for (long t : typeIds) {
                if (!types.containsKey(String.valueOf(t))) {
                    throw new ApiException(Protocol.ERROR_NORMAL, "听写内容类型错误");
                }
                kinds.add(types.getString(String.valueOf(t)));
            }
            if (kinds.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 typeIds");
            }
            JSONArray listens = new JSONArray();
            for (long id : lessonIds) {
                JSONObject lesson = ContentEndpoints.lesson(store, id);
                if (lesson == null) {
                    throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
                }
                for (Object o : lesson.getJSONArray("chars")) {
                    if (kinds.contains(((JSONObject) o).getString("wordType"))) {
                        listens.add(listen(server, lesson, (JSONObject) o));
                    }
                }
                if (kinds.contains(types.getString("3"))) {
                    for (Object o : lesson.getJSONArray("words")) {
                        listens.add(listen(server, lesson, (JSONObject) o));
                    }
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("listens", listens);
            return body;
        });
        // The same for chosen words (the mistake book): wordInfos [{lessonId, wordId}].
        server.on("/content/learning/getlistenbywordids/v1.0", r -> {
            r.user();
            JSONArray infos = r.params.getJSONArray("wordInfos");
            if (infos == null || infos.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 wordInfos");
            }
            JSONArray listens = new JSONArray();
            for (int i = 0; i < infos.size(); i++) {
                JSONObject info = infos.getJSONObject(i);
                JSONObject word = ContentEndpoints.word(store, info.getLongValue("wordId"));
                if (word == null || word.getLongValue("lessonId") != info.getLongValue("lessonId")) {
                    throw new ApiException(Protocol.ERROR_TOAST, "字词不存在");
                }
                listens.add(listen(server, ContentEndpoints.lesson(store, word.getLongValue("lessonId")), word));
            }
            JSONObject body = new JSONObject(true);
            body.put("listens", listens);
            return body;
        });
        // A dictation score (0..100: right characters of all) for the current lesson.
        server.on("/rank/listenpractise/add/v1.0", r -> {
            Store.User u = r.user();
            long lessonId = r.num("lessonId", -1);
            if (ContentEndpoints.lesson(store, lessonId) == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
            }
            return report(store, u, "listen", "lessonId", lessonId, r);
        });
        // A word-card score (0..100: cards known of all) for the current book.
        server.on("/rank/cardpractise/add/v1.0", r -> {
            Store.User u = r.user();
            long textbookId = r.num("textbookId", -1);
            if (ContentEndpoints.textbook(store, textbookId) == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "教材不存在");
            }
            return report(store, u, "card", "textbookId", textbookId, r);
        });
        // WordDetailBean: the character with every reading it has in the books (the one asked for first),
        // or the word.
        server.on("/content/word/getwordinfo/v2.0", r -> {
            r.user();
            JSONObject w = ContentEndpoints.word(store, r.num("wordId", -1));
            if (w == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "字词不存在");
            }
            JSONArray list = new JSONArray();
            list.add(wordBean(server, w));
            if (w.containsKey("word")) {
                List<String> readings = new ArrayList<>();
                readings.add(w.getString("pinyin"));
                for (JSONObject other : chars(store)) {
                    if (other.getString("word").equals(w.getString("word")) && !readings.contains(other.getString("pinyin"))) {
                        readings.add(other.getString("pinyin"));
                        list.add(wordBean(server, other));
                    }
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("wordList", list);
            return body;
        });
        // LetterBean: a pinyin letter of book 901, how it is said, its picture and reading.
        server.on("/content/word/getletterinfo/v1.0", r -> {
            JSONObject w = ContentEndpoints.word(store, r.num("letterId", -1));
            String saying = w == null ? null : store.data("dictation").getJSONObject("letters").getString(w.getString("word"));
            if (saying == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "字母不存在");
            }
            long id = w.getLongValue("id");
            JSONObject item = new JSONObject(true);
            item.put("address", image(server, "letteritem" + id, "FFE0B2"));
            item.put("description", saying);
            item.put("audios", ContentEndpoints.audios(server, id, saying));
            JSONArray items = new JSONArray();
            items.add(item);
            JSONObject body = new JSONObject(true);
            body.put("id", id);
            body.put("letter", w.getString("word"));
            body.put("letterUrl", image(server, "letter" + id, "B3E5FC"));
            body.put("pron", ContentEndpoints.audios(server, id, w.getString("word")));
            body.put("letterItems", items);
            return body;
        });
        // PolyPhoneInfoBean: a lesson of the polyphone book, one page a character with all its readings.
        server.on("/content/special/getpolyphone/v1.0", r -> {
            JSONObject book = ContentEndpoints.textbook(store, r.num("textbookId", -1));
            if (book == null || book.getIntValue("type") != 3) {
                throw new ApiException(Protocol.ERROR_TOAST, "教材不存在");
            }
            JSONObject lesson = null;
            for (Object l : book.getJSONArray("lessons")) {
                if (((JSONObject) l).getLongValue("id") == r.num("lessonId", -1)) {
                    lesson = (JSONObject) l;
                }
            }
            if (lesson == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
            }
            Map<String, JSONArray> pages = new LinkedHashMap<>();
            for (Object o : lesson.getJSONArray("chars")) {
                JSONObject c = (JSONObject) o;
                pages.computeIfAbsent(c.getString("word"), k -> new JSONArray()).add(wordBean(server, c));
            }
            JSONArray infos = new JSONArray();
            for (JSONArray words : pages.values()) {
                JSONObject info = new JSONObject(true);
                info.put("wordList", words);
                infos.add(info);
            }
            JSONObject body = new JSONObject(true);
            body.put("polyphoneInfos", infos);
            return body;
        });
        server.onRaw("/ocr/", (ex, q) -> ocr(store, ex));
    }

    private static List<JSONObject> chars(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (Object b : ContentEndpoints.content(store).getJSONArray("textbooks")) {
            for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                for (Object c : ((JSONObject) l).getJSONArray("chars")) {
                    list.add((JSONObject) c);
                }
            }
        }
        return list;
    }

    private static JSONObject image(StubServer server, String name, String color) {
        JSONObject o = new JSONObject(true);
        o.put("imageUrl", server.baseUrl() + "/files/image/" + name + ".png?color=" + color + "&w=240&h=240");
        o.put("width", 240);
        o.put("height", 240);
        return o;
    }

    /**
     * WordBean of a character reading (with its radical and strokes when known, and 组词: the words of the
     * books that hold it with this reading) or of a word.
     */
    private static JSONObject wordBean(StubServer server, JSONObject w) {
        Store store = server.store;
        long id = w.getLongValue("id");
        String text = ContentEndpoints.text(w);
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("word", text);
        o.put("pron", w.getString("pinyin"));
        o.put("pronRead", w.getString("pinyin"));
        o.put("strokeOrder", server.baseUrl() + "/files/image/stroke" + id + ".png?color=FFF3E0&w=200&h=200");
        JSONArray strokes = store.data("dictation").getJSONObject("strokes").getJSONArray(text);
        if (strokes != null) {
            o.put("radical", strokes.getString(0));
            o.put("strokeCount", strokes.getString(1));
        }
        if (w.containsKey("word")) {
            JSONArray lines = new JSONArray();
            long firstWord = -1;
            for (Object b : ContentEndpoints.content(store).getJSONArray("textbooks")) {
                for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                    for (Object x : ((JSONObject) l).getJSONArray("words")) {
                        JSONObject words = (JSONObject) x;
                        String[] syllables = words.getString("pinyin").split(" ");
                        String t = words.getString("words");
                        for (int i = 0; i < t.length() && i < syllables.length; i++) {
                            if (t.substring(i, i + 1).equals(text) && syllables[i].equals(w.getString("pinyin"))
                                    && !lines.contains(t)) {
                                lines.add(t);
                                firstWord = firstWord < 0 ? words.getLongValue("id") : firstWord;
                            }
                        }
                    }
                }
            }
            if (!lines.isEmpty()) {
                JSONObject item = new JSONObject(true);
                item.put("description", "组词");
                item.put("lines", lines);
                item.put("connector", "、");
                item.put("audios", ContentEndpoints.audios(server, firstWord, lines.getString(0)));
                JSONArray items = new JSONArray();
                items.add(item);
                o.put("displayItems", items);
            }
        }
        o.put("address", ContentEndpoints.audios(server, id, text));
        return o;
    }

    /** DictationListenItemBean: the text, its ids, the lesson name and the reading (blank when not recorded). */
    private static JSONObject listen(StubServer server, JSONObject lesson, JSONObject word) {
        long id = word.getLongValue("id");
        String text = ContentEndpoints.text(word);
        JSONObject audio = new JSONObject(true);
        boolean recorded = true;
        for (Object n : server.store.data("dictation").getJSONArray("noAudio")) {
            recorded &= ((Number) n).longValue() != id;
        }
        audio.put("audioUrl", recorded ? ContentEndpoints.audioUrl(server, id, text) : "");
        audio.put("title", text);
        JSONArray audios = new JSONArray();
        audios.add(audio);
        JSONObject o = new JSONObject(true);
        o.put("wordId", id);
        o.put("lessonId", lesson.getLongValue("id"));
        o.put("textbookId", lesson.getLongValue("textbookId"));
        o.put("words", text);
        o.put("lessonName", lesson.getString("name"));
        o.put("audios", audios);
        return o;
    }

    private static JSONObject report(Store store, Store.User u, String kind, String key, long id, ApiRequest r)
            throws ApiException {
        long score = r.num("score", -1);
        long duration = r.num("duration", -1);
        if (score < 0 || score > 100 || duration < 0) {
            throw new ApiException(Protocol.ERROR_NORMAL, "成绩无效");
        }
        JSONObject rec = new JSONObject(true);
        rec.put("recordId", store.newId());
        rec.put("kind", kind);
        rec.put(key, id);
        rec.put("score", score);
        rec.put("duration", duration);
        rec.put("time", store.now());
        reports(u).add(rec);
        JSONObject body = new JSONObject(true);
        body.put("recordId", rec.getString("recordId"));
        return body;
    }

    /** A user's dictation and word-card reports, oldest first (tests read them to see what was reported). */
    public static JSONArray reports(Store.User u) {
        JSONObject d = u.data.getJSONObject("dictation");
        if (d == null) {
            d = new JSONObject(true);
            d.put("reports", new JSONArray());
            u.data.put("dictation", d);
        }
        return d.getJSONArray("reports");
    }

    // ---- the OCR stand-in (Tencent Cloud API 3.0 shape: {"Response": {..., "RequestId"}})

    private static final Pattern AUTH = Pattern.compile(
            "TC3-HMAC-SHA256 Credential=([^/]+)/(\\d{4}-\\d{2}-\\d{2})/ocr/tc3_request, SignedHeaders=([a-z;-]+), Signature=([0-9a-f]{64})");

    private static void ocr(Store store, HttpExchange ex) throws IOException {
        JSONObject response = new JSONObject(true);
        try {
            response.put("TextDetections", detect(store, ex));
            // Language is always "zh" here, whatever the picture holds. Tencent's GeneralBasicOCR
            // instead reports the language it detected in the image.
            response.put("Language", "zh");
        } catch (OcrError e) {
            JSONObject error = new JSONObject(true);
            error.put("Code", e.code);
            error.put("Message", e.getMessage());
            response.put("Error", error);
        }
        response.put("RequestId", UUID.randomUUID().toString());
        JSONObject reply = new JSONObject(true);
        reply.put("Response", response);
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONArray detect(Store store, HttpExchange ex) throws IOException, OcrError {
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new OcrError("UnsupportedOperation", "只支持 POST");
        }
        String action = ex.getRequestHeaders().getFirst("X-TC-Action");
        if (!"GeneralBasicOCR".equals(action) || !"2018-11-19".equals(ex.getRequestHeaders().getFirst("X-TC-Version"))) {
            throw new OcrError("InvalidAction", "接口不存在: " + action);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = AUTH.matcher(auth == null ? "" : auth);
        if (!m.matches()) {
            throw new OcrError("AuthFailure.InvalidAuthorization", "Authorization 格式错误");
        }
        // Only the shape of the Authorization header and its SecretId are checked. The 64-hex
        // Signature is never recomputed, unlike Tencent Cloud, which rejects a request whose
        // TC3-HMAC-SHA256 signature does not match the canonical request. Any well-formed
        // signature with a listed SecretId therefore passes.
        if (!store.data("dictation").getJSONArray("ocrSecretIds").contains(m.group(1))) {
            throw new OcrError("AuthFailure.SecretIdNotFound", "SecretId 不存在");
        }
        long timestamp;
        try {
            timestamp = Long.parseLong(ex.getRequestHeaders().getFirst("X-TC-Timestamp"));
        } catch (RuntimeException e) {
            throw new OcrError("MissingParameter", "缺少 X-TC-Timestamp");
        }
        if (Math.abs(store.now() / 1000 - timestamp) > 300) {
            throw new OcrError("AuthFailure.SignatureExpire", "签名过期");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (!day.format(new Date(timestamp * 1000)).equals(m.group(2))) {
            throw new OcrError("AuthFailure.SignatureFailure", "签名日期与时间戳不符");
        }
        JSONObject params;
        try {
            params = JSON.parseObject(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            params = null;
        }
        // Only ImageBase64 is read here. GeneralBasicOCR also takes an ImageUrl to fetch the
        // picture from, but a request that sends only ImageUrl gets MissingParameter from this
        // stub.
        String base64 = params == null ? null : params.getString("ImageBase64");
        if (base64 == null || base64.isEmpty()) {
            throw new OcrError("MissingParameter", "缺少 ImageBase64");
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        } catch (RuntimeException | IOException e) {
            image = null;
        }
        if (image == null) {
            throw new OcrError("FailedOperation.ImageDecodeFailed", "图片解码失败");
        }
        JSONArray detections = new JSONArray();
        for (String line : lines(image)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Each detection carries only its text and a fixed Confidence of 99. Tencent's
            // TextDetections entries also give each line's Polygon and ItemPolygon, and a
            // confidence measured for that line.
            JSONObject d = new JSONObject(true);
            d.put("DetectedText", line.trim());
            d.put("Confidence", 99);
            detections.add(d);
        }
        if (detections.isEmpty()) {
            throw new OcrError("FailedOperation.ImageNoText", "图片中未检测到文本");
        }
        return detections;
    }

    /** The lines of the QR code in the picture, or none. */
    private static String[] lines(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText().split("\n");
        } catch (Exception e) {
            return new String[0];
        }
    }

    private static final class OcrError extends Exception {
        final String code;

        OcrError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}

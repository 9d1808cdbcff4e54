/*
 * Stand-in for the app's backend server: the reading part (lesson reader and its tabs, follow-read
 * ranking, idioms, dictionary look-up and word detail, print worksheets). Lessons and words are the
 * ones of content.json (ContentEndpoints); the texts, poems, vocabulary, idioms and dictionary details
 * read for them are in reading.json. Audio is a tone the stand-in makes (/files/audio/...), images a
 * solid placeholder (/files/image/...), both as absolute URLs back to this server.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ReadingEndpoints implements Endpoints {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.on("/content/lesson/getlessoncontent/v1.0", r -> {
            r.user();
            return lessonContent(lesson(r.num("lessonId", 0)));
        });
        server.on("/content/lesson/getlessonanalysis/v1.0", r -> {
            r.user();
            return lessonAnalysis(lesson(r.num("lessonId", 0)));
        });
        server.on("/content/special/getpoem/v2.0", r -> {
            r.user();
            JSONObject lesson = lesson(r.num("lessonId", 0));
            JSONObject body = new JSONObject(true);
            body.put("poemInfo", poemInfo(lesson));
            return body;
        });
        server.on("/content/lesson/getvocabulary/v1.0", r -> {
            r.user();
            return vocabulary(lesson(r.num("lessonId", 0)));
        });
        server.on("/content/word/getidiominfo/v1.0", r -> {
            r.user();
            return idiom(r.num("idiomId", 0));
        });
        server.on("/rank/reading/add/v1.0", this::addReadingScore);
        server.on("/rank/reading/list/v1.0", r -> {
            r.user();
            long lessonId = lesson(r.num("lessonId", 0)).getLongValue("id");
            JSONObject body = new JSONObject(true);
            body.put("lessonId", lessonId);
            body.put("list", ranking(lessonId));
            return body;
        });
        server.on("/content/dict/lookup/v1.0", r -> {
            r.user();
            return lookup(r.str("word").trim());
        });
        server.on("/content/print/getprintinfo/v1.0", this::printInfo);
    }

    // ------------------------------------------------------------------ content.json

    private JSONObject reading() {
        return store.data("reading");
    }

    /** The lesson of content.json with the given id, its book type under "bookType"; 10004 when there is none. */
    private JSONObject lesson(long id) throws ApiException {
        JSONObject shared = ContentEndpoints.lesson(store, id);
        if (shared == null) {
            throw new ApiException(Protocol.ERROR_TOAST, "课程不存在");
        }
        JSONObject lesson = (JSONObject) shared.clone();
        JSONObject book = ContentEndpoints.textbook(store, shared.getLongValue("textbookId"));
        lesson.put("bookType", book == null ? 0 : book.getIntValue("type"));
        return lesson;
    }

    /** Pinyin of each character of a lesson (its chars, then its words syllable by syllable). */
    private static Map<Character, String> pinyinOf(JSONObject lesson) {
        Map<Character, String> map = new LinkedHashMap<>();
        JSONArray chars = lesson.getJSONArray("chars");
        for (int i = 0; chars != null && i < chars.size(); i++) {
            String w = chars.getJSONObject(i).getString("word");
            if (w != null && w.length() == 1 && isChinese(w.charAt(0)) && !map.containsKey(w.charAt(0))) {
                map.put(w.charAt(0), chars.getJSONObject(i).getString("pinyin"));
            }
        }
        JSONArray words = lesson.getJSONArray("words");
        for (int i = 0; words != null && i < words.size(); i++) {
            String w = wordText(words.getJSONObject(i));
            String[] py = String.valueOf(words.getJSONObject(i).getString("pinyin")).trim().split("\\s+");
            List<Character> hanzi = chineseChars(w);
            for (int k = 0; k < hanzi.size() && k < py.length; k++) {
                map.putIfAbsent(hanzi.get(k), py[k]);
            }
        }
        return map;
    }

    private static String wordText(JSONObject word) {
        return ContentEndpoints.text(word);
    }

    // ------------------------------------------------------------------ lesson content

    private JSONObject lessonContent(JSONObject lesson) {
        long lessonId = lesson.getLongValue("id");
        JSONObject own = reading().getJSONObject("lessons").getJSONObject(String.valueOf(lessonId));
        JSONObject body = new JSONObject(true);
        if (own == null) {
            // No text written for this lesson: its title, its characters and its words, one row each.
            body.put("lessonType", 1);
            body.put("textContents", rows(lessonId, generatedRows(lesson)));
            body.put("imageContents", new JSONArray());
            return body;
        }
        body.put("lessonType", own.getIntValue("lessonType"));
        if (own.getIntValue("lessonType") == 2) {
            JSONArray pages = new JSONArray();
            JSONArray ownPages = own.getJSONArray("pages");
            int n = 0;
            for (int p = 0; p < ownPages.size(); p++) {
                JSONObject page = ownPages.getJSONObject(p);
                JSONObject img = page.getJSONObject("image");
                JSONObject image = image("page_" + lessonId + "_" + (p + 1), img.getString("color"),
                        img.getIntValue("width"), img.getIntValue("height"));
                JSONArray texts = new JSONArray();
                JSONArray boxes = page.getJSONArray("boxes");
                for (int b = 0; b < boxes.size(); b++) {
                    JSONObject box = boxes.getJSONObject(b);
                    JSONObject text = textContent(lessonId * 1000 + (++n), box);
                    text.put("audio", text.getJSONObject("textInfo").getJSONArray("audios").get(0));
                    JSONObject param = new JSONObject(true);
                    for (String k : new String[]{"x", "y", "width", "height"}) {
                        param.put(k, box.getIntValue(k));
                    }
                    text.put("imageParam", param);
                    texts.add(text);
                }
                JSONObject item = new JSONObject(true);
                item.put("image", image);
                item.put("textContents", texts);
                pages.add(item);
            }
            body.put("textContents", new JSONArray());
            body.put("imageContents", pages);
        } else {
            body.put("textContents", rows(lessonId, own.getJSONArray("rows")));
            body.put("imageContents", new JSONArray());
        }
        return body;
    }

    private static JSONArray generatedRows(JSONObject lesson) {
        JSONArray rows = new JSONArray();
        Map<Character, String> py = pinyinOf(lesson);
        rows.add(shortRow(lesson.getString("name"), py, 1));
        StringBuilder chars = new StringBuilder();
        JSONArray cs = lesson.getJSONArray("chars");
        for (int i = 0; cs != null && i < cs.size(); i++) {
            String w = cs.getJSONObject(i).getString("word");
            if (w != null && chineseChars(w).size() == w.length() && chars.indexOf(w) < 0) {
                chars.append(chars.length() == 0 ? "" : "　").append(w);
            }
        }
        if (chars.length() > 0) {
            rows.add(shortRow(chars.toString(), py, 1));
        }
        StringBuilder words = new StringBuilder();
        JSONArray ws = lesson.getJSONArray("words");
        for (int i = 0; ws != null && i < ws.size(); i++) {
            words.append(words.length() == 0 ? "" : "　").append(wordText(ws.getJSONObject(i)));
        }
        if (words.length() > 0) {
            rows.add(shortRow(words.toString(), py, 1));
        }
        return rows;
    }

    private static JSONObject shortRow(String text, Map<Character, String> py, int showType) {
        JSONObject row = new JSONObject(true);
        row.put("text", text);
        JSONArray list = new JSONArray();
        for (char c : chineseChars(text)) {
            list.add(py.containsKey(c) ? py.get(c) : "");
        }
        row.put("py", list);
        row.put("showType", showType);
        row.put("ms", 300 * Math.max(2, chineseChars(text).size()));
        return row;
    }

    private JSONArray rows(long lessonId, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            out.add(textContent(lessonId * 1000 + i + 1, rows.getJSONObject(i)));
        }
        return out;
    }

    /** TextContentBean: {contentId, text, showType, textInfo, textParams}. */
    private JSONObject textContent(long contentId, JSONObject row) {
        JSONObject text = new JSONObject(true);
        text.put("contentId", contentId);
        text.put("text", row.getString("text"));
        text.put("showType", row.getIntValue("showType"));
        text.put("textInfo", textInfo(row, "read_" + contentId));
        text.put("textParams", new JSONArray());
        return text;
    }

    /** TextInfoBean: {content, marks, pyContent (one entry a character, "" for punctuation), audios}. */
    private JSONObject textInfo(JSONObject row, String audioName) {
        String content = row.getString("text");
        JSONObject info = new JSONObject(true);
        info.put("content", content);
        info.put("marks", new JSONArray());
        info.put("pyContent", alignPinyin(content, row.getJSONArray("py")));
        JSONArray audios = new JSONArray();
        int ms = row.getIntValue("ms");
        if (ms > 0) {
            audios.add(audio(audioName, ms));
        }
        info.put("audios", audios);
        return info;
    }

    /** The pinyin list against the text's characters as the app splits them: Chinese ones in turn, "" for the rest. */
    private static JSONArray alignPinyin(String text, JSONArray py) {
        JSONArray out = new JSONArray();
        if (py == null || py.isEmpty()) {
            return out;
        }
        int k = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i)) && k < py.size()) {
                out.add(py.getString(k++));
            } else {
                out.add("");
            }
        }
        return out;
    }

    private JSONObject audio(String name, int ms) {
        JSONObject audio = new JSONObject(true);
        int hz = 330 + Math.abs(name.hashCode() % 12) * 40;
        audio.put("audioUrl", server.baseUrl() + "/files/audio/" + name + ".wav?hz=" + hz + "&ms=" + ms);
        audio.put("duration", (ms + 999) / 1000);
        return audio;
    }

    private JSONObject image(String name, String color, int w, int h) {
        JSONObject image = new JSONObject(true);
        image.put("imageUrl", server.baseUrl() + "/files/image/" + name + ".png?color=" + color + "&w=" + w + "&h=" + h);
        image.put("width", w);
        image.put("height", h);
        return image;
    }

    // ------------------------------------------------------------------ analysis

    private JSONObject lessonAnalysis(JSONObject lesson) {
        long lessonId = lesson.getLongValue("id");
        JSONArray own = reading().getJSONObject("analysis").getJSONArray(String.valueOf(lessonId));
        JSONArray list = new JSONArray();
        for (int i = 0; own != null && i < own.size(); i++) {
            JSONObject a = own.getJSONObject(i);
            long contentId = lessonId * 1000 + a.getIntValue("row");
            JSONObject item = new JSONObject(true);
            item.put("contentId", contentId);
            if (a.containsKey("analysis")) {
                item.put("analysis", textInfo(a.getJSONObject("analysis"), "analysis_" + contentId));
            }
            if (a.containsKey("question")) {
                item.put("question", question(a.getJSONObject("question"), "question_" + contentId));
            }
            list.add(item);
        }
        JSONObject body = new JSONObject(true);
        body.put("analysisList", list);
        return body;
    }

    /** exercise.questionbean.Content: {qsType, title{content, audios}, options{texts[{content}]}, answers}. */
    private JSONObject question(JSONObject q, String audioName) {
        JSONObject content = new JSONObject(true);
        content.put("qsType", q.getIntValue("qsType"));
        JSONObject title = new JSONObject(true);
        title.put("content", q.getString("title"));
        JSONArray audios = new JSONArray();
        if (q.getIntValue("ms") > 0) {
            audios.add(audio(audioName, q.getIntValue("ms")));
        }
        title.put("audios", audios);
        content.put("title", title);
        JSONArray texts = new JSONArray();
        for (Object o : q.getJSONArray("options")) {
            JSONObject option = new JSONObject(true);
            option.put("content", String.valueOf(o));
            texts.add(option);
        }
        JSONObject options = new JSONObject(true);
        options.put("type", 1);
        options.put("texts", texts);
        content.put("options", options);
        content.put("answers", q.getJSONArray("answers"));
        return content;
    }

    // ------------------------------------------------------------------ poems

    private JSONObject poemInfo(JSONObject lesson) {
        long lessonId = lesson.getLongValue("id");
        JSONObject own = reading().getJSONObject("poems").getJSONObject(String.valueOf(lessonId));
        if (own == null) {
            return null;
        }
        JSONObject poem = new JSONObject(true);
        poem.put("id", lessonId);
        poem.put("lessonId", lessonId);
        poem.put("title", poemLine(own.getJSONObject("title"), null));
        if (own.containsKey("subTitle")) {
            poem.put("subTitle", poemLine(own.getJSONObject("subTitle"), null));
        }
        poem.put("author", own.getString("author"));
        poem.put("showType", own.getIntValue("showType"));
        JSONArray lines = new JSONArray();
        JSONArray ownLines = own.getJSONArray("lines");
        for (int i = 0; i < ownLines.size(); i++) {
            lines.add(poemLine(ownLines.getJSONObject(i), "poemline_" + lessonId + "_" + (i + 1)));
        }
        poem.put("lines", lines);
        poem.put("poemUrl", own.getIntValue("poemMs") > 0
                ? audio("poem_" + lessonId, own.getIntValue("poemMs")).getString("audioUrl") : "");
        poem.put("basic", poemAudios("basic_" + lessonId, own.getIntValue("basicMs")));
        poem.put("story", poemAudios("story_" + lessonId, own.getIntValue("storyMs")));
        return poem;
    }

    /** PoemContentBean: {content, marks, pyContent, audios}. */
    private JSONObject poemLine(JSONObject row, String audioName) {
        JSONObject line = new JSONObject(true);
        line.put("content", row.getString("text"));
        line.put("marks", new JSONArray());
        line.put("pyContent", alignPinyin(row.getString("text"), row.getJSONArray("py")));
        JSONArray audios = new JSONArray();
        if (audioName != null && row.getIntValue("ms") > 0) {
            audios.add(audio(audioName, row.getIntValue("ms")));
        }
        line.put("audios", audios);
        return line;
    }

    private JSONObject poemAudios(String name, int ms) {
        JSONObject part = new JSONObject(true);
        JSONArray audios = new JSONArray();
        if (ms > 0) {
            audios.add(audio(name, ms));
        }
        part.put("audios", audios);
        return part;
    }

    // ------------------------------------------------------------------ vocabulary and idioms

    private JSONObject vocabulary(JSONObject lesson) {
        long lessonId = lesson.getLongValue("id");
        JSONArray own = reading().getJSONObject("vocabulary").getJSONArray(String.valueOf(lessonId));
        if (own == null) {
            // Nothing written for this lesson: its words, as one "词语" group.
            own = new JSONArray();
            JSONArray ws = lesson.getJSONArray("words");
            if (ws != null && !ws.isEmpty()) {
                JSONArray words = new JSONArray();
                for (int i = 0; i < ws.size(); i++) {
                    JSONObject w = new JSONObject();
                    w.put("content", wordText(ws.getJSONObject(i)));
                    words.add(w);
                }
                JSONObject group = new JSONObject();
                group.put("type", 5);
                group.put("words", words);
                own.add(group);
            }
        }
        JSONArray infos = new JSONArray();
        for (int i = 0; i < own.size(); i++) {
            JSONObject group = own.getJSONObject(i);
            JSONObject info = new JSONObject(true);
            info.put("type", group.getIntValue("type"));
            info.put("audio", audio("vocabulary_" + lessonId + "_" + (i + 1), 900));
            JSONArray words = new JSONArray();
            JSONArray ownWords = group.getJSONArray("words");
            for (int k = 0; k < ownWords.size(); k++) {
                JSONObject w = ownWords.getJSONObject(k);
                JSONObject word = new JSONObject(true);
                word.put("content", w.getString("content"));
                if (w.containsKey("idiomId")) {
                    JSONObject data = new JSONObject(true);
                    data.put("contentId", w.getString("idiomId"));
                    JSONObject jump = new JSONObject(true);
                    jump.put("type", "idiom");
                    jump.put("enable", 1);
                    jump.put("data", data);
                    word.put("jumpInfo", jump);
                }
                words.add(word);
            }
            info.put("words", words);
            infos.add(info);
        }
        JSONObject body = new JSONObject(true);
        body.put("vocabularyInfos", infos);
        return body;
    }

    private JSONObject idiom(long idiomId) throws ApiException {
        JSONObject own = reading().getJSONObject("idioms").getJSONObject(String.valueOf(idiomId));
        if (own == null) {
            throw new ApiException(Protocol.ERROR_TOAST, "没有找到这个成语");
        }
        JSONObject body = new JSONObject(true);
        body.put("idiom", own.getString("idiom"));
        body.put("image", image("idiom_" + idiomId, own.getString("color"), 600, 400));
        JSONArray items = new JSONArray();
        JSONArray ownItems = own.getJSONArray("items");
        for (int i = 0; i < ownItems.size(); i++) {
            JSONObject it = ownItems.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("description", it.getString("description"));
            item.put("lines", it.getJSONArray("lines"));
            item.put("connector", it.containsKey("connector") ? it.getString("connector") : "");
            JSONArray audios = new JSONArray();
            if (it.getIntValue("ms") > 0) {
                audios.add(audio("idiom_" + idiomId + "_" + (i + 1), it.getIntValue("ms")));
            }
            item.put("audios", audios);
            items.add(item);
        }
        body.put("displayItems", items);
        return body;
    }

    // ------------------------------------------------------------------ follow-read ranking

    private Object addReadingScore(ApiRequest r) throws ApiException {
        Store.User user = r.user();
        long lessonId = lesson(r.num("lessonId", 0)).getLongValue("id");
        long score = r.num("score", -1);
        long duration = r.num("duration", -1);
        if (score < 0 || score > 100) {
            throw new ApiException(Protocol.ERROR_NORMAL, "成绩不正确");
        }
        if (duration < 0) {
            throw new ApiException(Protocol.ERROR_NORMAL, "时长不正确");
        }
        JSONObject mine = user.data.getJSONObject("reading");
        if (mine == null) {
            mine = new JSONObject(true);
            user.data.put("reading", mine);
        }
        JSONArray scores = mine.getJSONArray("scores");
        if (scores == null) {
            scores = new JSONArray();
            mine.put("scores", scores);
        }
        JSONObject record = new JSONObject(true);
        record.put("lessonId", lessonId);
        record.put("score", score);
        record.put("duration", duration);
        record.put("grade", r.num("grade", 0));
        record.put("city", r.str("city"));
        record.put("time", store.now());
        scores.add(record);
        JSONArray ranking = ranking(lessonId);
        JSONObject body = new JSONObject(true);
        body.put("lessonId", lessonId);
        body.put("score", score);
        for (int i = 0; i < ranking.size(); i++) {
            if (user.userId.equals(ranking.getJSONObject(i).getString("userId"))) {
                body.put("best", ranking.getJSONObject(i).getIntValue("score"));
                body.put("rank", i + 1);
            }
        }
        return body;
    }

    /** Every user's best follow-read score of the lesson, best first (a tie goes to the shorter reading). */
    private JSONArray ranking(long lessonId) {
        List<JSONObject> best = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            JSONObject mine = u.data.getJSONObject("reading");
            JSONArray scores = mine == null ? null : mine.getJSONArray("scores");
            JSONObject top = null;
            for (int i = 0; scores != null && i < scores.size(); i++) {
                JSONObject s = scores.getJSONObject(i);
                if (s.getLongValue("lessonId") != lessonId) {
                    continue;
                }
                if (top == null || s.getIntValue("score") > top.getIntValue("score")
                        || (s.getIntValue("score") == top.getIntValue("score")
                        && s.getLongValue("duration") < top.getLongValue("duration"))) {
                    top = s;
                }
            }
            if (top != null) {
                JSONObject row = new JSONObject(true);
                row.put("userId", u.userId);
                row.put("nickName", u.nickName);
                row.put("score", top.getIntValue("score"));
                row.put("duration", top.getLongValue("duration"));
                best.add(row);
            }
        }
        Collections.sort(best, (a, b) -> a.getIntValue("score") != b.getIntValue("score")
                ? b.getIntValue("score") - a.getIntValue("score")
                : Long.compare(a.getLongValue("duration"), b.getLongValue("duration")));
        return new JSONArray(new ArrayList<>(best));
    }

    // ------------------------------------------------------------------ dictionary

    /** Every Chinese character of the lessons, once a reading (the first id it has in content.json). */
    private List<JSONObject> dictionaryWords() {
        Map<String, JSONObject> entries = new LinkedHashMap<>();
        for (Object b : ContentEndpoints.content(store).getJSONArray("textbooks")) {
            for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                JSONArray chars = ((JSONObject) l).getJSONArray("chars");
                for (int i = 0; chars != null && i < chars.size(); i++) {
                    JSONObject c = chars.getJSONObject(i);
                    String w = c.getString("word");
                    if (w != null && w.length() == 1 && isChinese(w.charAt(0))) {
                        entries.putIfAbsent(w + "|" + c.getString("pinyin"), c);
                    }
                }
            }
        }
        return new ArrayList<>(entries.values());
    }

    /** WordBean: {id, word, pron, radical, strokeCount, strokeOrder, displayItems, address}. */
    private JSONObject wordBean(JSONObject c) {
        String w = ContentEndpoints.text(c);
        JSONObject detail = reading().getJSONObject("dictionary").getJSONObject(w);
        JSONObject bean = new JSONObject(true);
        bean.put("id", c.getLongValue("id"));
        bean.put("word", w);
        bean.put("pron", c.getString("pinyin"));
        bean.put("pronRead", c.getString("pinyin"));
        JSONArray items = new JSONArray();
        if (detail != null) {
            bean.put("radical", detail.getString("radical"));
            bean.put("strokeCount", detail.getString("strokeCount"));
            items.add(displayItem("释义", detail.getJSONArray("meanings"), ""));
            items.add(displayItem("组词", detail.getJSONArray("words"), "、"));
        }
        bean.put("strokeOrder", image("stroke_" + c.getLongValue("id"), "FFFFFF", 200, 200).getString("imageUrl"));
        bean.put("displayItems", items);
        bean.put("address", ContentEndpoints.audios(server, c.getLongValue("id"), w));
        return bean;
    }

    private static JSONObject displayItem(String description, JSONArray lines, String connector) {
        JSONObject item = new JSONObject(true);
        item.put("description", description);
        item.put("lines", lines == null ? new JSONArray() : lines);
        item.put("connector", connector);
        item.put("audios", new JSONArray());
        return item;
    }

    /**
     * A Chinese character finds its readings; letters find the characters read so (tone marks ignored,
     * "v" for "ü"). Anything else is refused, as the app's search box refuses it.
     */
    private JSONObject lookup(String q) throws ApiException {
        if (q.isEmpty()) {
            throw new ApiException(Protocol.ERROR_TOAST, "请输入一个拼音或汉字");
        }
        boolean chinese = chineseChars(q).size() == q.length();
        boolean letters = q.matches("[a-zA-Z]+");
        if (!chinese && !letters) {
            throw new ApiException(Protocol.ERROR_TOAST, "请输入一个拼音或汉字");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : dictionaryWords()) {
            boolean match = chinese ? q.equals(c.getString("word"))
                    : plainPinyin(c.getString("pinyin")).equals(q.toLowerCase());
            if (match) {
                list.add(wordBean(c));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("wordList", list);
        return body;
    }

    static String plainPinyin(String pinyin) {
        String p = String.valueOf(pinyin).replace("ü", "v").replace("Ü", "v");
        p = Normalizer.normalize(p, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return p.replace(" ", "").toLowerCase();
    }

    // ------------------------------------------------------------------ print

    private Object printInfo(ApiRequest r) throws ApiException {
        r.user();
        List<Long> lessonIds = new ArrayList<>(ContentEndpoints.ids(r, "lessonIds"));
        if (lessonIds.isEmpty()) {
            throw new ApiException(Protocol.ERROR_TOAST, "请选择课文");
        }
        long printType = r.num("printType", 0);
        if (printType != 1 && printType != 2) {
            throw new ApiException(Protocol.ERROR_NORMAL, "打印类型不正确");
        }
        List<Long> froms = new ArrayList<>(ContentEndpoints.ids(r, "contentFroms"));
        if (froms.isEmpty()) {
            throw new ApiException(Protocol.ERROR_TOAST, "请选择打印内容");
        }
        JSONObject fromTypes = reading().getJSONObject("print").getJSONObject("contentFroms");
        Set<String> charTypes = new LinkedHashSet<>();
        for (Long f : froms) {
            if (fromTypes.containsKey(String.valueOf(f))) {
                charTypes.add(fromTypes.getString(String.valueOf(f)));
            }
        }
        boolean withWords = froms.contains(reading().getJSONObject("print").getLongValue("wordsFrom"));
        JSONArray lessonWords = new JSONArray();
        JSONArray lessonPinyin = new JSONArray();
        for (Long id : lessonIds) {
            JSONObject lesson = lesson(id);
            List<String[]> items = new ArrayList<>();   // {text, pinyin}
            JSONArray chars = lesson.getJSONArray("chars");
            for (int i = 0; chars != null && i < chars.size(); i++) {
                JSONObject c = chars.getJSONObject(i);
                String type = c.getString("wordType");
                boolean known = "会认字".equals(type) || "会写字".equals(type);
                if (charTypes.contains(type) || (!known && charTypes.contains("会认字"))) {
                    items.add(new String[]{c.getString("word"), c.getString("pinyin")});
                }
            }
            JSONArray ws = lesson.getJSONArray("words");
            for (int i = 0; withWords && ws != null && i < ws.size(); i++) {
                items.add(new String[]{wordText(ws.getJSONObject(i)), ws.getJSONObject(i).getString("pinyin")});
            }
            JSONArray poems = printPoems(lesson);
            if (printType == 2) {
                JSONObject item = new JSONObject(true);
                item.put("lessonName", lesson.getString("name"));
                JSONArray words = new JSONArray();
                for (String[] it : items) {
                    words.add(it[0]);
                }
                item.put("words", words);
                item.put("poems", poems);
                lessonWords.add(item);
            } else {
                JSONObject item = new JSONObject(true);
                item.put("lessonId", id);
                item.put("lessonName", lesson.getString("name"));
                JSONArray pinyinList = new JSONArray();
                for (String[] it : items) {
                    JSONObject pron = new JSONObject(true);
                    pron.put("pronList", JSON.toJSON(it[1].trim().split("\\s+")));
                    pinyinList.add(pron);
                }
                item.put("pinyinList", pinyinList);
                item.put("poems", poems);
                lessonPinyin.add(item);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("lessonWords", lessonWords);
        body.put("lessonPinyin", lessonPinyin);
        return body;
    }

    /** A poem lesson prints its poem: {title, subTitle, author, lines, showType}. */
    private JSONArray printPoems(JSONObject lesson) {
        JSONArray poems = new JSONArray();
        JSONObject own = reading().getJSONObject("poems").getJSONObject(String.valueOf(lesson.getLongValue("id")));
        if (own == null) {
            return poems;
        }
        JSONObject poem = new JSONObject(true);
        poem.put("title", own.getJSONObject("title").getString("text"));
        poem.put("subTitle", own.containsKey("subTitle") ? own.getJSONObject("subTitle").getString("text") : "");
        poem.put("author", own.getString("author"));
        JSONArray lines = new JSONArray();
        JSONArray ownLines = own.getJSONArray("lines");
        for (int i = 0; i < ownLines.size(); i++) {
            lines.add(ownLines.getJSONObject(i).getString("text"));
        }
        poem.put("lines", lines);
        poem.put("showType", own.getIntValue("showType"));
        poems.add(poem);
        return poems;
    }

    // ------------------------------------------------------------------ text

    static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    static List<Character> chineseChars(String s) {
        List<Character> out = new ArrayList<>();
        for (int i = 0; s != null && i < s.length(); i++) {
            if (isChinese(s.charAt(i))) {
                out.add(s.charAt(i));
            }
        }
        return out;
    }
}

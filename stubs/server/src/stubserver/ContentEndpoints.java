/*
 * Stand-in for the app's backend server: the core content every part reuses, read from
 * stubs/server/data/content.json (courses → textbooks and special books → lessons → characters and
 * words) and filtered by the request. Media URLs point back at the stand-in (MediaFiles).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContentEndpoints implements Endpoints {
    /** How many exercises a lesson has (LessonInfoBean.exerciseCount). */
    public interface ExerciseCounter {
        int count(Store store, long lessonId);
    }

    /**
     * Set by the group that serves the exercises when it registers; until then a lesson counts one
     * exercise a character.
     */
    public static volatile ExerciseCounter exerciseCounter;

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.on("/content/course/getcourseinfo/v2.1", r -> {
            JSONArray infos = new JSONArray();
            for (Object o : content(store).getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                JSONObject info = new JSONObject(true);
                info.put("id", c.getLongValue("id"));
                info.put("name", c.getString("name"));
                info.put("textbookList", textbooks(server, c.getJSONArray("textbooks")));
                info.put("specialTextbookList", textbooks(server, c.getJSONArray("specials")));
                infos.add(info);
            }
            JSONObject body = new JSONObject(true);
            body.put("courseInfos", infos);
            return body;
        });
        server.on("/content/lesson/getlessoninfo/v1.0", r -> {
            JSONObject book = textbook(store, r.num("textbookId", -1));
            if (book == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "教材不存在");
            }
            JSONArray list = new JSONArray();
            JSONArray lessons = book.getJSONArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                list.add(lessonInfo(store, book, lessons.getJSONObject(i), i + 1));
            }
            JSONObject body = new JSONObject(true);
            body.put("lessonList", list);
            return body;
        });
        server.on("/content/lesson/getlessonword/v1.0", r -> {
            JSONObject lesson = lesson(store, r.num("lessonId", -1));
            if (lesson == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
            }
            List<JSONObject> one = new ArrayList<>();
            one.add(lesson);
            return wordRead(server, one, r.userOrNull());
        });
        server.on("/content/lesson/getwordread/v1.4", r -> {
            List<JSONObject> lessons = new ArrayList<>();
            for (long id : ids(r, "lessonIds")) {
                JSONObject lesson = lesson(store, id);
                if (lesson == null) {
                    throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
                }
                lessons.add(lesson);
            }
            if (lessons.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 lessonIds");
            }
            return wordRead(server, lessons, r.userOrNull());
        });
    }

    // ---- lookups other endpoint groups reuse (the JSON returned is shared: read it, do not change it)

    /** content.json, each lesson carrying its textbookId and each character/word its lessonId and textbookId. */
    public static JSONObject content(Store store) {
        JSONObject c = store.data("content");
        synchronized (c) {
            if (!c.containsKey("indexed")) {
                for (Object b : c.getJSONArray("textbooks")) {
                    long textbookId = ((JSONObject) b).getLongValue("id");
                    for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                        ((JSONObject) l).put("textbookId", textbookId);
                        for (String list : new String[]{"chars", "words"}) {
                            for (Object w : ((JSONObject) l).getJSONArray(list)) {
                                ((JSONObject) w).put("lessonId", ((JSONObject) l).getLongValue("id"));
                                ((JSONObject) w).put("textbookId", textbookId);
                            }
                        }
                    }
                }
                c.put("indexed", true);
            }
        }
        return c;
    }

    /** A textbook or special book with its lessons, or null. */
    public static JSONObject textbook(Store store, long id) {
        for (Object o : content(store).getJSONArray("textbooks")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A lesson, or null. */
    public static JSONObject lesson(Store store, long id) {
        for (Object b : content(store).getJSONArray("textbooks")) {
            for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                if (((JSONObject) l).getLongValue("id") == id) {
                    return (JSONObject) l;
                }
            }
        }
        return null;
    }

    /** A character ("chars": word, pinyin, wordType) or word ("words": words, pinyin) entry by its id; or null. */
    public static JSONObject word(Store store, long id) {
        for (Object b : content(store).getJSONArray("textbooks")) {
            for (Object l : ((JSONObject) b).getJSONArray("lessons")) {
                for (String list : new String[]{"chars", "words"}) {
                    for (Object w : ((JSONObject) l).getJSONArray(list)) {
                        if (((JSONObject) w).getLongValue("id") == id) {
                            return (JSONObject) w;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The text of a character or word entry. */
    public static String text(JSONObject word) {
        return word.containsKey("word") ? word.getString("word") : word.getString("words");
    }

    /** The tone the stand-in serves as the reading of a character or word. */
    public static String audioUrl(StubServer server, long wordId, String text) {
        int hz = 300 + (int) (Math.abs(wordId * 37) % 500);
        return server.baseUrl() + "/files/audio/w" + wordId + ".wav?hz=" + hz + "&ms=" + (500 + 300 * text.length());
    }

    /** Audio bean list {audioUrl, duration (s)} for a character or word. */
    public static JSONArray audios(StubServer server, long wordId, String text) {
        JSONObject a = new JSONObject(true);
        a.put("audioUrl", audioUrl(server, wordId, text));
        a.put("duration", 1 + text.length() * 3 / 10);
        JSONArray list = new JSONArray();
        list.add(a);
        return list;
    }

    /** The ids of a list parameter sent as a JSON array ([1,2]) or as text ("1,2"). */
    static Set<Long> ids(ApiRequest r, String key) {
        Set<Long> ids = new LinkedHashSet<>();
        Object v = r.params.get(key);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) {
                ids.add(Long.parseLong(String.valueOf(o).trim()));
            }
        } else if (v != null) {
            for (String s : String.valueOf(v).replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!s.isEmpty()) {
                    ids.add(Long.parseLong(s));
                }
            }
        }
        return ids;
    }

    // ---- answers

    private static JSONArray textbooks(StubServer server, JSONArray ids) {
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject b = textbook(server.store, ids.getLongValue(i));
            JSONObject t = new JSONObject(true);
            t.put("id", b.getLongValue("id"));
            t.put("name", b.getString("name"));
            t.put("cover", server.baseUrl() + "/files/image/book" + b.getLongValue("id") + ".png?color="
                    + b.getString("coverColor") + "&w=180&h=240");
            int count = 0;
            for (Object l : b.getJSONArray("lessons")) {
                count += ((JSONObject) l).getJSONArray("chars").size();
            }
            t.put("wordCount", count);
            t.put("type", b.getIntValue("type"));
            t.put("gradeId", b.getIntValue("gradeId"));
            String jump = b.getString("jumpUrl");
            t.put("jumpUrl", jump != null && jump.startsWith("/") ? server.baseUrl() + jump : jump);
            t.put("isPay", b.getIntValue("isPay"));
            t.put("sort", b.getIntValue("sort"));
            list.add(t);
        }
        return list;
    }

    private static JSONObject lessonInfo(Store store, JSONObject book, JSONObject l, int index) {
        JSONObject o = new JSONObject(true);
        o.put("id", l.getLongValue("id"));
        o.put("name", l.getString("name"));
        o.put("textbookId", book.getLongValue("id"));
        o.put("groupId", l.getLongValue("groupId"));
        o.put("groupName", l.getString("groupName"));
        o.put("lessonIndex", index);
        o.put("wordCount", l.getJSONArray("chars").size());
        o.put("wordsCount", l.getJSONArray("words").size());
        o.put("exerciseCount", exerciseCounter != null ? exerciseCounter.count(store, l.getLongValue("id"))
                : l.getJSONArray("chars").size());
        for (String k : new String[]{"isPay", "vipFree", "readMode", "repeatMode", "ebookMode", "lessonStyle",
                "vocabularyMode"}) {
            o.put(k, l.getIntValue(k));
        }
        return o;
    }

    /** WordReadBean: the lessons' characters or letters (wordList) and their words with audio (wordsList). */
    private static JSONObject wordRead(StubServer server, List<JSONObject> lessons, Store.User user) {
        JSONArray wordList = new JSONArray();
        JSONArray wordsList = new JSONArray();
        for (JSONObject l : lessons) {
            long lessonId = l.getLongValue("id");
            long textbookId = l.getLongValue("textbookId");
            // The app reads type 1 as a character and 2 as a pinyin letter (its detail comes from getletterinfo).
            JSONObject book = textbook(server.store, textbookId);
            int type = book.getIntValue("type") == 2 ? 2 : 1;
            for (Object o : l.getJSONArray("chars")) {
                JSONObject c = (JSONObject) o;
                JSONObject w = wordListBean(c.getLongValue("id"), c.getString("word"), lessonId, textbookId, type,
                        c.getString("wordType"), c.getString("pinyin"), user);
                if (type == 1) {
                    // The word cards' choice mode asks this question about the character.
                    w.put("exercise", GameEndpoints.readingQuestion(book, c));
                }
                wordList.add(w);
            }
            for (Object o : l.getJSONArray("words")) {
                JSONObject w = (JSONObject) o;
                JSONObject words = new JSONObject(true);
                words.put("wordsId", w.getLongValue("id"));
                words.put("words", w.getString("words"));
                words.put("audios", audios(server, w.getLongValue("id"), w.getString("words")));
                wordsList.add(words);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("wordList", wordList);
        body.put("wordsList", wordsList);
        return body;
    }

    private static JSONObject wordListBean(long id, String word, long lessonId, long textbookId, int type,
                                           String wordType, String pinyin, Store.User user) {
        JSONObject o = new JSONObject(true);
        o.put("wordId", id);
        o.put("word", word);
        o.put("lessonId", lessonId);
        o.put("textbookId", textbookId);
        o.put("type", type);
        o.put("wordType", wordType);
        o.put("pronRead", pinyin);
        o.put("mistakeId", MistakeEndpoints.mistakeIdOf(user, id));
        return o;
    }
}

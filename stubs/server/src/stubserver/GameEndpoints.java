/*
 * Stand-in for the app's backend server: the games hub (last records), word rush (闯关: levels played and
 * reported), read racing (识字竞速: the characters to read, the speed reported) and the PK against a robot
 * (questions, the opponent, the result reported). Questions are made from content.json: which reading
 * (pinyin) a character has, one right option and three readings of other characters of the book. Robots
 * and sizes come from stubs/server/data/games.json. Each user's records are kept in User.data under
 * "games": {records:[{recordId, type, textbookId, levelId, score, duration, scoreResult, extra, time}],
 * matches: n}. The ranking page (data/pages/racerank.html, opened by the app with type level, speed or pk)
 * asks /rank/report/list for every user's standing in that game.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameEndpoints implements Endpoints {
    /** Record types, as the app asks for them (ActivitiesMainType): word rush, read racing, word PK. */
    static final int RUSH = 4;
    static final int RACING = 5;
    static final int PK = 6;

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // ActMainResultBean: the latest record of each type asked for, in this textbook.
        server.on("/rank/lastrecord/get/v1.0", r -> {
            Store.User u = r.user();
            long textbookId = book(store, r).getLongValue("id");
            Set<Long> types = ContentEndpoints.ids(r, "types");
            if (types.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 types");
            }
            JSONArray scores = new JSONArray();
            for (long type : types) {
                JSONObject last = null;
                for (Object o : records(u)) {
                    JSONObject rec = (JSONObject) o;
                    if (rec.getIntValue("type") == type && rec.getLongValue("textbookId") == textbookId) {
                        last = rec;
                    }
                }
                if (last != null) {
                    JSONObject s = new JSONObject(true);
                    s.put("type", last.getIntValue("type"));
                    s.put("category", last.getIntValue("type"));
                    s.put("levelId", String.valueOf(last.getLongValue("levelId")));
                    s.put("score", last.getIntValue("score"));
                    s.put("duration", last.getLongValue("duration"));
                    s.put("extra", last.getString("extra"));
                    s.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last.getLongValue("time"))));
                    scores.add(s);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("scores", scores);
            return body;
        });
        // ActRushResultBean: the levels (lessons) played in this book, each with its best stars, the one
        // played last at the end of the list (the app unlocks the lesson after it).
        server.on("/rank/wordchallenge/list/v1.0", r -> {
            Store.User u = r.user();
            long textbookId = book(store, r).getLongValue("id");
            Map<Long, JSONObject> levels = new LinkedHashMap<>();
            for (Object o : records(u)) {
                JSONObject rec = (JSONObject) o;
                if (rec.getIntValue("type") != RUSH || rec.getLongValue("textbookId") != textbookId) {
                    continue;
                }
                JSONObject old = levels.remove(rec.getLongValue("levelId"));
                JSONObject level = new JSONObject(true);
                level.put("levelId", rec.getLongValue("levelId"));
                level.put("score", Math.max(rec.getIntValue("score"), old == null ? 0 : old.getIntValue("score")));
                levels.put(rec.getLongValue("levelId"), level);
            }
            JSONObject body = new JSONObject(true);
            body.put("lastRushIndex", 0);
            body.put("levels", new JSONArray(new ArrayList<Object>(levels.values())));
            return body;
        });
        // A passed rush level: score is its stars (1..3, the app reports only at 60 points and more).
        server.on("/rank/wordchallenge/add/v1.0", r -> {
            Store.User u = r.user();
            JSONObject book = book(store, r);
            long levelId = r.num("levelId", -1);
            if (!lessonsOf(book).contains(levelId)) {
                throw new ApiException(Protocol.ERROR_TOAST, "关卡不存在");
            }
            int stars = (int) r.num("score", -1);
            if (stars < 1 || stars > 3) {
                throw new ApiException(Protocol.ERROR_NORMAL, "成绩无效");
            }
            return record(store, u, RUSH, book, levelId, stars, duration(r), 1, null);
        });
        // ActRackingBean: the characters of the current lesson to read, each with a reading question.
        server.on("/content/match/getliteracy/v1.0", r -> {
            JSONObject book = book(store, r);
            JSONObject lesson = lesson(store, book, r.num("lessonId", 0));
            JSONArray wordList = new JSONArray();
            for (JSONObject ch : chars(lesson, store.data("games").getIntValue("literacySize"))) {
                JSONObject w = new JSONObject(true);
                w.put("wordId", ch.getLongValue("id"));
                w.put("word", ch.getString("word"));
                w.put("lessonId", lesson.getLongValue("id"));
                w.put("textbookId", book.getLongValue("id"));
                w.put("type", 1);
                w.put("wordType", ch.getString("wordType"));
                w.put("pronRead", ch.getString("pinyin"));
                w.put("exercise", readingQuestion(book, ch));
                wordList.add(w);
            }
            JSONObject body = new JSONObject(true);
            body.put("wordList", wordList);
            return body;
        });
        // ActPKContentBean: one reading question a character of the current lesson.
        server.on("/content/match/getpk/v1.0", r -> {
            JSONObject book = book(store, r);
            JSONObject lesson = lesson(store, book, r.num("lessonId", 0));
            JSONArray items = new JSONArray();
            for (JSONObject ch : chars(lesson, store.data("games").getIntValue("pkSize"))) {
                JSONObject item = new JSONObject(true);
                item.put("wordId", String.valueOf(ch.getLongValue("id")));
                item.put("lessonId", String.valueOf(lesson.getLongValue("id")));
                item.put("lessonName", lesson.getString("name"));
                item.put("word", ch.getString("word"));
                JSONArray contents = new JSONArray();
                contents.add(readingQuestion(book, ch));
                item.put("contents", contents);
                items.add(item);
            }
            JSONObject body = new JSONObject(true);
            body.put("exerciseList", items);
            return body;
        });
        // ActPKRobotBean: the robots of the grade asked for take turns against a user.
        server.on("/rank/opponent/get/v1.0", r -> {
            Store.User u = r.user();
            book(store, r);
            long grade = r.num("grade", 0);
            List<JSONObject> robots = new ArrayList<>();
            for (Object o : store.data("games").getJSONArray("robots")) {
                if (((JSONObject) o).getLongValue("grade") == grade) {
                    robots.add((JSONObject) o);
                }
            }
            if (robots.isEmpty()) {
                for (Object o : store.data("games").getJSONArray("robots")) {
                    robots.add((JSONObject) o);
                }
            }
            JSONObject games = games(u);
            int match = games.getIntValue("matches");
            games.put("matches", match + 1);
            JSONObject robot = robots.get(match % robots.size());
            JSONObject body = new JSONObject(true);
            body.put("userId", robot.getString("userId"));
            body.put("nickName", robot.getString("nickName"));
            body.put("userPic", server.baseUrl() + "/files/image/" + robot.getString("userId") + ".png?color="
                    + robot.getString("color") + "&w=96&h=96");
            body.put("cityName", robot.getString("cityName"));
            body.put("grade", robot.getIntValue("grade"));
            body.put("sex", robot.getIntValue("sex"));
            body.put("rightRate", robot.getIntValue("rightRate"));
            return body;
        });
        // A finished read racing round: score = milliseconds a character (-1 when none was right),
        // scoreResult 1 when every character was read right, else 2.
        server.on("/rank/wordspeed/add/v1.0", r -> {
            Store.User u = r.user();
            JSONObject book = book(store, r);
            int result = (int) r.num("scoreResult", 0);
            long speed = r.num("score", 0);
            if ((result != 1 && result != 2) || (speed <= 0 && speed != -1)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "成绩无效");
            }
            if (result == 1 && speed == -1) {
                throw new ApiException(Protocol.ERROR_NORMAL, "成绩无效");
            }
            return record(store, u, RACING, book, 0, (int) speed, duration(r), result, null);
        });
        // A finished PK: score 0..100, scoreResult 1 (won: more right than the opponent) or 2, and the
        // extra the app sends as JSON text (both sides' names, scores, right counts, durations).
        server.on("/rank/wordpk/add/v1.0", r -> {
            Store.User u = r.user();
            JSONObject book = book(store, r);
            int score = (int) r.num("score", -1);
            int result = (int) r.num("scoreResult", 0);
            JSONObject extra;
            try {
                extra = JSON.parseObject(r.required("extra"));
            } catch (RuntimeException e) {
                throw new ApiException(Protocol.ERROR_NORMAL, "extra 格式错误");
            }
            if (score < 0 || score > 100 || (result != 1 && result != 2) || extra == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "成绩无效");
            }
            boolean won = extra.getIntValue("myRightCount") > extra.getIntValue("opponetRightCount");
            if (won != (result == 1)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "胜负与成绩不符");
            }
            return record(store, u, PK, book, 0, score, duration(r), result, extra.toJSONString());
        });
        // The ranking of a game over all users, best first: level = the stars of each level's best rush
        // summed, speed = the fewest milliseconds a character of a round read all right, pk = the PKs won.
        server.on("/rank/report/list/v1.0", r -> {
            r.user();
            String type = r.str("type");
            int game = "level".equals(type) ? RUSH : "speed".equals(type) ? RACING : "pk".equals(type) ? PK : 0;
            if (game == 0) {
                throw new ApiException(Protocol.ERROR_NORMAL, "排行类型无效");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                Map<String, Integer> levels = new LinkedHashMap<>();
                int score = game == RACING ? Integer.MAX_VALUE : 0;
                boolean ranked = false;
                for (Object o : records(u)) {
                    JSONObject rec = (JSONObject) o;
                    if (rec.getIntValue("type") != game) {
                        continue;
                    }
                    if (game == RUSH) {
                        levels.merge(rec.getLongValue("textbookId") + "/" + rec.getLongValue("levelId"),
                                rec.getIntValue("score"), Math::max);
                        ranked = true;
                    } else if (game == RACING) {
                        if (rec.getIntValue("scoreResult") == 1) {
                            score = Math.min(score, rec.getIntValue("score"));
                            ranked = true;
                        }
                    } else {
                        score += rec.getIntValue("scoreResult") == 1 ? 1 : 0;
                        ranked = true;
                    }
                }
                for (int stars : levels.values()) {
                    score += stars;
                }
                if (!ranked) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("userId", u.userId);
                row.put("nickName", u.nickName);
                row.put("score", score);
                rows.add(row);
            }
            rows.sort((a, b) -> game == RACING ? a.getIntValue("score") - b.getIntValue("score")
                    : b.getIntValue("score") - a.getIntValue("score"));
            JSONObject body = new JSONObject(true);
            body.put("type", type);
            body.put("list", new JSONArray(new ArrayList<Object>(rows)));
            return body;
        });
    }

    // ---- records

    /** A user's games data: {records, matches} (the PK robots take turns by the match count). */
    public static JSONObject games(Store.User u) {
        JSONObject g = u.data.getJSONObject("games");
        if (g == null) {
            g = new JSONObject(true);
            g.put("records", new JSONArray());
            g.put("matches", 0);
            u.data.put("games", g);
        }
        return g;
    }

    /** A user's game records, oldest first (tests read them to see what the app reported). */
    public static JSONArray records(Store.User u) {
        return games(u).getJSONArray("records");
    }

    private static JSONObject record(Store store, Store.User u, int type, JSONObject book, long levelId, int score,
                                     long duration, int scoreResult, String extra) {
        JSONObject rec = new JSONObject(true);
        rec.put("recordId", store.newId());
        rec.put("type", type);
        rec.put("textbookId", book.getLongValue("id"));
        rec.put("levelId", levelId);
        rec.put("score", score);
        rec.put("duration", duration);
        rec.put("scoreResult", scoreResult);
        rec.put("extra", extra);
        rec.put("time", store.now());
        records(u).add(rec);
        JSONObject body = new JSONObject(true);
        body.put("recordId", rec.getString("recordId"));
        return body;
    }

    private static long duration(ApiRequest r) throws ApiException {
        long d = r.num("duration", -1);
        if (d < 0) {
            throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 duration");
        }
        return d;
    }

    // ---- content

    private static JSONObject book(Store store, ApiRequest r) throws ApiException {
        JSONObject book = ContentEndpoints.textbook(store, r.num("textbookId", -1));
        if (book == null) {
            throw new ApiException(Protocol.ERROR_TOAST, "教材不存在");
        }
        return book;
    }

    private static List<Long> lessonsOf(JSONObject book) {
        List<Long> ids = new ArrayList<>();
        for (Object l : book.getJSONArray("lessons")) {
            ids.add(((JSONObject) l).getLongValue("id"));
        }
        return ids;
    }

    /** The lesson asked for in this book; no lesson chosen yet (0) means the book's first lesson. */
    private static JSONObject lesson(Store store, JSONObject book, long lessonId) throws ApiException {
        if (lessonId <= 0) {
            return book.getJSONArray("lessons").getJSONObject(0);
        }
        if (!lessonsOf(book).contains(lessonId)) {
            throw new ApiException(Protocol.ERROR_TOAST, "课文不存在");
        }
        return ContentEndpoints.lesson(store, lessonId);
    }

    private static List<JSONObject> chars(JSONObject lesson, int max) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray chars = lesson.getJSONArray("chars");
        for (int i = 0; i < chars.size() && list.size() < max; i++) {
            list.add(chars.getJSONObject(i));
        }
        return list;
    }

    /**
     * A single-choice question (qsType 1) "which is the reading of X": the character's pinyin and three
     * other readings from the same book; the right one stands at (id % 4).
     */
    static JSONObject readingQuestion(JSONObject book, JSONObject ch) {
        String right = ch.getString("pinyin");
        List<String> others = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>();
        for (Object l : book.getJSONArray("lessons")) {
            for (Object c : ((JSONObject) l).getJSONArray("chars")) {
                all.add((JSONObject) c);
            }
        }
        int start = Math.max(0, all.indexOf(ch));
        for (int i = 1; i < all.size() && others.size() < 3; i++) {
            String p = all.get((start + i) % all.size()).getString("pinyin");
            if (!p.equals(right) && !others.contains(p)) {
                others.add(p);
            }
        }
        int at = (int) (ch.getLongValue("id") % (others.size() + 1));
        others.add(at, right);
        JSONArray texts = new JSONArray();
        for (String p : others) {
            JSONObject t = new JSONObject(true);
            t.put("content", p);
            texts.add(t);
        }
        JSONObject options = new JSONObject(true);
        options.put("type", 1);
        options.put("texts", texts);
        JSONObject title = new JSONObject(true);
        title.put("content", "“" + ch.getString("word") + "”的读音是");
        JSONObject content = new JSONObject(true);
        content.put("qsType", 1);
        content.put("title", title);
        content.put("options", options);
        JSONArray answers = new JSONArray();
        answers.add(at);
        content.put("answers", answers);
        return content;
    }
}

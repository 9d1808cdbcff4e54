/*
 * Stand-in for the app's backend server: exercises (questions of every type the question engine
 * renders, keyed by the content's lesson and word ids, stubs/server/data/exercises.json), the
 * after-class knowledge points and unit tests, and the practice / challenge records of each user
 * (every score reported for a lesson and type, oldest first; the best one is what the app is
 * given back; boxes opened) kept in User.data under "exercise".
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ExerciseEndpoints implements Endpoints {
    /** Practice types the classroom exercise rows show: 2 word, 8 listen, 3 card, 7 sync. */
    static final int WORD = 2, LISTEN = 8, CARD = 3, SYNC = 7;
    /** Coins in the small (1) and the big (2, members only) box. */
    static final int SMALL_BOX_COINS = 10, BIG_BOX_COINS = 30;
    /** ReadTextUtils.scoreToLevel: 90 and more is three stars. */
    static final int THREE_STARS = 90;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        ContentEndpoints.exerciseCounter = ExerciseEndpoints::exerciseCount;
        // Exercises of a lesson (course exercise, barrier exercise, word rush): {exerciseList: [ExerciseItem]}.
        server.on("/content/learning/getexercise/v2.0", r -> {
            r.user();
            JSONObject body = new JSONObject(true);
            body.put("exerciseList", copy(lesson(r.num("lessonId", 0)).getJSONArray("exercises")));
            return body;
        });
        // Exercises of the chosen mistake-book words: {wordInfos: [{lessonId, wordId}]}.
        server.on("/content/learning/getexercisebywordids/v1.0", r -> {
            r.user();
            JSONArray infos = r.params.getJSONArray("wordInfos");
            if (infos == null || infos.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 wordInfos");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < infos.size(); i++) {
                JSONObject info = infos.getJSONObject(i);
                JSONArray items = lesson(info.getLongValue("lessonId")).getJSONArray("exercises");
                for (int j = 0; items != null && j < items.size(); j++) {
                    if (info.getString("wordId").equals(items.getJSONObject(j).getString("wordId"))) {
                        list.add(items.get(j));
                    }
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("exerciseList", copy(list));
            return body;
        });
        // Sync exercise of a lesson (after-class special / sync practice): {exercises: [Content]}.
        server.on("/content/learning/getlessonexercise/v1.0", r -> {
            r.user();
            JSONObject body = new JSONObject(true);
            body.put("exercises", copy(lesson(r.num("lessonId", 0)).getJSONArray("sync")));
            return body;
        });
        // Knowledge points of a topic lesson: {practices: [{title, items: [{type 4 text | 5 image | 6 link}]}]}.
        server.on("/content/special/getpractice/v1.0", r -> {
            r.user();
            JSONObject body = new JSONObject(true);
            body.put("practices", copy(lesson(r.num("lessonId", 0)).getJSONArray("practices")));
            return body;
        });
        // Unit tests of a textbook, without their questions.
        server.on("/content/lesson/getunittest/v1.0", r -> {
            r.user();
            String textbookId = r.required("textbookId");
            JSONArray units = server.store.data("exercises").getJSONObject("unitTests").getJSONArray(textbookId);
            JSONArray list = new JSONArray();
            for (int i = 0; units != null && i < units.size(); i++) {
                JSONObject u = (JSONObject) units.getJSONObject(i).clone();
                u.remove("exercises");
                u.put("textbookId", textbookId);
                list.add(u);
            }
            JSONObject body = new JSONObject(true);
            body.put("unitTests", copy(list));
            return body;
        });
        // The questions of one unit test (sent as lessonId); a paid unit only for members it is free to.
        server.on("/content/learning/getunitexercise/v1.0", r -> {
            Store.User u = r.user();
            JSONObject unit = unit(r.required("lessonId"));
            if (unit == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "没有这个单元测试");
            }
            if (unit.getIntValue("isPay") == 1 && !(unit.getIntValue("vipFree") == 1 && isMember(u))) {
                throw new ApiException(Protocol.ERROR_TOAST, "开通会员后才能练习");
            }
            JSONObject body = new JSONObject(true);
            body.put("exercises", copy(unit.getJSONArray("exercises")));
            return body;
        });
        // The unit test as a printable PDF (UnitExerciseActivity downloads it).
        server.onRaw("/files/pdf/", (ex, q) -> {
            String name = ex.getRequestURI().getPath().substring("/files/pdf/".length()).replace(".pdf", "");
            StubServer.send(ex, 200, "application/pdf", pdf(name));
        });

        // Practice records: the best score of each lesson and type ("last practise" rows of the classroom
        // exercise). Dictation (8) and word-card (3) reports are DictationEndpoints' records.
        server.on("/rank/wordpractise/add/v1.0", r -> addPractice(r, WORD));
        server.on("/rank/syncpractise/add/v1.0", r -> addPractice(r, SYNC));
        server.on("/rank/lastpractise/get/v1.0", r -> {
            Store.User u = r.user();
            String lesson = r.required("lessonId");
            JSONObject mine = child(records(u, "practice"), lesson);
            JSONArray types = r.params.getJSONArray("types");
            JSONArray scores = new JSONArray();
            for (int i = 0; types != null && i < types.size(); i++) {
                int type = types.getIntValue(i);
                Integer score = type == CARD ? bestReport(u, "card", "textbookId", r.str("textbookId"))
                        : type == LISTEN ? bestReport(u, "listen", "lessonId", lesson)
                        : best(mine.getJSONArray(String.valueOf(type)));
                if (score != null) {
                    JSONObject s = new JSONObject(true);
                    s.put("type", type);
                    s.put("score", score);
                    scores.add(s);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("scores", scores);
            return body;
        });

        // Challenge (闯关) records: one level a practice type; boxes open when every level has three stars.
        server.on("/rank/lessonchallenge/add/v1.0", r -> {
            Store.User u = r.user();
            String lesson = r.required("lessonId");
            int type = (int) r.num("type", -1);
            if (!levelsOf(Long.parseLong(lesson)).contains(type)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "没有这个关卡");
            }
            list(child(records(u, "challenge"), lesson), String.valueOf(type)).add(score(r));
            return ok();
        });
        server.on("/rank/lessonchallenge/list/v1.0", r -> {
            Store.User u = r.user();
            long lesson = r.num("lessonId", 0);
            JSONObject mine = child(records(u, "challenge"), String.valueOf(lesson));
            JSONObject boxes = child(records(u, "boxes"), String.valueOf(lesson));
            JSONArray levels = new JSONArray();
            for (int type : levelsOf(lesson)) {
                JSONObject l = new JSONObject(true);
                l.put("levelId", type);
                Integer best = best(mine.getJSONArray(String.valueOf(type)));
                l.put("score", best == null ? 0 : best);
                levels.add(l);
            }
            JSONObject body = new JSONObject(true);
            body.put("smallBoxStatus", boxes.getIntValue("1"));
            body.put("bigBoxStatus", boxes.getIntValue("2"));
            body.put("levels", levels);
            return body;
        });
        server.on("/rank/box/open/v1.0", r -> {
            Store.User u = r.user();
            long lesson = r.num("lessonId", 0);
            int type = (int) r.num("type", 0);
            if (type != 1 && type != 2) {
                throw new ApiException(Protocol.ERROR_NORMAL, "没有这个宝箱");
            }
            JSONObject boxes = child(records(u, "boxes"), String.valueOf(lesson));
            if (boxes.getIntValue(String.valueOf(type)) == 1) {
                throw new ApiException(Protocol.ERROR_TOAST, "宝箱已经打开过了");
            }
            if (type == 2 && !isMember(u)) {
                throw new ApiException(Protocol.ERROR_TOAST, "开通会员可打开宝箱");
            }
            JSONObject mine = child(records(u, "challenge"), String.valueOf(lesson));
            for (int level : levelsOf(lesson)) {
                Integer best = best(mine.getJSONArray(String.valueOf(level)));
                if (best == null || best < THREE_STARS) {
                    throw new ApiException(Protocol.ERROR_TOAST, "全部三星通关才可以打开宝箱");
                }
            }
            int coin = type == 1 ? SMALL_BOX_COINS : BIG_BOX_COINS;
            boxes.put(String.valueOf(type), 1);
            JSONObject all = records(u, null);
            all.put("coins", all.getIntValue("coins") + coin);
            JSONObject body = new JSONObject(true);
            body.put("coin", coin);
            return body;
        });
    }

    /** How many exercises the lesson has (LessonInfoBean.exerciseCount). */
    public static int exerciseCount(Store store, long lessonId) {
        JSONObject l = store.data("exercises").getJSONObject("lessons").getJSONObject(String.valueOf(lessonId));
        JSONArray items = l == null ? null : l.getJSONArray("exercises");
        return items == null ? 0 : items.size();
    }

    /** The word (2) or sync (7) practice scores reported for a lesson, oldest first. */
    public static List<Integer> practiceScores(Store.User u, long lessonId, int type) {
        return scores(records(u, "practice"), lessonId, type);
    }

    /** The best word (2) or sync (7) practice score of a lesson (null: none). */
    public static Integer practiceScore(Store.User u, long lessonId, int type) {
        return best(practiceScores(u, lessonId, type));
    }

    /** The challenge scores reported for a lesson's level, oldest first. */
    public static List<Integer> challengeScores(Store.User u, long lessonId, int type) {
        return scores(records(u, "challenge"), lessonId, type);
    }

    /** The best challenge score of a lesson's level (null: none). */
    public static Integer challengeScore(Store.User u, long lessonId, int type) {
        return best(challengeScores(u, lessonId, type));
    }

    /** Whether the user opened the lesson's box (1 small, 2 big). */
    public static boolean boxOpened(Store.User u, long lessonId, int type) {
        JSONObject l = records(u, "boxes").getJSONObject(String.valueOf(lessonId));
        return l != null && l.getIntValue(String.valueOf(type)) == 1;
    }

    /** Coins the user got from boxes. */
    public static int coins(Store.User u) {
        return records(u, null).getIntValue("coins");
    }

    static boolean isMember(Store.User u) {
        return UserEndpoints.isMember(u);
    }

    /**
     * The challenge levels of a lesson, as the classroom exercise lists them: word practice and
     * dictation when the lesson has exercises, word cards always, sync practice when it has a
     * sync exercise.
     */
    List<Integer> levelsOf(long lessonId) {
        JSONObject l = lesson(lessonId);
        List<Integer> levels = new ArrayList<>();
        if (!empty(l.getJSONArray("exercises"))) {
            levels.add(WORD);
            levels.add(LISTEN);
        }
        levels.add(CARD);
        if (!empty(l.getJSONArray("sync"))) {
            levels.add(SYNC);
        }
        return levels;
    }

    /** The best dictation / word-card score DictationEndpoints recorded for the lesson or book (null: none). */
    private static Integer bestReport(Store.User u, String kind, String key, String id) {
        List<Integer> scores = new ArrayList<>();
        for (Object o : DictationEndpoints.reports(u)) {
            JSONObject rec = (JSONObject) o;
            if (kind.equals(rec.getString("kind")) && id.equals(rec.getString(key))) {
                scores.add(rec.getIntValue("score"));
            }
        }
        return best(scores);
    }

    private static List<Integer> scores(JSONObject group, long lessonId, int type) {
        JSONObject l = group.getJSONObject(String.valueOf(lessonId));
        JSONArray a = l == null ? null : l.getJSONArray(String.valueOf(type));
        return a == null ? new ArrayList<>() : a.toJavaList(Integer.class);
    }

    private static Integer best(List<?> scores) {
        Integer best = null;
        for (int i = 0; scores != null && i < scores.size(); i++) {
            int s = ((Number) scores.get(i)).intValue();
            best = best == null ? s : Math.max(best, s);
        }
        return best;
    }

    private Object addPractice(ApiRequest r, int type) throws ApiException {
        Store.User u = r.user();
        list(child(records(u, "practice"), r.required("lessonId")), String.valueOf(type)).add(score(r));
        return ok();
    }

    private static int score(ApiRequest r) throws ApiException {
        long score = r.num("score", -1);
        if (score < 0 || score > 100) {
            throw new ApiException(Protocol.ERROR_NORMAL, "分数不对");
        }
        return (int) score;
    }

    private static JSONObject ok() {
        JSONObject body = new JSONObject(true);
        body.put("result", 1);
        return body;
    }

    private JSONObject lesson(long lessonId) {
        JSONObject l = server.store.data("exercises").getJSONObject("lessons").getJSONObject(String.valueOf(lessonId));
        return l == null ? new JSONObject() : l;
    }

    private JSONObject unit(String id) {
        JSONObject books = server.store.data("exercises").getJSONObject("unitTests");
        for (String book : books.keySet()) {
            JSONArray units = books.getJSONArray(book);
            for (int i = 0; i < units.size(); i++) {
                if (id.equals(units.getJSONObject(i).getString("id"))) {
                    return units.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The user's exercise records, or one group of them. */
    private static JSONObject records(Store.User u, String group) {
        JSONObject all = child(u.data, "exercise");
        return group == null ? all : child(all, group);
    }

    private static JSONObject child(JSONObject parent, String key) {
        JSONObject c = parent.getJSONObject(key);
        if (c == null) {
            c = new JSONObject(true);
            parent.put(key, c);
        }
        return c;
    }

    private static JSONArray list(JSONObject parent, String key) {
        JSONArray a = parent.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            parent.put(key, a);
        }
        return a;
    }

    private static boolean empty(JSONArray a) {
        return a == null || a.isEmpty();
    }

    /** A deep copy of served data, with the stand-in's own file paths made absolute. */
    private Object copy(JSONArray data) {
        if (data == null) {
            return new JSONArray();
        }
        String text = JSON.toJSONString(data).replace("\"/files/", "\"" + server.baseUrl() + "/files/");
        return JSON.parseArray(text);
    }

    /** A one-page PDF with the unit's name on it. */
    static byte[] pdf(String title) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[^A-Za-z0-9 _.-]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}

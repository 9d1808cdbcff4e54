/*
 * Stand-in for the app's backend server: the mistake book (错词本). Each user's mistakes are kept in
 * User.data under "mistakes" as [{mistakeId, contentId, time}], contentId being a character or word
 * id of content.json; the book, lesson and text of a mistake come from content.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class MistakeEndpoints implements Endpoints {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.on("/stud/mistake/getmistake/v1.0", r -> tree(store, owner(r)));
        server.on("/stud/mistake/addmistake/v1.0", r -> {
            Store.User u = owner(r);
            return result(add(store, u, r.num("contentId", -1), r.str("content")));
        });
        server.on("/stud/mistake/batchaddmistake/v1.0", r -> {
            Store.User u = owner(r);
            JSONArray contents = r.params.getJSONArray("contents");
            long last = -1;
            for (int i = 0; contents != null && i < contents.size(); i++) {
                JSONArray words = contents.getJSONObject(i).getJSONArray("words");
                for (int j = 0; words != null && j < words.size(); j++) {
                    JSONObject w = words.getJSONObject(j);
                    last = add(store, u, w.getLongValue("contentId"), w.getString("content"));
                }
            }
            if (last < 0) {
                throw new ApiException(Protocol.ERROR_TOAST, "没有要加入的错词");
            }
            return result(last);
        });
        server.on("/stud/mistake/delmistake/v1.0", r -> {
            long id = r.num("mistakeId", -1);
            if (!mistakes(r.user()).removeIf(m -> ((JSONObject) m).getLongValue("mistakeId") == id)) {
                throw new ApiException(Protocol.ERROR_TOAST, "错词不存在");
            }
            return null;
        });
        server.on("/stud/mistake/delmistakebylessonid/v1.0", r -> {
            Store.User u = owner(r);
            Set<Long> lessonIds = ContentEndpoints.ids(r, "lessonIds");
            if (lessonIds.isEmpty()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 lessonIds");
            }
            mistakes(u).removeIf(m -> {
                JSONObject w = ContentEndpoints.word(store, ((JSONObject) m).getLongValue("contentId"));
                return w != null && lessonIds.contains(w.getLongValue("lessonId"));
            });
            return null;
        });
    }

    /** The mistake id of a character/word in the user's book, or -1 (also for a guest). */
    public static long mistakeIdOf(Store.User user, long contentId) {
        if (user == null) {
            return -1;
        }
        for (Object o : mistakes(user)) {
            if (((JSONObject) o).getLongValue("contentId") == contentId) {
                return ((JSONObject) o).getLongValue("mistakeId");
            }
        }
        return -1;
    }

    static JSONArray mistakes(Store.User user) {
        JSONArray list = user.data.getJSONArray("mistakes");
        if (list == null) {
            list = new JSONArray();
            user.data.put("mistakes", list);
        }
        return list;
    }

    /** The token's user; a userId sent along must be that user's. */
    private static Store.User owner(ApiRequest r) throws ApiException {
        Store.User u = r.user();
        String userId = r.str("userId");
        if (!userId.isEmpty() && !userId.equals(u.userId)) {
            throw new ApiException(Protocol.ERROR_TOAST, "用户信息不一致");
        }
        return u;
    }

    /** Adds a character/word to the user's mistake book (its text must match); the mistake id, the existing one if already there. */
    public static long add(Store store, Store.User u, long contentId, String content) throws ApiException {
        JSONObject w = ContentEndpoints.word(store, contentId);
        if (w == null || !ContentEndpoints.text(w).equals(content)) {
            throw new ApiException(Protocol.ERROR_TOAST, "字词不存在");
        }
        long id = mistakeIdOf(u, contentId);
        if (id >= 0) {
            return id;
        }
        JSONObject m = new JSONObject(true);
        m.put("mistakeId", Long.parseLong(store.newId()));
        m.put("contentId", contentId);
        m.put("time", store.now());
        mistakes(u).add(m);
        return m.getLongValue("mistakeId");
    }

    private static JSONObject result(long mistakeId) {
        JSONObject o = new JSONObject(true);
        o.put("mistakeId", mistakeId);
        return o;
    }

    /** MistakeBean: textbookMistakes[] → lessonMistakes[] → mistakes[], in the order of content.json. */
    private static JSONObject tree(Store store, Store.User u) {
        JSONArray books = new JSONArray();
        for (Object b : ContentEndpoints.content(store).getJSONArray("textbooks")) {
            JSONObject book = (JSONObject) b;
            JSONArray lessons = new JSONArray();
            for (Object l : book.getJSONArray("lessons")) {
                JSONObject lesson = (JSONObject) l;
                JSONArray list = new JSONArray();
                for (Object o : mistakes(u)) {
                    JSONObject m = (JSONObject) o;
                    JSONObject w = ContentEndpoints.word(store, m.getLongValue("contentId"));
                    if (w == null || w.getLongValue("lessonId") != lesson.getLongValue("id")) {
                        continue;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("mistakeId", m.getLongValue("mistakeId"));
                    item.put("textbookId", book.getLongValue("id"));
                    item.put("textbookName", book.getString("name"));
                    item.put("lessonId", lesson.getLongValue("id"));
                    item.put("lessonName", lesson.getString("name"));
                    item.put("contentId", m.getLongValue("contentId"));
                    item.put("content", ContentEndpoints.text(w));
                    item.put("userId", u.userId);
                    list.add(item);
                }
                if (!list.isEmpty()) {
                    JSONObject lm = new JSONObject(true);
                    lm.put("lessonId", lesson.getLongValue("id"));
                    lm.put("lessonName", lesson.getString("name"));
                    lm.put("mistakes", list);
                    lessons.add(lm);
                }
            }
            if (!lessons.isEmpty()) {
                JSONObject tm = new JSONObject(true);
                tm.put("textbookId", book.getLongValue("id"));
                tm.put("textbookName", book.getString("name"));
                tm.put("lessonMistakes", lessons);
                books.add(tm);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("textbookMistakes", books);
        return body;
    }
}

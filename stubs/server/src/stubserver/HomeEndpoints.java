/*
 * Stand-in for the app's backend server: what the home and mine tabs keep per user: tido beans
 * earned by score tasks (each once a day), sign-in days and streak, study records and the day's record list,
 * feedback, push registration and switch state, the VIP product list and the learning modes of a
 * textbook. Data: stubs/server/data/home.json (tasks, products, learning modes).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

class HomeEndpoints implements Endpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        Store store = server.store;
        // The new version's package that the update check points at (a small zip standing for it).
        server.onRaw("/files/apk/", (ex, q) -> StubServer.send(ex, 200, "application/vnd.android.package-archive",
                apk(new java.io.File(ex.getRequestURI().getPath()).getName())));
        // Tido beans: what the score tasks gave (this year and, carried over, last year).
        server.on("/score/bean/get/v1.0", r -> {
            JSONObject b = beans(r.user());
            JSONObject o = new JSONObject(true);
            o.put("bean", b.getLongValue("bean"));
            o.put("lastYearBean", b.getLongValue("lastYearBean"));
            return o;
        });
        server.on("/score/task/add/v1.0", r -> {
            Store.User u = r.user();
            long taskId = r.num("taskId", -1);
            JSONObject task = null;
            for (Object o : home().getJSONArray("tasks")) {
                if (((JSONObject) o).getLongValue("taskId") == taskId) {
                    task = (JSONObject) o;
                }
            }
            if (task == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "任务不存在");
            }
            JSONObject done = list(u, "tasksDone", new JSONObject(true));
            long today = startOfDay(store.now());
            if (done.getLongValue(String.valueOf(taskId)) == today) {
                throw new ApiException(Protocol.ERROR_TOAST, "今日任务已完成");
            }
            done.put(String.valueOf(taskId), today);
            JSONObject b = beans(u);
            b.put("bean", b.getLongValue("bean") + task.getLongValue("beans"));
            JSONObject o = new JSONObject(true);
            o.put("taskId", taskId);
            o.put("beans", task.getLongValue("beans"));
            o.put("bean", b.getLongValue("bean"));
            return o;
        });
        // Sign-in calendar: the days a user signed (start of day, ms).
        server.on("/stud/signedin/save/v1.0", r -> {
            Store.User u = r.user();
            JSONArray days = list(u, "signedDays", new JSONArray());
            long today = startOfDay(store.now());
            if (!days.contains(today)) {
                days.add(today);
            }
            return CourseEndpoints.obj("signContinuation", streak(days, today));
        });
        // The streak the calendar shows: the days in a row before today, and today if signed.
        server.on("/score/sign/get/v1.0", r -> {
            JSONArray days = list(r.user(), "signedDays", new JSONArray());
            long today = startOfDay(store.now());
            return CourseEndpoints.obj("signContinuation", streak(days, days.contains(today) ? today : startOfDay(today - 1)));
        });
        server.on("/stud/signedin/list/v1.0", r -> {
            Store.User u = r.user();
            int year = (int) r.num("year", 0);
            int month = (int) r.num("month", 0);
            if (month < 1 || month > 12) {
                throw new ApiException(Protocol.ERROR_TOAST, "月份不正确");
            }
            JSONArray out = new JSONArray();
            for (Object d : list(u, "signedDays", new JSONArray())) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(((Number) d).longValue());
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                    out.add(CourseEndpoints.obj("time", ((Number) d).longValue()));
                }
            }
            return CourseEndpoints.obj("list", out);
        });
        // Study records the app uploads when a study session ends; the calendar lists a day's.
        server.on("/stud/record/add/v1.0", r -> {
            Store.User u = r.user();
            JSONObject rec = new JSONObject(true);
            long lessonId = r.num("lessonId", 0);
            int type = (int) r.num("studType", 0);
            JSONObject lesson = ContentEndpoints.lesson(store, lessonId);
            String typeName = home().getJSONObject("studyTypes").getString(String.valueOf(type));
            rec.put("studType", type);
            rec.put("title", (lesson == null ? "" : lesson.getString("name") + " ")
                    + (typeName == null ? "学习" : typeName));
            rec.put("lessonId", lessonId);
            rec.put("textbookId", r.num("textbookId", 0));
            rec.put("studTime", r.num("studTime", 0) * 1000);
            rec.put("studWordCount", r.num("studWordCount", 0));
            long start = r.num("startTime", 0);
            rec.put("startTime", start > 0 ? start : store.now() / 1000);
            list(u, "studyRecords", new JSONArray()).add(rec);
            return "ok";
        });
        server.on("/appproxy/stud/getrecordlist/v1.0", r -> {
            Store.User u = r.user();
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set((int) r.num("year", 0), (int) r.num("month", 1) - 1, (int) r.num("day", 1));
            long from = day.getTimeInMillis();
            JSONArray out = new JSONArray();
            for (Object o : list(u, "studyRecords", new JSONArray())) {
                long at = ((JSONObject) o).getLongValue("startTime") * 1000;
                if (at >= from && at < from + DAY) {
                    out.add(o);
                }
            }
            return CourseEndpoints.obj("list", out);
        });
        server.on("/admin/feedback/save/v1.0", r -> {
            Store.User u = r.user();
            String content = r.required("content");
            String phone = r.str("phone").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new ApiException(Protocol.ERROR_TOAST, "手机号格式不正确");
            }
            JSONObject f = new JSONObject(true);
            f.put("content", content);
            f.put("phone", phone);
            f.put("time", store.now());
            list(u, "feedback", new JSONArray()).add(f);
            return CourseEndpoints.obj("saved", true);
        });
        // Push: the device's push tokens, kept with the user that signed in on it.
        server.on("/push/app/uploadinfo/v1.0", r -> {
            Store.User u = r.user();
            JSONArray tokens = r.params.getJSONArray("deviceTokens");
            if (tokens == null || tokens.isEmpty() || tokens.getJSONObject(0).getString("token") == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "缺少推送令牌");
            }
            JSONObject device = device(u, r.required("deviceId"));
            for (String k : new String[]{"deviceModel", "systemType", "systemVersion", "appType", "appVersion", "deviceType"}) {
                device.put(k, r.str(k));
            }
            device.put("deviceTokens", tokens);
            return null;
        });
        server.on("/push/app/uploadswitch/v1.0", r -> {
            Store.User u = r.user();
            device(u, r.required("deviceId")).put("isOpen", (int) r.num("isOpen", 0));
            return null;
        });
        server.on("/member/query/getproductlist/v1.0", r -> {
            r.user();
            return CourseEndpoints.obj("productList", home().getJSONArray("products"));
        });
        server.on("/content/learning/getlearningmode/v3.0", r -> {
            long textbookId = r.num("textbookId", -1);
            if (ContentEndpoints.textbook(store, textbookId) == null) {
                throw new ApiException(Protocol.ERROR_TOAST, "教材不存在");
            }
            JSONObject modes = home().getJSONObject("learningModes");
            return CourseEndpoints.obj("learningModes",
                    r.num("textbookType", 1) == 1 ? modes.getJSONArray("1") : modes.getJSONArray("other"));
        });
    }

    /** A zip named like the requested package, with one entry naming it. */
    static byte[] apk(String name) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            z.putNextEntry(new java.util.zip.ZipEntry("META-INF/stand-in.txt"));
            z.write(("backend stand-in package " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    private JSONObject home() {
        return server.store.data("home");
    }

    /** A user's own record under a key of this group, made on first use. */
    @SuppressWarnings("unchecked")
    static <T> T list(Store.User u, String key, T empty) {
        Object o = u.data.get(key);
        if (o == null) {
            u.data.put(key, empty);
            return empty;
        }
        return (T) o;
    }

    static JSONObject beans(Store.User u) {
        return list(u, "beans", new JSONObject(true));
    }

    private static JSONObject device(Store.User u, String deviceId) {
        JSONObject devices = list(u, "pushDevices", new JSONObject(true));
        JSONObject d = devices.getJSONObject(deviceId);
        if (d == null) {
            d = new JSONObject(true);
            devices.put(deviceId, d);
        }
        return d;
    }

    static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Days signed in a row, counting back from the given day. */
    private static int streak(JSONArray days, long today) {
        int n = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        while (days.contains(c.getTimeInMillis())) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }
}

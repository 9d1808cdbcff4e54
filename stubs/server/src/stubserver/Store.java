/*
 * Stand-in for the app's backend server: its state (users, tokens, per-user records) and its
 * content, read from the data files in stubs/server/data.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    public static final long ACCESS_TTL_SECONDS = 2 * 60 * 60;
    public static final long REFRESH_TTL_SECONDS = 30L * 24 * 60 * 60;

    /** One account. {@code data} holds each endpoint group's own records under its own keys. */
    public static class User {
        public String userId;
        public String phone;
        /** What the app sends as password: PasswordUtils.encrypt(plain). */
        public String password;
        public String nickName = "";
        public String trueName = "";
        public int sex;
        public int grade;
        public String birthday = "";
        public final JSONObject data = new JSONObject(true);
    }

    static class Token {
        final String userId;
        volatile long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final File dataDir;
    private final Map<String, JSONObject> files = new ConcurrentHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    public Store(File dataDir) {
        this.dataDir = dataDir;
        JSONArray seed = data("users").getJSONArray("users");
        for (int i = 0; seed != null && i < seed.size(); i++) {
            User u = seed.getObject(i, User.class);
            users.put(u.userId, u);
            // New ids start above the seeded ones, so a new user never takes a seeded user's id.
            ids.set(Math.max(ids.get(), Long.parseLong(u.userId)));
        }
    }

    /** A data file stubs/server/data/NAME.json, read once. */
    public JSONObject data(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                byte[] b = Files.readAllBytes(new File(dataDir, n + ".json").toPath());
                return JSON.parseObject(new String(b, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stub data " + n + ": " + e, e);
            }
        });
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User createUser(String phone, String password) {
        User u = new User();
        u.userId = newId();
        u.phone = phone;
        u.password = password;
        users.put(u.userId, u);
        return u;
    }

    /** Issues a new pair of tokens: {accessToken, refreshToken, ttl}. */
    public JSONObject issueTokens(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(u.userId, now() + ACCESS_TTL_SECONDS * 1000));
        refreshTokens.put(refresh, new Token(u.userId, now() + REFRESH_TTL_SECONDS * 1000));
        JSONObject o = new JSONObject(true);
        o.put("accessToken", access);
        o.put("refreshToken", refresh);
        o.put("ttl", ACCESS_TTL_SECONDS);
        return o;
    }

    public User userForAccessToken(String token) throws ApiException {
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || !users.containsKey(t.userId)) {
            throw new ApiException(Protocol.ERROR_TOAST, "请先登录");
        }
        if (t.expiresAt <= now()) {
            throw new ApiException(Protocol.ACCESS_TOKEN_OVERDUE, "登录已过期");
        }
        return users.get(t.userId);
    }

    /** Trades a refresh token for a new pair; the old access and refresh tokens stop working. */
    public JSONObject refresh(String refreshToken) throws ApiException {
        Token t = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (t == null || t.expiresAt <= now() || !users.containsKey(t.userId)) {
            throw new ApiException(Protocol.REFRESH_TOKEN_OVERDUE, "登录已失效，请重新登录");
        }
        accessTokens.values().removeIf(a -> a.userId.equals(t.userId));
        return issueTokens(users.get(t.userId));
    }

    /** Ends every session of a user (logout, account deleted). */
    public void dropTokens(String userId) {
        accessTokens.values().removeIf(a -> a.userId.equals(userId));
        refreshTokens.values().removeIf(a -> a.userId.equals(userId));
    }

    /** Makes a user's access tokens expire now, as time passing would. */
    public void expireAccessTokens(String userId) {
        for (Token t : accessTokens.values()) {
            if (t.userId.equals(userId)) {
                t.expiresAt = now() - 1;
            }
        }
    }
}

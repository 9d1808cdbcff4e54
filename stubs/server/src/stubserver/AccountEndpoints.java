/*
 * Stand-in for the app's backend server: accounts. Phone + password login in two steps (checkaccount
 * gives a one-time loginCode, firstlogin trades it for tokens), SMS codes it issues and checks
 * (register, reset password, bind phone), the slider captcha it draws and checks, WeChat sign-in
 * (this stand-in also plays WeChat's side: an auth code names a WeChat identity), the profile
 * fields the app sets, and account deletion.
 *
 * Rules:
 *  - Passwords arrive as the app digests them: PasswordUtils.encrypt(plain) (lowercase hex MD5) at
 *    checkaccount, createuser and findpwd; BinderPhoneModel sends HashUtils.hash(encrypt(plain)) at
 *    wechat/secondlogin. That value is kept as it comes (User.password, or "account".passwordHash for
 *    the second form), and checkaccount accepts either: sent == password or md5(sent) == passwordHash.
 *  - Captcha: after 3 wrong passwords in a row for an account, every further checkaccount for it is
 *    answered 1034 with body {validateToken} until one passes a slider captcha (getimg / validate
 *    give a one-time "validate" that the app re-sends with checkaccount). A right password resets
 *    the count.
 *  - Captcha images: a 300x150 background with a darkened hole and a 50x50 piece (PNG, Base64); coord
 *    is the piece's centre y. The app answers the piece's centre "x,y" in image pixels; validate
 *    accepts it within 5 px in x and half the piece (25 px) in y, else 16010; 3 misses end the captcha.
 *  - SMS: getmsg issues a 6-digit verCode (the "SMS"; tests read it with smsCode(phone)) and answers
 *    a msgCode naming it; createuser / findpwd / secondlogin need that pair, for the same phone and
 *    purpose, within 10 minutes, once. getmsg "registery" for a registered phone and "findPwd" for
 *    an unknown one answer 10003.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public class AccountEndpoints implements Endpoints {
    static final int PWD_TRIES_BEFORE_CAPTCHA = 3;
    static final int CAPTCHA_FAIL = 16010;
    static final long SMS_TTL_MS = 10 * 60 * 1000L;
    static final long LOGIN_CODE_TTL_MS = 5 * 60 * 1000L;
    static final int BG_W = 300;
    static final int BG_H = 150;
    static final int PIECE = 50;

    private static final Map<Store, Accounts> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The account state of one server (what tests read: SMS codes, WeChat codes, captcha answers). */
    public static Accounts of(Store store) {
        return STATES.get(store);
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        Accounts a = new Accounts(store, server.baseUrl());
        STATES.put(store, a);

        server.on("/user/login/checkaccount/v1.0", r -> a.checkAccount(r));
        server.on("/user/login/firstlogin/v1.0", r -> {
            Pending p = a.loginCodes.remove(r.str("loginCode").trim());
            if (p == null || p.expiresAt < store.now() || !p.deviceId.equals(r.str("deviceId"))
                    || !store.users.containsKey(p.key)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "登录已失效，请重新登录");
            }
            return a.tokens(store.users.get(p.key));
        });
        server.on("/user/registry/getmsg/v1.0", r -> a.getMsg(r));
        server.on("/user/registry/createuser/v1.0", r -> {
            String phone = r.required("phone");
            if (store.userByPhone(phone) != null) {
                throw new ApiException(Protocol.ERROR_DIALOG, "该手机号已注册");
            }
            String pwd = a.passwordDigest(r);
            a.useSms(phone, "registery", r);
            Store.User u = store.createUser(phone, pwd);
            a.account(u).put("inviteCode", r.str("inviteCode"));
            a.account(u).put("channel", r.str("channel"));
            return a.tokens(u);
        });
        server.on("/user/registry/findpwd/v1.0", r -> {
            Store.User u = store.userByPhone(r.required("phone"));
            if (u == null) {
                throw new ApiException(Protocol.ERROR_DIALOG, "账号不存在");
            }
            String pwd = a.passwordDigest(r);
            a.useSms(u.phone, "findPwd", r);
            u.password = pwd;
            a.account(u).remove("passwordHash");
            a.pwdFailures.remove(u.phone);
            store.dropTokens(u.userId);
            return null;
        });
        server.on("/user/registry/destroy/v1.0", r -> {
            Store.User u = r.user();
            store.dropTokens(u.userId);
            store.users.remove(u.userId);
            a.pwdFailures.remove(u.phone);
            return null;
        });

        server.on("/captcha/getimg/v1.0", r -> a.captchaImage(r));
        server.on("/captcha/validate/v1.0", r -> a.captchaValidate(r));

        // WeChat: the auth code names a WeChat identity (WeChat's side, played here).
        server.on("/user/wechat/login/v1.0", r -> {
            String openId = a.wechatCodes.remove(r.required("code"));
            if (openId == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "微信授权已失效，请重试");
            }
            Store.User u = a.userByOpenId(openId);
            JSONObject body = new JSONObject(true);
            if (u != null) {
                body.put("loginCode", "");
                body.putAll(a.tokens(u));
            } else {
                String loginCode = UUID.randomUUID().toString().replace("-", "");
                a.wechatPending.put(loginCode, new Pending(openId, r.str("deviceId"), store.now() + LOGIN_CODE_TTL_MS));
                body.put("loginCode", loginCode);
            }
            return body;
        });
        server.on("/user/wechat/secondlogin/v1.0", r -> {
            Pending p = a.wechatPending.get(r.str("loginCode"));
            if (p == null || p.expiresAt < store.now()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "微信登录已失效，请重新授权");
            }
            String phone = r.required("phone");
            String pwdHash = a.passwordDigest(r);
            Store.User u = store.userByPhone(phone);
            if (u != null && a.account(u).getString("wechat") != null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "该手机号已绑定其他微信");
            }
            a.useSms(phone, "login", r);
            a.wechatPending.remove(r.str("loginCode"));
            if (u == null) {
                u = store.createUser(phone, null);
            }
            // The password set on this screen is the account's password from now on.
            u.password = null;
            a.account(u).put("passwordHash", pwdHash);
            a.account(u).put("wechat", p.key);
            return a.tokens(u);
        });
        server.on("/user/wechat/info/v1.0", r -> a.wechatInfo(a.account(r.user()).getString("wechat")));
        server.on("/user/wechat/bind/v1.0", r -> {
            Store.User u = r.user();
            String openId = a.wechatCodes.remove(r.required("code"));
            if (openId == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "微信授权已失效，请重试");
            }
            Store.User owner = a.userByOpenId(openId);
            if (owner != null && owner != u) {
                throw new ApiException(Protocol.ERROR_NORMAL, "该微信已绑定其他账号");
            }
            a.account(u).put("wechat", openId);
            return a.wechatInfo(openId);
        });

        // Profile fields (read back through /user/login/getuserinfo).
        server.on("/user/setup/sex/v1.0", r -> {
            long sex = r.num("sex", 0);
            if (sex != 1 && sex != 2) {
                throw new ApiException(Protocol.ERROR_NORMAL, "性别不正确");
            }
            r.user().sex = (int) sex;
            return null;
        });
        server.on("/user/setup/grade/v1.0", r -> {
            long grade = r.num("grade", 0);
            if (grade != 100 && (grade < 1 || grade > 6)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "年级不正确");
            }
            r.user().grade = (int) grade;
            return null;
        });
        server.on("/user/setup/birthday/v1.0", r -> {
            String birthday = r.required("birthday");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                if (f.parse(birthday).after(new Date(store.now()))) {
                    throw new ApiException(Protocol.ERROR_NORMAL, "生日不能晚于今天");
                }
            } catch (ParseException e) {
                throw new ApiException(Protocol.ERROR_NORMAL, "生日格式不正确");
            }
            r.user().birthday = birthday;
            return null;
        });
        // The city is a city code of the list (cities.json); getuserinfo gives it back with its province.
        server.on("/user/setup/city/v1.0", r -> {
            JSONObject city = StartEndpoints.city(store, String.valueOf(r.num("city", 0)));
            if (city == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "城市不存在");
            }
            JSONObject profile = r.user().data.getJSONObject("profile");
            if (profile == null) {
                profile = new JSONObject(true);
                r.user().data.put("profile", profile);
            }
            profile.put("city", city.getString("subCityCode"));
            profile.put("stairCityCode", city.getString("stairCityCode"));
            profile.put("stairCityName", city.getString("stairCityName"));
            profile.put("subCityName", city.getString("subCityName"));
            return null;
        });
        server.on("/user/setup/nickname/v1.0", r -> {
            String name = r.str("nickName").trim();
            if (!lettersOrChinese(name, 1, 10)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "昵称为1-10个中英文字符");
            }
            r.user().nickName = name;
            return null;
        });
        server.on("/user/setup/truename/v1.0", r -> {
            String name = r.str("trueName").trim();
            if (!lettersOrChinese(name, 2, 10)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "姓名为2-10个中英文字符");
            }
            r.user().trueName = name;
            return null;
        });
    }

    static boolean lettersOrChinese(String s, int min, int max) {
        if (s.length() < min || s.length() > max) {
            return false;
        }
        for (char c : s.toCharArray()) {
            boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            if (!letter && !(c >= 0x4E00 && c <= 0x9FA5)) {
                return false;
            }
        }
        return true;
    }

    /** Something issued for a while: a login code (key = userId), a WeChat binding (key = openId), ... */
    static final class Pending {
        final String key;
        final String deviceId;
        final long expiresAt;

        Pending(String key, String deviceId, long expiresAt) {
            this.key = key;
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Sms {
        final String phone;
        final String type;
        final String verCode;
        final long expiresAt;

        Sms(String phone, String type, String verCode, long expiresAt) {
            this.phone = phone;
            this.type = type;
            this.verCode = verCode;
            this.expiresAt = expiresAt;
        }
    }

    /** One slider captcha: the piece's true centre, in background pixels. */
    public static final class Captcha {
        public final String validateToken;
        public final int x;
        public final int y;
        int misses;

        Captcha(String validateToken, int x, int y) {
            this.validateToken = validateToken;
            this.x = x;
            this.y = y;
        }
    }

    public static final class Accounts {
        private final Store store;
        private final String baseUrl;
        private final Random random = new Random();
        final Map<String, Integer> pwdFailures = new HashMap<>();
        /** validateToken -> the loginId it was demanded for. */
        final Map<String, String> challenges = new HashMap<>();
        /** validate (a passed captcha) -> its validateToken. */
        final Map<String, String> passed = new HashMap<>();
        final Map<String, Captcha> captchas = new HashMap<>();
        final Map<String, Pending> loginCodes = new HashMap<>();
        final Map<String, Sms> sms = new HashMap<>();
        /** The last verCode "sent by SMS" to each phone. */
        private final Map<String, String> smsByPhone = new HashMap<>();
        /** WeChat's side: identities (openId -> {nickName, headImg}) and the auth codes it handed out. */
        private final Map<String, JSONObject> wechatUsers = new HashMap<>();
        final Map<String, String> wechatCodes = new HashMap<>();
        final Map<String, Pending> wechatPending = new HashMap<>();

        Accounts(Store store, String baseUrl) {
            this.store = store;
            this.baseUrl = baseUrl;
            JSONArray seed = store.data("accounts").getJSONArray("wechat");
            for (int i = 0; i < seed.size(); i++) {
                JSONObject w = seed.getJSONObject(i);
                wechatUsers.put(w.getString("openId"), w);
                Store.User u = w.getString("userId") == null ? null : store.users.get(w.getString("userId"));
                if (u != null) {
                    account(u).put("wechat", w.getString("openId"));
                }
            }
        }

        /** The verification code last sent by SMS to the phone (null if none). */
        public String smsCode(String phone) {
            synchronized (store) {
                return smsByPhone.get(phone);
            }
        }

        /**
         * What WeChat hands the app after its user (signed in to WeChat as openId) agrees: a one-time
         * auth code. An openId WeChat does not know yet becomes a new WeChat user.
         */
        public String wechatAuthCode(String openId, String nickName) {
            synchronized (store) {
                if (!wechatUsers.containsKey(openId)) {
                    JSONObject w = new JSONObject(true);
                    w.put("openId", openId);
                    w.put("nickName", nickName);
                    w.put("headImg", "/files/image/" + openId + ".png?color=2DB84D&w=96&h=96");
                    wechatUsers.put(openId, w);
                }
                String code = "wxcode-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                wechatCodes.put(code, openId);
                return code;
            }
        }

        /** The captcha drawn last, whatever it was for (null if none is open). */
        public Captcha lastCaptcha() {
            synchronized (store) {
                Captcha last = null;
                for (Captcha c : captchas.values()) {
                    last = c;
                }
                return last;
            }
        }

        JSONObject account(Store.User u) {
            JSONObject o = u.data.getJSONObject("account");
            if (o == null) {
                o = new JSONObject(true);
                u.data.put("account", o);
            }
            return o;
        }

        Store.User userByOpenId(String openId) {
            for (Store.User u : store.users.values()) {
                if (openId.equals(account(u).getString("wechat"))) {
                    return u;
                }
            }
            return null;
        }

        JSONObject wechatInfo(String openId) {
            JSONObject w = openId == null ? null : wechatUsers.get(openId);
            if (w == null) {
                return null;
            }
            JSONObject o = new JSONObject(true);
            o.put("nickName", w.getString("nickName"));
            String pic = w.getString("headImg");
            o.put("userPic", pic.startsWith("/") ? baseUrl + pic : pic);
            return o;
        }

        JSONObject tokens(Store.User u) {
            JSONObject body = store.issueTokens(u);
            body.put("userId", u.userId);
            return body;
        }

        /** The password digest the app sent: 32 lowercase hex characters. */
        String passwordDigest(ApiRequest r) throws ApiException {
            String pwd = r.str("password");
            if (!pwd.matches("[0-9a-f]{32}")) {
                throw new ApiException(Protocol.ERROR_NORMAL, "密码格式不正确");
            }
            return pwd;
        }

        void checkSign(ApiRequest r, String... parts) throws ApiException {
            StringBuilder b = new StringBuilder(StartEndpoints.SIGN_KEY);
            for (String p : parts) {
                b.append(r.str(p));
            }
            if (!Protocol.md5(b.toString()).equals(r.str("sign"))) {
                throw new ApiException(Protocol.ERROR_NORMAL, "签名错误");
            }
        }

        Object checkAccount(ApiRequest r) throws ApiException {
            checkSign(r, "loginId", "deviceId", "appType", "password", "validateToken", "validate", "timestamp");
            String loginId = r.required("loginId");
            Store.User u = store.userByPhone(loginId);
            if (u == null) {
                throw new ApiException(Protocol.ERROR_NORMAL, "该手机号未注册");
            }
            if (pwdFailures.getOrDefault(loginId, 0) >= PWD_TRIES_BEFORE_CAPTCHA) {
                String token = passed.remove(r.str("validate"));
                if (token == null || !token.equals(r.str("validateToken")) || !loginId.equals(challenges.remove(token))) {
                    String validateToken = UUID.randomUUID().toString().replace("-", "");
                    challenges.put(validateToken, loginId);
                    JSONObject body = new JSONObject();
                    body.put("validateToken", validateToken);
                    throw new ApiException(Protocol.NEED_VERIFY, "请完成安全验证", body);
                }
            }
            String sent = r.str("password");
            String hash = account(u).getString("passwordHash");
            boolean ok = (u.password != null && u.password.equals(sent)) || (hash != null && hash.equals(Protocol.md5(sent)));
            if (!ok) {
                pwdFailures.merge(loginId, 1, Integer::sum);
                throw new ApiException(Protocol.PWD_WRONG, "密码错误，请重新输入");
            }
            pwdFailures.remove(loginId);
            String loginCode = UUID.randomUUID().toString().replace("-", "");
            loginCodes.put(loginCode, new Pending(u.userId, r.str("deviceId"), store.now() + LOGIN_CODE_TTL_MS));
            JSONObject body = new JSONObject(true);
            body.put("loginCode", loginCode);
            body.put("validateToken", "");
            return body;
        }

        Object getMsg(ApiRequest r) throws ApiException {
            checkSign(r, "phone", "deviceId", "type", "appType", "validateToken", "validate", "timestamp");
            String phone = r.required("phone");
            String type = r.required("type");
            if (!phone.matches("1[3-9][0-9]{9}")) {
                throw new ApiException(Protocol.ERROR_NORMAL, "手机号格式不正确");
            }
            boolean registered = store.userByPhone(phone) != null;
            if ("registery".equals(type) && registered) {
                throw new ApiException(Protocol.ERROR_DIALOG, "该手机号已注册");
            } else if ("findPwd".equals(type) && !registered) {
                throw new ApiException(Protocol.ERROR_DIALOG, "账号不存在");
            } else if (!"registery".equals(type) && !"findPwd".equals(type) && !"login".equals(type)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "短信类型不正确");
            }
            String verCode = String.format("%06d", random.nextInt(1000000));
            String msgCode = UUID.randomUUID().toString().replace("-", "");
            sms.put(msgCode, new Sms(phone, type, verCode, store.now() + SMS_TTL_MS));
            smsByPhone.put(phone, verCode);
            JSONObject body = new JSONObject(true);
            body.put("msgCode", msgCode);
            body.put("validateToken", "");
            return body;
        }

        /** Checks the (msgCode, verCode) pair for the phone and purpose and uses it up. */
        void useSms(String phone, String type, ApiRequest r) throws ApiException {
            Sms s = sms.get(r.str("msgCode"));
            if (s == null || !s.phone.equals(phone) || !s.type.equals(type) || s.expiresAt < store.now()) {
                throw new ApiException(Protocol.ERROR_NORMAL, "请先获取验证码");
            }
            if (!s.verCode.equals(r.str("verCode").trim())) {
                throw new ApiException(Protocol.ERROR_NORMAL, "验证码错误");
            }
            sms.remove(r.str("msgCode"));
        }

        Object captchaImage(ApiRequest r) throws ApiException {
            String token = r.str("validateToken");
            if (!challenges.containsKey(token)) {
                throw new ApiException(Protocol.ERROR_NORMAL, "验证已过期，请重新登录");
            }
            // A new picture replaces the one shown before.
            captchas.values().removeIf(c -> c.validateToken.equals(token));
            int px = PIECE + 10 + random.nextInt(BG_W - 2 * PIECE - 20);
            int py = 5 + random.nextInt(BG_H - PIECE - 10);
            int[] bg = background();
            int[] piece = new int[PIECE * PIECE];
            for (int y = 0; y < PIECE; y++) {
                for (int x = 0; x < PIECE; x++) {
                    int p = bg[(py + y) * BG_W + px + x];
                    if (!inPiece(x, y)) {
                        piece[y * PIECE + x] = 0;
                    } else if (!inPiece(x - 2, y) || !inPiece(x + 2, y) || !inPiece(x, y - 2) || !inPiece(x, y + 2)) {
                        piece[y * PIECE + x] = 0xFFFFFFFF;
                    } else {
                        piece[y * PIECE + x] = p;
                    }
                }
            }
            for (int y = 0; y < PIECE; y++) {
                for (int x = 0; x < PIECE; x++) {
                    if (inPiece(x, y)) {
                        int i = (py + y) * BG_W + px + x;
                        int c = bg[i];
                        bg[i] = 0xFF000000 | (((c >> 16 & 0xFF) / 3) << 16) | (((c >> 8 & 0xFF) / 3) << 8) | ((c & 0xFF) / 3);
                    }
                }
            }
            String captchaId = UUID.randomUUID().toString().replace("-", "");
            captchas.put(captchaId, new Captcha(token, px + PIECE / 2, py + PIECE / 2));
            JSONObject body = new JSONObject(true);
            body.put("captchaId", captchaId);
            body.put("big", Base64.getEncoder().encodeToString(MediaFiles.png(bg, BG_W, BG_H, true)));
            body.put("small", Base64.getEncoder().encodeToString(MediaFiles.png(piece, PIECE, PIECE, true)));
            body.put("coord", py + PIECE / 2);
            body.put("bWidth", BG_W);
            body.put("bHeight", BG_H);
            return body;
        }

        Object captchaValidate(ApiRequest r) throws ApiException {
            Captcha c = captchas.get(r.str("captchaId"));
            if (c == null || !c.validateToken.equals(r.str("validateToken"))) {
                throw new ApiException(Protocol.ERROR_NORMAL, "验证已过期，请重新验证");
            }
            String[] xy = r.str("arg").split(",");
            int x;
            int y;
            try {
                x = Integer.parseInt(xy[0].trim());
                y = Integer.parseInt(xy[1].trim());
            } catch (RuntimeException e) {
                throw new ApiException(CAPTCHA_FAIL, "验证失败，请重试");
            }
            if (Math.abs(x - c.x) > 5 || Math.abs(y - c.y) > PIECE / 2) {
                if (++c.misses >= 3) {
                    captchas.remove(r.str("captchaId"));
                    throw new ApiException(Protocol.ERROR_NORMAL, "验证失败次数过多，请重新登录");
                }
                throw new ApiException(CAPTCHA_FAIL, "验证失败，请重试");
            }
            captchas.remove(r.str("captchaId"));
            String validate = UUID.randomUUID().toString().replace("-", "");
            passed.put(validate, c.validateToken);
            JSONObject body = new JSONObject();
            body.put("validate", validate);
            return body;
        }

        /** A soft gradient with a few coloured discs and bars, new each time. */
        private int[] background() {
            int[] px = new int[BG_W * BG_H];
            int r0 = 80 + random.nextInt(120);
            int g0 = 80 + random.nextInt(120);
            int b0 = 80 + random.nextInt(120);
            for (int y = 0; y < BG_H; y++) {
                for (int x = 0; x < BG_W; x++) {
                    px[y * BG_W + x] = 0xFF000000 | ((r0 + x / 4) & 0xFF) << 16 | ((g0 + y / 2) & 0xFF) << 8 | ((b0 + (x + y) / 6) & 0xFF);
                }
            }
            for (int n = 0; n < 7; n++) {
                int color = 0xFF000000 | random.nextInt(0xFFFFFF);
                int cx = random.nextInt(BG_W);
                int cy = random.nextInt(BG_H);
                int rad = 12 + random.nextInt(30);
                boolean disc = n % 2 == 0;
                for (int y = Math.max(0, cy - rad); y < Math.min(BG_H, cy + rad); y++) {
                    for (int x = Math.max(0, cx - rad * 2); x < Math.min(BG_W, cx + rad * 2); x++) {
                        int dx = x - cx;
                        int dy = y - cy;
                        if (disc ? dx * dx + dy * dy <= rad * rad : Math.abs(dy) <= rad / 3) {
                            px[y * BG_W + x] = color;
                        }
                    }
                }
            }
            return px;
        }
    }

    /** The puzzle piece inside its 50x50 square: a 40x40 body with a knob on top and one on the right. */
    static boolean inPiece(int x, int y) {
        if (x < 0 || y < 0 || x >= PIECE || y >= PIECE) {
            return false;
        }
        boolean body = x <= 40 && y >= 10;
        int tx = x - 20;
        int ty = y - 10;
        int rx = x - 40;
        int ry = y - 30;
        return body || tx * tx + ty * ty <= 49 || rx * rx + ry * ry <= 49;
    }
}

/*
 * Stand-in for the app's backend server: sessions, the user's own profile and membership status.
 * Membership is only ever granted by test code, writing User.data "member" = {status: 1, startTime,
 * endTime} (seconds); the server itself never makes anyone a member.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class UserEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        Store store = server.store;
        // Start-up with a saved session: the access token is traded for a new pair.
        server.on("/user/login/tokenlogin/v1.0", r -> {
            Store.User u = r.user();
            store.dropTokens(u.userId);
            JSONObject body = store.issueTokens(u);
            body.put("result", 1);
            return body;
        });
        // Called with the refresh token as Authorization when the access token has run out.
        server.on("/user/login/refreshtoken/v1.0", r -> store.refresh(r.token()));
        server.on("/user/login/getuserinfo/v1.0", r -> userInfo(r.user()));
        // VipInfoBean: status 1 only for a member whose term has not ended.
        server.on("/member/query/getmemberinfo/v1.0", r -> {
            Store.User u = r.user();
            JSONObject m = u.data.getJSONObject("member");
            JSONObject body = new JSONObject(true);
            body.put("status", isMember(u) ? 1 : 0);
            body.put("startTime", m == null ? 0 : m.getLongValue("startTime"));
            body.put("endTime", m == null ? 0 : m.getLongValue("endTime"));
            return body;
        });
    }

    /** Whether the user is a member now (a test wrote User.data "member" with status 1 and an end still ahead). */
    public static boolean isMember(Store.User u) {
        JSONObject m = u.data.getJSONObject("member");
        return m != null && m.getIntValue("status") == 1 && m.getLongValue("endTime") * 1000 > System.currentTimeMillis();
    }

    static JSONObject userInfo(Store.User u) {
        JSONObject o = new JSONObject(true);
        o.put("userId", u.userId);
        o.put("phone", u.phone);
        o.put("nickName", u.nickName);
        o.put("trueName", u.trueName);
        o.put("sex", u.sex);
        o.put("grade", u.grade);
        o.put("birthday", u.birthday);
        o.put("inviteCode", "WS" + u.userId);
        o.putAll(u.data.getJSONObject("profile") == null ? new JSONObject() : u.data.getJSONObject("profile"));
        return o;
    }
}

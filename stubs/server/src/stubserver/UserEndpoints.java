/*
 * Stand-in for the app's backend server: sessions and the user's own profile.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class UserEndpoints implements Endpoints {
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
        o.putAll(u.data.getJSONObject("profile") == null ? new JSONObject() : u.data.getJSONObject("profile"));
        return o;
    }
}

/*
 * Stand-in for the app's backend server: what the app asks for at start (the prelogin protocol and
 * log config, the common config, the city list, the upgrade check, the operational popups).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class StartEndpoints implements Endpoints {
    /** The key the app mixes into its prelogin digest (LoginConstant.SIGN_KEY). */
    static final String SIGN_KEY = System.getProperty("stubserver.signKey", "YOUR_SIGN_KEY");

    @Override
    public void register(StubServer server) {
        server.on("/conf/common/prelogin/v1.0", r -> {
            String sign = Protocol.md5(SIGN_KEY + r.str("appType") + r.str("deviceId") + r.str("deviceType")
                    + r.str("timestamp"));
            if (!sign.equals(r.str("sign"))) {
                throw new ApiException(Protocol.ERROR_NORMAL, "签名错误");
            }
            JSONObject start = server.store.data("start");
            JSONObject protocol = (JSONObject) start.getJSONObject("protocol").clone();
            for (String k : new String[]{"appProtocol", "privacyProtocol", "userProtocol"}) {
                protocol.put(k, server.baseUrl() + protocol.getString(k));
            }
            JSONObject eventLog = (JSONObject) start.getJSONObject("eventLog").clone();
            eventLog.put("endpoint", server.baseUrl());
            JSONObject body = new JSONObject(true);
            body.put("curTime", server.store.now() / 1000);
            body.put("eventLog", eventLog);
            body.put("registryProtocol", protocol);
            return body;
        });
        // CommonConfigBean: modules, course backgrounds, the feedback mini program (as JSON text), page URLs.
        server.on("/conf/common/getconfig/v1.2", r -> {
            JSONObject config = server.store.data("config");
            JSONObject body = new JSONObject(true);
            body.put("moduleList", config.getJSONArray("moduleList"));
            JSONArray pics = new JSONArray();
            for (Object o : config.getJSONObject("courseConf").getJSONArray("backPics")) {
                JSONObject p = new JSONObject(true);
                p.put("horPic", server.baseUrl() + ((JSONObject) o).getString("horPic"));
                p.put("verPic", server.baseUrl() + ((JSONObject) o).getString("verPic"));
                pics.add(p);
            }
            JSONObject courseConf = new JSONObject(true);
            courseConf.put("backPics", pics);
            body.put("courseConf", courseConf);
            body.put("feedback", JSON.toJSONString(config.getJSONObject("feedback")));
            JSONArray urls = new JSONArray();
            for (Object o : config.getJSONArray("urlList")) {
                JSONObject u = new JSONObject(true);
                u.put("urlType", ((JSONObject) o).getString("urlType"));
                u.put("url", server.baseUrl() + ((JSONObject) o).getString("url"));
                urls.add(u);
            }
            body.put("urlList", urls);
            return body;
        });
        server.on("/user/city/getadcodelist/v1.0", r -> server.store.data("cities"));
        // UpdateInfo: result "0" none, "1" optional, "2" forced, by the version name the app sends.
        server.on("/conf/common/upgrade/v1.0", r -> {
            JSONObject up = server.store.data("upgrade");
            if (!up.getString("appType").equals(r.str("appType"))) {
                throw new ApiException(Protocol.ERROR_NORMAL, "未知的应用类型");
            }
            String version = r.required("versionNum");
            JSONObject latest = up.getJSONObject("latest");
            String result = compareVersions(version, up.getString("forceBelow")) < 0 ? "2"
                    : compareVersions(version, latest.getString("version")) < 0 ? "1" : "0";
            JSONObject body = new JSONObject(true);
            body.put("result", result);
            body.put("upVersion", latest.getString("version"));
            body.put("upUrl", "0".equals(result) ? "" : server.baseUrl() + latest.getString("apk"));
            body.put("remark", "0".equals(result) ? "" : latest.getString("remark"));
            return body;
        });
        // PopupListBean: the popups whose audience takes in this user (all, member, guest).
        server.on("/push/popup/load/v1.0", r -> {
            Store.User u = r.userOrNull();
            JSONArray popups = new JSONArray();
            for (Object o : server.store.data("popups").getJSONArray("popups")) {
                JSONObject p = (JSONObject) o;
                String audience = p.getString("audience");
                boolean shown = "all".equals(audience)
                        || ("member".equals(audience) && u != null && UserEndpoints.isMember(u))
                        || ("guest".equals(audience) && u == null);
                if (!shown) {
                    continue;
                }
                JSONObject popup = JSON.parseObject(p.toJSONString());
                popup.remove("audience");
                JSONObject content = popup.getJSONObject("content");
                for (Object i : content.getJSONArray("images")) {
                    ((JSONObject) i).put("imageUrl", server.baseUrl() + ((JSONObject) i).getString("imageUrl"));
                }
                JSONObject data = content.getJSONObject("link").getJSONObject("data");
                if (data != null && data.getString("url") != null) {
                    data.put("url", server.baseUrl() + data.getString("url"));
                }
                popups.add(popup);
            }
            JSONObject body = new JSONObject(true);
            body.put("popups", popups);
            return body;
        });
    }

    /**
     * The province and city of a city code of the list (cities.json):
     * {stairCityCode, stairCityName, subCityCode, subCityName}; null when the code is not in it.
     */
    public static JSONObject city(Store store, String subCityCode) {
        for (Object o : store.data("cities").getJSONArray("adCodeList")) {
            JSONObject province = (JSONObject) o;
            for (Object s : province.getJSONArray("subAdCodeList")) {
                JSONObject city = (JSONObject) s;
                if (city.getString("adCode").equals(subCityCode)) {
                    JSONObject c = new JSONObject(true);
                    c.put("stairCityCode", province.getString("adCode"));
                    c.put("stairCityName", province.getString("name"));
                    c.put("subCityCode", city.getString("adCode"));
                    c.put("subCityName", city.getString("name"));
                    return c;
                }
            }
        }
        return null;
    }

    /** Compares dotted version names part by part ("1.5.1" vs "1.10"); a missing or odd part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

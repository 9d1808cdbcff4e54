/*
 * Stand-in for the app's backend server: the course tab (categories, albums, my courses), album
 * detail and media (audio albumType 12, video 13) with their play URLs, and buying an album (order
 * preview, orders created and queried, pay by code). Data: stubs/server/data/media.json.
 * Billing never pays: an order stays unpaid (tradeStatus 0) and every course code is refused; only
 * a test may mark an order paid (tradeStatus 1), which is what unlocks an album.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class CourseEndpoints implements Endpoints {
    static final int AUDIO = 12;
    static final int VIDEO = 13;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.on("/media/category/getcategory/v1.0", r -> {
            r.user();
            JSONArray out = new JSONArray();
            for (Object o : media().getJSONArray("categories")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("icon", image(c.getJSONObject("icon")));
                out.add(c);
            }
            return obj("categories", out);
        });
        server.on("/media/album/getalbumlist/v1.0", r -> {
            Store.User u = owner(r);
            long category = r.num("categoryId", -1);
            JSONArray out = new JSONArray();
            for (Object o : media().getJSONArray("albums")) {
                JSONObject a = (JSONObject) o;
                if (a.getJSONArray("categoryIds").contains((int) category)) {
                    out.add(listItem(u, a));
                }
            }
            return obj("albums", out);
        });
        server.on("/media/album/getbuylist/v1.0", r -> {
            Store.User u = owner(r);
            JSONArray out = new JSONArray();
            for (Object o : media().getJSONArray("albums")) {
                JSONObject a = (JSONObject) o;
                if (bought(u, a.getLongValue("albumId"))) {
                    out.add(listItem(u, a));
                }
            }
            return obj("albums", out);
        });
        server.on("/media/album/getalbuminfo/v1.0", r -> {
            Store.User u = owner(r);
            JSONObject a = album(r.num("albumId", -1));
            JSONObject o = listItem(u, a);
            o.put("albumId", a.getString("albumId"));
            o.put("forFree", a.getIntValue("forFree"));
            JSONArray detail = new JSONArray();
            for (Object d : a.getJSONArray("detail")) {
                JSONObject block = (JSONObject) ((JSONObject) d).clone();
                if (block.containsKey("image")) {
                    block.put("image", image(block.getJSONObject("image")));
                }
                detail.add(block);
            }
            o.put("detail", detail);
            return o;
        });
        server.on("/media/content/getmedialist/v1.0", r -> {
            owner(r);
            JSONObject a = album(r.num("albumId", -1));
            if (r.num("albumType", 0) != a.getIntValue("albumType")) {
                throw new ApiException(Protocol.ERROR_TOAST, "专辑类型不符");
            }
            JSONArray out = new JSONArray();
            for (Object o : a.getJSONArray("medias")) {
                JSONObject m = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("contentId", m.getString("contentId"));
                item.put("contentType", m.getIntValue("contentType"));
                item.put("title", m.getString("title"));
                item.put("image", image(a.getJSONObject("image")));
                item.put("albumId", a.getString("albumId"));
                item.put("duration", m.getLongValue("duration"));
                item.put("isTrial", m.getIntValue("isTrial"));
                out.add(item);
            }
            return obj("medias", out);
        });
        server.on("/media/content/getplayurl/v1.0", r -> {
            Store.User u = owner(r);
            JSONObject a = album(r.num("albumId", -1));
            String contentId = String.valueOf(r.num("contentId", -1));
            JSONObject m = null;
            for (Object o : a.getJSONArray("medias")) {
                if (contentId.equals(((JSONObject) o).getString("contentId"))) {
                    m = (JSONObject) o;
                }
            }
            if (m == null || r.num("contentType", -1) != m.getIntValue("contentType")) {
                throw new ApiException(Protocol.ERROR_TOAST, "内容不存在");
            }
            boolean trial = m.getIntValue("isTrial") == 1;
            if (!trial && !unlocked(u, a)) {
                throw new ApiException(Protocol.ERROR_TOAST, "购买后才能播放");
            }
            JSONObject file = obj("url", server.baseUrl() + "/files/audio/" + contentId + ".wav?hz="
                    + m.getIntValue("hz") + "&ms=" + m.getLongValue("duration") * 1000);
            JSONArray files = new JSONArray();
            files.add(file);
            JSONObject o = new JSONObject(true);
            o.put("contentId", contentId);
            o.put("albumId", a.getString("albumId"));
            o.put("trial", unlocked(u, a) ? 0 : 1);
            o.put("playTime", 0);
            o.put("fileInfos", files);
            return o;
        });
        server.on("/media/pay/paybycode/v1.0", r -> {
            owner(r);
            String code = r.required("code");
            JSONObject a = album(r.num("albumId", -1));
            if (a.getIntValue("forFree") != 1) {
                throw new ApiException(Protocol.ERROR_TOAST, "该课程不支持课程码");
            }
            // No code was ever issued, so none can be redeemed.
            throw new ApiException(Protocol.ERROR_TOAST, media().getString("codeRefused") + "（" + code + "）");
        });
        server.on("/media/pay/orderpreview/v1.0", r -> {
            Store.User u = owner(r);
            JSONObject a = album(r.num("contentId", -1));
            checkType(r, a);
            JSONObject o = new JSONObject(true);
            o.put("albumId", a.getString("albumId"));
            o.put("title", a.getString("albumName"));
            o.put("image", image(a.getJSONObject("image")));
            o.put("mediaTotal", a.getJSONArray("medias").size());
            o.put("price", a.getLongValue("price"));
            o.put("originalPrice", a.getLongValue("originalPrice"));
            o.put("vipPrice", a.getLongValue("vipPrice"));
            o.put("vipFree", a.getIntValue("vipFree"));
            JSONArray methods = new JSONArray();
            for (Object p : media().getJSONArray("payMethods")) {
                JSONObject m = (JSONObject) ((JSONObject) p).clone();
                m.put("methodIcon", image(m.getJSONObject("methodIcon")));
                methods.add(m);
            }
            o.put("payMethods", methods);
            return o;
        });
        server.on("/media/pay/createorder/v1.0", r -> {
            Store.User u = owner(r);
            JSONObject a = album(r.num("contentId", -1));
            checkType(r, a);
            if (isFree(a) || bought(u, a.getLongValue("albumId"))) {
                throw new ApiException(Protocol.ERROR_TOAST, "您已拥有该课程");
            }
            boolean known = false;
            for (Object p : media().getJSONArray("payMethods")) {
                known |= ((JSONObject) p).getLongValue("payId") == r.num("payMethod", -1);
            }
            if (!known) {
                throw new ApiException(Protocol.ERROR_TOAST, "不支持的支付方式");
            }
            long price = priceFor(u, a);
            // the app sends the price (fen) as a double, e.g. 990.0
            if (Math.round(r.params.getDoubleValue("price")) != price) {
                throw new ApiException(Protocol.ERROR_TOAST, "价格已调整，请重新下单");
            }
            String orderId = "O" + server.store.newId();
            JSONObject order = new JSONObject(true);
            order.put("orderId", orderId);
            order.put("tradeNo", UUID.randomUUID().toString().replace("-", ""));
            order.put("albumId", a.getLongValue("albumId"));
            order.put("contentType", a.getIntValue("albumType"));
            order.put("payMethod", r.num("payMethod", -1));
            order.put("price", price);
            order.put("osType", r.num("osType", 0));
            order.put("tradeStatus", 0);
            order.put("createTime", server.store.now());
            orders(u).put(orderId, order);
            JSONObject wx = media().getJSONObject("wechatPay");
            JSONObject pay = new JSONObject(true);
            pay.put("appId", wx.getString("appId"));
            pay.put("merchantId", wx.getString("merchantId"));
            // The prepay id is built here from the order's own trade number. WeChat Pay issues
            // real prepay ids from its order API, so this one is unknown to WeChat.
            pay.put("prepayId", "wx" + order.getString("tradeNo").substring(0, 20));
            pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(server.store.now() / 1000));
            pay.put("pk", wx.getString("pk"));
            // The sign here is an MD5 of the order id, prepay id and nonce joined together. WeChat
            // Pay's app-pay sign is an MD5 or HMAC over the sorted key=value payment fields plus
            // the merchant's API key, so this value does not follow that scheme.
            pay.put("sign", Protocol.md5(orderId + pay.getString("prepayId") + pay.getString("nonceStr")));
            JSONObject o = new JSONObject(true);
            o.put("orderId", orderId);
            o.put("tradeNo", order.getString("tradeNo"));
            o.put("appPayParams", pay);
            return o;
        });
        // Asked without a token: the order and its trade number name it.
        server.on("/media/pay/querystatus/v1.0", r -> {
            String orderId = r.required("orderId");
            for (Store.User u : server.store.users.values()) {
                JSONObject order = orders(u).getJSONObject(orderId);
                if (order != null && order.getString("tradeNo").equals(r.str("tradeNo"))) {
                    return obj("tradeStatus", order.getIntValue("tradeStatus"));
                }
            }
            throw new ApiException(Protocol.ERROR_TOAST, "订单不存在");
        });
    }

    private JSONObject media() {
        return server.store.data("media");
    }

    /** The user the token names; the userId the app sends must be that user's. */
    private static Store.User owner(ApiRequest r) throws ApiException {
        Store.User u = r.user();
        String userId = r.str("userId");
        if (!userId.isEmpty() && !userId.equals(u.userId)) {
            throw new ApiException(Protocol.ERROR_TOAST, "用户不符");
        }
        return u;
    }

    private JSONObject album(long albumId) throws ApiException {
        for (Object o : media().getJSONArray("albums")) {
            if (((JSONObject) o).getLongValue("albumId") == albumId) {
                return (JSONObject) o;
            }
        }
        throw new ApiException(Protocol.ERROR_TOAST, "专辑不存在");
    }

    private static void checkType(ApiRequest r, JSONObject a) throws ApiException {
        if (r.num("contentType", -1) != a.getIntValue("albumType")) {
            throw new ApiException(Protocol.ERROR_TOAST, "课程类型不符");
        }
    }

    static JSONObject orders(Store.User u) {
        JSONObject o = u.data.getJSONObject("orders");
        if (o == null) {
            o = new JSONObject(true);
            u.data.put("orders", o);
        }
        return o;
    }

    /** Bought = an order of the album that was paid. */
    static boolean bought(Store.User u, long albumId) {
        for (Object o : orders(u).values()) {
            JSONObject order = (JSONObject) o;
            if (order.getLongValue("albumId") == albumId && order.getIntValue("tradeStatus") == 1) {
                return true;
            }
        }
        return false;
    }

    static boolean isFree(JSONObject a) {
        return a.getIntValue("isPay") == 0 || a.getLongValue("price") == 0;
    }

    private static boolean unlocked(Store.User u, JSONObject a) {
        return isFree(a) || bought(u, a.getLongValue("albumId")) || (a.getIntValue("vipFree") == 1 && UserEndpoints.isMember(u));
    }

    private static long priceFor(Store.User u, JSONObject a) {
        return a.getIntValue("vipFree") == 0 && UserEndpoints.isMember(u) && a.getLongValue("vipPrice") > 0
                ? a.getLongValue("vipPrice") : a.getLongValue("price");
    }

    private JSONObject listItem(Store.User u, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("albumId", a.getLongValue("albumId"));
        o.put("albumName", a.getString("albumName"));
        o.put("title", a.getString("title"));
        o.put("albumType", a.getIntValue("albumType"));
        o.put("image", image(a.getJSONObject("image")));
        o.put("mediaTotal", a.getJSONArray("medias").size());
        o.put("alreadyBuy", bought(u, a.getLongValue("albumId")) ? 1 : 0);
        o.put("limitFree", a.getIntValue("limitFree"));
        o.put("isPay", a.getIntValue("isPay"));
        o.put("price", a.getLongValue("price"));
        o.put("originalPrice", a.getLongValue("originalPrice"));
        o.put("vipPrice", a.getLongValue("vipPrice"));
        o.put("vipFree", a.getIntValue("vipFree"));
        return o;
    }

    /** An image of the data file, its URL made absolute (it points back at this server). */
    private JSONObject image(JSONObject img) {
        JSONObject o = (JSONObject) img.clone();
        o.put("imageUrl", server.baseUrl() + img.getString("imageUrl"));
        return o;
    }

    static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}

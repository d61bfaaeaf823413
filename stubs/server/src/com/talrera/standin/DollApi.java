/*
 * Stand-in for the game server's doll and shipping calls: the user's caught dolls by state, doll details and a room's
 * catch records, converting dolls to points, exchanging them for other goods, shipping addresses (stored and listed
 * back), delivery orders (submitted, listed, queried) and their logistics.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talrera.standin.StandInServer.obj;

final class DollApi {
    private DollApi() {
    }

    /** Puts a won doll (game, gashapon or exchange) into the user's dolls. */
    static JSONObject addDoll(Store st, JSONObject u, JSONObject doll, String roomId, int goodsType) {
        String id = st.id();
        JSONObject d = obj("catchId", id, "orderId", id, "aggregationOrderId", id + ",", "user_id", u.get("user_id"),
                "dollId", doll.get("dollId"), "dollName", doll.get("dollName"), "dollImage", doll.get("icon"),
                "catchTime", st.now(), "status", 0, "finished", 0, "room_id", Integer.parseInt(roomId), "goods_type", goodsType,
                "exchange_score", doll.getIntValue("score"), "exchange_button", doll.getIntValue("score") > 0 ? 1 : 0,
                "score", doll.getIntValue("score"), "overDay", st.data.getIntValue("keepDays"), "is_expire", 0, "aggregationCount", 1,
                "special_category", doll.getIntValue("special_category"), "group_count", Math.max(1, doll.getIntValue("group_count")), "groupCount", 1);
        st.list("userDolls").add(d);
        return d;
    }

    private static final String[] STEPS = {"订单已提交,等待仓库发货", "仓库已发货,快递已揽收", "快件派送中,请保持电话畅通", "快件已签收,感谢使用"};

    /**
     * The warehouse moves each order on by one state every "orderStepSec" after it was submitted (0 waiting, 1 shipped,
     * 2 out for delivery, 3 received); the dolls follow the order, and shipping sends the user a notice. An order with
     * an item out of stock waits until the user exchanges it.
     */
    static void moveOrders(Store st) {
        long step = st.data.getLongValue("orderStepSec");
        for (Object x : st.list("orders")) {
            JSONObject o = (JSONObject) x;
            boolean waits = false;
            for (Object od : o.getJSONArray("orderDolls")) waits |= ((JSONObject) od).getIntValue("storage_status") > 0;
            if (waits) continue;
            int due = (int) Math.min(3, (st.now() - o.getLongValue("addr_time")) / step);
            while (o.getIntValue("status") < due && o.getIntValue("status") < 3) {
                int s = o.getIntValue("status") + 1;
                o.getJSONArray("logistics").add(0, obj("acceptTime", Store.date(st.now()), "acceptStation", STEPS[s]));
                o.put("status", s);
                for (Object d : st.list("userDolls")) {
                    if (o.getString("submitId").equals(((JSONObject) d).getString("submitId"))) ((JSONObject) d).put("status", s);
                }
                if (s == 1) {
                    o.put("send_time", st.now());
                    o.put("send_id", o.getString("send_code") + o.getString("submitId"));
                    st.im.system(o.getString("user_id"), "logisticsOrder", "您的娃娃已发货", o.getString("send_name") + " " + o.getString("send_id"),
                            "app://doll_order?sendid=" + o.get("send_id") + "&sendcode=" + o.get("send_code") + "&sendname=" + o.get("send_name"), null);
                }
            }
        }
    }

    private static List<JSONObject> dolls(Store st, String uid) {
        moveOrders(st);
        List<JSONObject> l = new ArrayList<>();
        for (Object o : st.list("userDolls")) {
            JSONObject d = (JSONObject) o;
            if (!d.getString("user_id").equals(uid)) continue;
            boolean expired = d.getIntValue("finished") == 0 && !d.getBooleanValue("exchanged")
                    && d.getLongValue("catchTime") + d.getIntValue("overDay") * 86400L < st.now();
            d.put("is_expire", expired ? 1 : 0);
            l.add(0, d);
        }
        return l;
    }

    /** Dolls by tab: "" or "1" still at hand, "2" on their way, "3" received, "-1" expired, "-2" exchanged. */
    private static boolean ofType(JSONObject d, String type) {
        boolean atHand = d.getIntValue("finished") == 0 && d.getIntValue("is_expire") == 0 && !d.getBooleanValue("exchanged");
        switch (type) {
            case "2":
                return d.getIntValue("finished") == 1 && d.getIntValue("status") < 3;
            case "3":
                return d.getIntValue("status") == 3;
            case "-1":
                return d.getIntValue("is_expire") == 1;
            case "-2":
                return d.getBooleanValue("exchanged");
            case "all":
                return true;
            default:
                return atHand;
        }
    }

    static JSONObject userDolls(Store st, String uid, String type, int page, int size) {
        List<JSONObject> all = dolls(st, uid), sel = new ArrayList<>();
        int atHand = 0;
        for (JSONObject d : all) {
            if (ofType(d, type)) sel.add(d);
            if (ofType(d, "")) atHand++;
        }
        JSONArray coupons = new JSONArray();
        for (Object o : st.list("userCoupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("user_id").equals(uid) && "express".equals(c.getString("type")) && c.getIntValue("noused_times") > 0
                    && c.getLongValue("end") > st.now()) coupons.add(c.getIntValue("id"));
        }
        JSONArray p = Req.page(sel, page, size);
        return obj("list", p, "count", sel.size(), "dollAmount", express(st, "").getIntValue("dollAmount"), "noSubmitCount", atHand, "couponCount", coupons.size(),
                "couponList", coupons, "expressConfList", st.data.get("express"), "price", st.data.getFloatValue("postage"),
                "more", String.valueOf(page > 0 && size > 0 && page * size < sel.size()));
    }

    static void register(Map<String, StandInServer.Handler> m, Store st) {
        // Without a type (another user's dolls) every doll the user caught.
        m.put("roomController/userdolls", r -> userDolls(st, r.userBy("userid").getString("user_id"), r.q.containsKey("type") ? r.s("type") : "all",
                r.i("start", 1), r.i("pageSize", 10)));
        m.put("roomController/uncommitDolls", r -> userDolls(st, r.userBy("userid").getString("user_id"), "", r.i("start", 1), r.i("pageSize", 20)));
        m.put("roomController/getUserDollCount2", r -> {
            int[] n = new int[5];
            for (JSONObject d : dolls(st, r.userBy("userid").getString("user_id"))) {
                n[ofType(d, "") ? 0 : ofType(d, "2") ? 1 : ofType(d, "3") ? 3 : ofType(d, "-1") ? 4 : 2]++;
            }
            return obj("count1", "" + n[0], "count2", "" + n[1], "count3", "" + n[2], "count4", "" + n[3], "count5", "" + n[4]);
        });
        m.put("roomController/dollDetail", r -> obj("image2", String.join(",",
                st.need("dolls", "dollId", r.s("dollId"), "娃娃").getJSONArray("image2").toJavaList(String.class))));
        m.put("roomController/catchRecords", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("userDolls")) {
                JSONObject d = (JSONObject) o;
                if (!r.s("roomId").equals(d.getString("room_id"))) continue;
                JSONObject u = st.users.get(d.getString("user_id"));
                l.add(0, obj("id", d.get("catchId"), "avatar", st.img + u.getString("avatar"), "nick", u.get("nick"),
                        "username", u.get("user_id"), "dollName", d.get("dollName"), "time", d.get("catchTime")));
            }
            int page = r.i("page", 1), size = r.i("pageSize", 10);
            return obj("list", Req.page(l, page, size), "more", String.valueOf(page * size < l.size()));
        });
        m.put("userController/api/convertDollScore", r -> {
            JSONObject u = r.user();
            int got = 0;
            for (String id : r.s("catchDolls").split(",")) {
                JSONObject d = mine(st, u, id.trim());
                if (!ofType(d, "")) return Req.fail(604, d.getString("dollName") + "不能兑换");
                d.put("exchanged", true);
                d.put("status", 7);
                d.put("finished", 1);
                d.put("to_score", 1);
                d.put("exchange_score", d.getIntValue("score"));
                got += d.getIntValue("score");
            }
            u.put("userIntegral", u.getIntValue("userIntegral") + got);
            return obj("score", got, "userIntegral", u.getIntValue("userIntegral"));
        });
        m.put("roomController/getExchangeDollPlan", r -> {
            r.userBy("userId");
            JSONObject doll = st.need("dolls", "dollId", r.s("dollId"), "娃娃");
            JSONArray plans = new JSONArray();
            for (Object o : st.list("dolls")) {
                JSONObject d = (JSONObject) o;
                if (d == doll || d.getIntValue("score") > doll.getIntValue("score") || (d.containsKey("stock") && d.getIntValue("stock") == 0)) continue;
                int back = doll.getIntValue("score") - d.getIntValue("score");
                plans.add(obj("planId", d.getIntValue("dollId"), "excDollName", d.get("dollName"), "excDollIcon", d.get("icon"),
                        "excDollId", d.get("dollId"), "extraComStr", back > 0 ? back + "积分" : "", "settingId", 1));
            }
            return obj("settingId", 1, "plans", plans);
        });
        m.put("order/exchangeGood", r -> {
            moveOrders(st);
            JSONObject u = r.user();
            JSONObject order = st.need("orders", "submitId", r.s("submitId"), "订单");
            if (!order.getString("user_id").equals(u.getString("user_id"))) return Req.fail(403, "不是您的订单");
            if (order.getIntValue("status") != 0) return Req.fail(604, "订单已发货,不能换货");
            for (Object o : JSON.parseArray(r.s("exchangeGoodVo"))) {
                JSONObject g = (JSONObject) o, d = mine(st, u, g.getString("order_id"));
                JSONObject to = st.need("dolls", "dollId", g.getString("doll_id"), "娃娃");
                if (!r.s("submitId").equals(d.getString("submitId"))) return Req.fail(604, "娃娃不在该订单中");
                // A cheaper doll: the difference comes back as points.
                u.put("userIntegral", u.getIntValue("userIntegral") + Math.max(0, d.getIntValue("score") - to.getIntValue("score")));
                d.put("dollId", to.get("dollId"));
                d.put("dollName", to.get("dollName"));
                d.put("dollImage", to.get("icon"));
                d.put("score", to.getIntValue("score"));
                JSONArray rows = order.getJSONArray("orderDolls");
                for (Object x : new ArrayList<>(rows)) {
                    JSONObject od = (JSONObject) x;
                    if (!od.getJSONArray("order_ids").remove(d.getString("orderId"))) continue;
                    od.put("dollnum", od.getIntValue("dollnum") - 1);
                    if (od.getIntValue("dollnum") == 0) rows.remove(od);
                }
                rows.add(orderDoll(to, d, 1));
            }
            return obj("submitId", order.get("submitId"));
        });
        m.put("userController/getDefaultAddr", r -> {
            JSONObject a = null;
            for (JSONObject x : addresses(st, r.userBy("userid").getString("user_id"))) if (a == null || x.getIntValue("is_default") == 1) a = x;
            return obj("address", a);
        });
        m.put("userController/getUserAddress", r -> obj("addrs", addresses(st, r.userBy("userid").getString("user_id"))));
        m.put("userController/addUserAddress", r -> saveAddress(st, r, obj("id", Integer.parseInt(st.id()), "user_id", r.userBy("userid").get("user_id"))));
        m.put("userController/updateUserAddress", r -> saveAddress(st, r, myAddress(st, r)));
        m.put("userController/delUserAddress", r -> {
            JSONObject a = myAddress(st, r);
            st.list("addresses").remove(a);
            List<JSONObject> left = addresses(st, a.getString("user_id"));
            if (a.getIntValue("is_default") == 1 && !left.isEmpty()) left.get(0).put("is_default", 1);
            return new Req.Answer(200, "删除成功", null);
        });
        m.put("userController/setDefaultAddr", r -> {
            JSONObject a = myAddress(st, r);
            for (JSONObject x : addresses(st, a.getString("user_id"))) x.put("is_default", x == a ? 1 : 0);
            return new Req.Answer(200, "设置成功", null);
        });
        m.put("order/setCatchAddress", r -> setCatchAddress(st, r));
        m.put("order/newOrderList", r -> obj("orderlist", orders(st, r.user(), r.i("status", 4), r.i("original", -1), r.i("page", 1), r.i("pageSize", 10))));
        m.put("order/orderInfo", r -> {
            moveOrders(st);
            JSONObject o = st.need("orders", "submitId", r.s("submitId"), "订单");
            if (!o.getString("user_id").equals(r.user().getString("user_id"))) return Req.fail(403, "不是您的订单");
            return obj("order", o);
        });
        m.put("order/queryOrderInfo", r -> {
            JSONObject d = st.need("userDolls", "orderId", r.s("orderId"), "娃娃");
            List<JSONObject> same = new ArrayList<>();
            for (JSONObject x : dolls(st, d.getString("user_id"))) {
                if (x == d || (d.getString("submitId") != null && d.getString("submitId").equals(x.getString("submitId")))) same.add(x);
            }
            return obj("list", same);
        });
        m.put("userController/getLogisticsInfo", r -> {
            moveOrders(st);
            if (r.s("sendId").isEmpty()) return Req.fail(404, "物流单不存在");
            JSONObject o = st.need("orders", "send_id", r.s("sendId"), "物流单");
            return obj("list", o.get("logistics"));
        });
    }

    private static JSONObject mine(Store st, JSONObject u, String orderId) {
        JSONObject d = st.need("userDolls", "orderId", orderId, "娃娃");
        if (!d.getString("user_id").equals(u.getString("user_id"))) throw Req.fail(403, "不是您的娃娃");
        return d;
    }

    private static List<JSONObject> addresses(Store st, String uid) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : st.list("addresses")) if (((JSONObject) o).getString("user_id").equals(uid)) l.add((JSONObject) o);
        return l;
    }

    private static JSONObject myAddress(Store st, Req r) {
        JSONObject a = st.need("addresses", "id", r.s("id"), "地址");
        if (!a.getString("user_id").equals(r.userBy("userid").getString("user_id"))) throw Req.fail(403, "不是您的地址");
        return a;
    }

    private static Object saveAddress(Store st, Req r, JSONObject a) {
        if (r.s("toname").trim().isEmpty() || !r.s("phone").matches("1\\d{10}") || r.s("addr").trim().isEmpty()) {
            return Req.fail(400, "请填写完整的收货信息");
        }
        for (String k : new String[]{"toname", "phone", "addr", "province", "city", "area", "area_id", "town"}) a.put(k, r.s(k));
        a.put("is_default", r.i("is_default", 0));
        if (!st.list("addresses").contains(a)) st.list("addresses").add(a);
        boolean only = addresses(st, a.getString("user_id")).size() == 1;
        if (only) a.put("is_default", 1);
        if (a.getIntValue("is_default") == 1) {
            for (JSONObject x : addresses(st, a.getString("user_id"))) if (x != a) x.put("is_default", 0);
        }
        return new Req.Answer(200, "保存成功", a);
    }

    private static Object setCatchAddress(Store st, Req r) {
        JSONObject u = r.user();
        List<JSONObject> dolls = byOrderIds(st, u, r.s("orderIds"));
        if (dolls.isEmpty()) return Req.fail(605, "请选择要发货的娃娃");
        if (r.s("toname").isEmpty() || r.s("phone").isEmpty() || r.s("addr").isEmpty()) return Req.fail(400, "请填写收货地址");
        JSONObject express = express(st, r.s("expressId"));
        float money = dolls.size() >= express.getIntValue("dollAmount") ? 0 : express.getFloatValue("price");
        JSONObject coupon = r.i("couponId", 0) == 0 ? null : st.find("userCoupons", "id", r.s("couponId"));
        boolean useCoupon = money > 0 && coupon != null && coupon.getIntValue("noused_times") > 0 && "express".equals(coupon.getString("type"))
                && u.getString("user_id").equals(coupon.getString("user_id"));
        if (useCoupon) {
            coupon.put("noused_times", coupon.getIntValue("noused_times") - 1);
            money = 0;
        }
        boolean rmb = express.getIntValue("pay_type") == 2;
        if (money > 0 && !rmb) st.coins(u, -Math.round(money), "发货运费");
        JSONObject to = obj("toname", r.s("toname"), "phone", r.s("phone"), "addr", r.s("addr"), "province", r.s("province"),
                "city", r.s("city"), "area", r.s("area"), "town", r.s("town"));
        JSONObject o = ship(st, u, dolls, to, express, money, useCoupon ? 2 : money == 0 ? 0 : rmb ? 3 : 1, !(rmb && money > 0));
        return obj("submitId", o.get("submitId"), "addrTime", o.get("addr_time"), "totalLebei", u.getIntValue("amount"), "sendMoney", money);
    }

    /** The user's dolls at hand named in a list of order ids, each followed by a comma. */
    static List<JSONObject> byOrderIds(Store st, JSONObject u, String ids) {
        List<String> want = List.of(ids.split(","));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : dolls(st, u.getString("user_id"))) if (ofType(d, "") && want.contains(d.getString("orderId"))) l.add(d);
        return l;
    }

    /** The express plan with that id, else the default one (its dollAmount is the free-shipping count). */
    static JSONObject express(Store st, String id) {
        JSONObject def = st.list("express").getJSONObject(0);
        for (Object o : st.list("express")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
            if (((JSONObject) o).getIntValue("is_default") == 1) def = (JSONObject) o;
        }
        return def;
    }

    /** One row of an order: a kind of doll with its dolls' order ids; an item out of stock ("stock" 0) can be exchanged. */
    private static JSONObject orderDoll(JSONObject doll, JSONObject d, int n) {
        int out = doll.containsKey("stock") && doll.getIntValue("stock") == 0 ? 1 : 0;
        return obj("orderId", d.get("orderId"), "order_ids", new JSONArray(new ArrayList<>(List.of(d.get("orderId")))), "doll_id", doll.getIntValue("dollId"),
                "dollname", doll.get("dollName"), "dollnum", n, "image1", doll.get("icon"), "goods_type", d.getIntValue("goods_type"),
                "storage_status", out, "exchange_button", out);
    }

    /** A delivery order for the dolls to an address; the dolls leave the "at hand" list. */
    static JSONObject ship(Store st, JSONObject u, List<JSONObject> dolls, JSONObject to, JSONObject express, float money, boolean postagePaid) {
        return ship(st, u, dolls, to, express, money, 3, postagePaid);
    }

    /** payType (post_pay_type): 0 free, 1 coins, 2 free-shipping coupon (sendMoney -1), 3 money. */
    static JSONObject ship(Store st, JSONObject u, List<JSONObject> dolls, JSONObject to, JSONObject express, float money, int payType,
                           boolean postagePaid) {
        String submitId = st.id();
        JSONArray orderDolls = new JSONArray();
        int goodsType = 1;
        for (JSONObject d : dolls) {
            d.put("finished", 1);
            d.put("submitId", submitId);
            d.put("addrTime", st.now());
            for (String k : new String[]{"toname", "phone", "addr"}) d.put(k, to.get(k));
            goodsType = Math.max(goodsType, d.getIntValue("goods_type"));
            JSONObject row = null;
            for (Object x : orderDolls) if (((JSONObject) x).getString("doll_id").equals(d.getString("dollId"))) row = (JSONObject) x;
            if (row == null) orderDolls.add(row = orderDoll(st.need("dolls", "dollId", d.getString("dollId"), "娃娃"), d, 0));
            else row.getJSONArray("order_ids").add(d.get("orderId"));
            row.put("dollnum", row.getIntValue("dollnum") + 1);
        }
        JSONObject o = obj("submitId", submitId, "user_id", u.get("user_id"), "comment", "", "addr_time", st.now(), "status", 0,
                "dollnum", dolls.size(), "orderDolls", orderDolls, "sendMoney", payType == 2 ? -1 : money, "post_pay_type", payType,
                "postage_paid", postagePaid, "original", 0, "return_bet", express.getIntValue("return_bet"), "goods_type", goodsType,
                "send_id", "", "send_name", express.get("sendname"), "send_code", express.get("postname"),
                "logistics", new JSONArray(new ArrayList<>(List.of(obj("acceptTime", Store.date(st.now()), "acceptStation", STEPS[0])))));
        for (String k : new String[]{"toname", "phone", "addr", "province", "city", "area", "town"}) o.put(k, to.get(k));
        st.list("orders").add(o);
        st.im.system(u.getString("user_id"), "logisticsOrder", "发货申请已提交", "您的" + dolls.size() + "个娃娃已申请发货",
                "app://order_detail?order_id=" + submitId + "&goods_type=" + goodsType, null);
        return o;
    }

    /** Orders by tab: 4 all, 1 waiting to ship, 2 on the way, 3 finished; original -1 for any source. */
    private static JSONArray orders(Store st, JSONObject u, int state, int original, int page, int size) {
        moveOrders(st);
        List<Object> l = new ArrayList<>();
        for (Object x : st.list("orders")) {
            JSONObject o = (JSONObject) x;
            int s = o.getIntValue("status");
            boolean in = state == 4 || (state == 1 && s == 0) || (state == 2 && (s == 1 || s == 2)) || (state == 3 && s >= 3);
            if (o.getString("user_id").equals(u.getString("user_id")) && in && (original < 0 || o.getIntValue("original") == original)) l.add(0, o);
        }
        return Req.page(l, page, size);
    }
}

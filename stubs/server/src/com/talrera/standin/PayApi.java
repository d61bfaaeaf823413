/*
 * Stand-in for the game server's economic calls and its billing: balance, coin plans, VIP plans, hold-machine plans,
 * charge coupons, gold-to-coin exchange, and order creation for coins, VIP, hold, postage and flash sales. Orders are
 * created as a billing server answers them (order number, sign data), but stay unpaid: queries answer "not paid"
 * (1201). Only a test marks an order paid, by setting its "paid" field in the store; the order is then credited once.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talrera.standin.StandInServer.obj;

final class PayApi {
    private PayApi() {
    }

    static void register(Map<String, StandInServer.Handler> m, Store st) {
        m.put("amountController/myAmount", r -> {
            JSONObject u = r.user();
            return obj("amount", String.valueOf(u.getIntValue("amount")), "pointcard", String.valueOf(u.getIntValue("amount")));
        });
        m.put("amountController/purchaseItem", r -> {
            r.user();
            JSONObject p = new JSONObject(true);
            for (String k : new String[]{"activityItems", "couponItems", "purchaseItems"}) p.put(k, select(st, k));
            return p;
        });
        m.put("amountController/holdMachineItem", r -> {
            r.user();
            return obj("occupyItem", select(st, "holdItems"));
        });
        m.put("amountController/vipItem", r -> {
            r.user();
            JSONObject vip = st.data.getJSONObject("vip").clone();
            vip.put("expire_time", vip.getLongValue("days") * 86400);
            return vip;
        });
        m.put("amountController/chargeCoupon", r -> {
            JSONObject u = r.user();
            JSONArray l = new JSONArray();
            for (Object o : st.list("userCoupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("user_id").equals(u.getString("user_id")) && "charge".equals(c.getString("type"))
                        && c.getIntValue("noused_times") > 0 && c.getLongValue("end") > st.now()) l.add(c);
            }
            return obj("charge_coupon", l);
        });
        m.put("amountController/queryDMGold", r -> obj("gold", r.user().getString("gold")));
        m.put("amountController/changeGold", r -> {
            JSONObject u = r.user();
            int gold = r.i("gold", 0), have = u.getIntValue("gold");
            if (gold <= 0 || gold % 10 != 0) return Req.fail(400, "兑换数量须为10的倍数");
            if (gold > have) return Req.fail(507, "金币不足");
            u.put("gold", String.valueOf(have - gold));
            st.coins(u, gold / 10, "金币兑换");
            return obj("gold", u.getString("gold"), "amount", String.valueOf(u.getIntValue("amount")));
        });
        m.put("amountController/amountRecord", r -> {
            JSONObject u = r.user();
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("bills")) if (((JSONObject) o).getString("user_id").equals(u.getString("user_id"))) l.add(0, o);
            return obj("list", Req.page(l, r.i("page", 1), r.i("pageSize", 10)));
        });
        m.put("wx/unifiedorder", r -> wx(st, create(st, r, r.s("productType"), r.s("productId"))));
        m.put("alipay/createOrder", r -> ali(st, create(st, r, r.s("productType"), r.s("productId"))));
        m.put("order/holdMachineCreateOrder", r -> {
            JSONObject o = create(st, r, "holdMachine", r.s("productId"));
            o.put("machineId", r.s("machineId"));
            return "alipay".equals(r.s("payType")) ? ali(st, o) : wx(st, o);
        });
        m.put("wx/createPostageOrder", r -> wx(st, postage(st, r)));
        m.put("alipay/createPostageOrder", r -> ali(st, postage(st, r)));
        m.put("wx/secKillUnifiedorder", r -> wx(st, create(st, r, "seckill", r.s("seckill_id"))));
        m.put("alipay/secKillCreateOrder", r -> ali(st, create(st, r, "seckill", r.s("seckill_id"))));
        m.put("amountController/queryProductOrder", r -> {
            JSONObject o = settle(st, r);
            JSONObject u = st.users.get(o.getString("user_id"));
            return obj("type", o.get("productType"), "amount", String.valueOf(u.getIntValue("amount")), "vipLevel", u.get("vipLevel"),
                    "expiryTime", u.getLongValue("vip_expiry_time"));
        });
        m.put("wx/queryOrder", r -> {
            JSONObject o = settle(st, r);
            JSONObject u = st.users.get(o.getString("user_id"));
            return obj("amount", String.valueOf(u.getIntValue("amount")), "effect", true, "leftTime", 60);
        });
    }

    /** Plans of one list, as the shop shows them. */
    private static JSONArray select(Store st, String list) {
        return (JSONArray) st.list(list).clone();
    }

    private static JSONObject product(Store st, String type, String id) {
        for (String list : new String[]{"purchaseItems", "activityItems", "couponItems", "holdItems"}) {
            JSONObject p = st.find(list, "productId", id);
            if (p != null && !"vip".equals(type)) return p;
        }
        JSONObject vip = st.data.getJSONObject("vip");
        if ("vip".equals(type) && vip.getString("vip_id").equals(id)) return obj("productId", id, "rmb", vip.get("now_price"), "vipDays", vip.get("days"));
        JSONObject s = st.find("seckillBanners", "seckill_id", id);
        if (s != null) return obj("productId", id, "rmb", s.get("rmb"), "amount", s.get("amount"));
        throw Req.fail(404, "商品不存在");
    }

    /** A new unpaid order of the signed-in user. */
    private static JSONObject create(Store st, Req r, String type, String productId) {
        JSONObject u = r.user(), p = product(st, type, productId);
        JSONObject c = r.s("couponId").isEmpty() || "0".equals(r.s("couponId")) ? null : st.find("userCoupons", "id", r.s("couponId"));
        if (c != null && (!c.getString("user_id").equals(u.getString("user_id")) || c.getIntValue("noused_times") <= 0)) {
            throw Req.fail(606, "充值券不可用");
        }
        JSONObject o = obj("orderNum", "P" + st.id(), "user_id", u.get("user_id"), "productType", type.isEmpty() ? "coin" : type,
                "productId", productId, "rmb", p.get("rmb"), "coins", p.getIntValue("amount") + p.getIntValue("awardAmount")
                        + (c == null ? 0 : c.getIntValue("extra")), "vipDays", p.getIntValue("vipDays"),
                "couponId", c == null ? null : c.get("id"), "paid", false, "credited", false, "time", st.now());
        st.list("payOrders").add(o);
        StandInServer.log("billing: order " + o.getString("orderNum") + " created, " + o.get("rmb") + " yuan, unpaid");
        return o;
    }

    /** Postage paid in money for dolls not yet shipped: they are shipped once billing reports the order paid. */
    private static JSONObject postage(Store st, Req r) {
        JSONObject u = r.user();
        if (DollApi.byOrderIds(st, u, r.s("orderIdList")).isEmpty()) throw Req.fail(605, "请选择要发货的娃娃");
        JSONObject addr = st.need("addresses", "id", r.s("addressId"), "收货地址");
        JSONObject express = DollApi.express(st, r.s("productId"));
        JSONObject o = obj("orderNum", "E" + st.id(), "user_id", u.get("user_id"), "productType", r.s("productType"),
                "productId", r.s("productId"), "rmb", express.get("price"), "dolls", r.s("orderIdList"), "addressId", addr.get("id"),
                "paid", false, "credited", false, "time", st.now());
        st.list("payOrders").add(o);
        return o;
    }

    /**
     * Here the prepayid is built from the order number, and the sign is the hex of the order's
     * hash code. WeChat Pay issues the prepay id itself and requires a signature made with the
     * merchant key, so these values would not pass a real WeChat Pay payment.
     */
    private static JSONObject wx(Store st, JSONObject o) {
        return obj("orderNum", o.get("orderNum"), "partnerid", st.data.getJSONObject("billing").get("partnerid"),
                "prepayid", "wx" + o.getString("orderNum"), "packageValue", "Sign=WXPay",
                "noncestr", Long.toHexString(st.random.nextLong() & Long.MAX_VALUE), "timestamp", String.valueOf(st.now()),
                "sign", Integer.toHexString(o.hashCode()));
    }

    /**
     * Here the sign inside the order string is the hex of the order's hash code. Alipay requires
     * an RSA signature over the parameters, so Alipay itself would not accept this string.
     */
    private static JSONObject ali(Store st, JSONObject o) {
        String sign = "app_id='" + st.data.getJSONObject("billing").getString("alipayApp") + "'&out_trade_no='" + o.getString("orderNum")
                + "'&total_amount='" + o.get("rmb") + "'&sign='" + Integer.toHexString(o.hashCode()) + "'";
        return obj("ordersign", sign, "out_trade_no", o.get("orderNum"));
    }

    /** The billing answer for an order: unpaid (1201) unless marked paid (by a test); a paid order is credited once. */
    private static JSONObject settle(Store st, Req r) {
        JSONObject u = r.user();
        JSONObject o = st.need("payOrders", "orderNum", r.s("orderNum"), "订单");
        if (!o.getString("user_id").equals(u.getString("user_id"))) throw Req.fail(403, "不是您的订单");
        if (!o.getBooleanValue("paid")) throw Req.fail(1201, "订单未支付");
        if (!o.getBooleanValue("credited")) {
            o.put("credited", true);
            st.coins(u, o.getIntValue("coins"), "充值" + o.getString("rmb") + "元");
            if (o.getIntValue("vipDays") > 0) {
                u.put("vip_expiry_time", Math.max(u.getLongValue("vip_expiry_time"), st.now()) + o.getIntValue("vipDays") * 86400L);
                u.put("vipLevel", 1);
            }
            JSONObject c = o.get("couponId") == null ? null : st.find("userCoupons", "id", o.getString("couponId"));
            if (c != null) c.put("noused_times", c.getIntValue("noused_times") - 1);
            if (o.get("dolls") != null) {
                JSONObject express = DollApi.express(st, o.getString("productId"));
                DollApi.ship(st, u, DollApi.byOrderIds(st, u, o.getString("dolls")), st.find("addresses", "id", o.getString("addressId")),
                        express, express.getFloatValue("price"), true);
            }
        }
        return o;
    }
}

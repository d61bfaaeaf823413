/*
 * Stand-in for the game server's lobby and content calls: start-up ad, home data, banners, doll types and doll lists,
 * market icons, floating icons, bulletins, switches, sensitive words, regions, rankings, red packets, the lipstick
 * shelf, the gashapon machines (with their draw), logs and reports.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.talrera.standin.StandInServer.obj;

final class HallApi {
    private HallApi() {
    }

    static void register(Map<String, StandInServer.Handler> m, Store st) {
        m.put("client/welcome/index", r -> new Req.Answer(1, "ok", st.data.get("welcomeAd")));
        m.put("userController/animation", r -> st.data.get("homeAnimation"));
        m.put("login/marketIcon", r -> obj("icon", st.data.get("marketIcons")));
        m.put("sys/sensitiveWord", r -> Base64.getEncoder().encodeToString(
                String.join(",", st.data.getJSONArray("sensitiveWords").toJavaList(String.class)).getBytes(StandardCharsets.UTF_8)));
        m.put("sys/api/region", r -> st.data.get("region"));
        m.put("sys/api/regionTown", r -> {
            JSONArray towns = st.data.getJSONObject("towns").getJSONArray(r.s("areaId"));
            return towns == null ? new JSONArray() : towns;
        });
        m.put("switch/querySwitch", r -> st.data.get("switches"));
        m.put("bulletin/systemChannel", r -> {
            r.userBy("userId").put("push_" + r.s("channelName"), r.s("channelToken"));
            return new JSONObject();
        });
        m.put("bulletin/bulletin_list", r -> obj("bulletinList", st.data.get("bulletins")));
        m.put("bulletin/redpackage_list", r -> obj("redPackageList", st.data.get("redPackages")));
        m.put("bulletin/seckill_banner_list", r -> {
            JSONArray l = new JSONArray();
            for (Object o : st.list("seckillBanners")) {
                JSONObject b = ((JSONObject) o).clone();
                b.put("url", st.img.replace("/img/", "/h5/") + b.getString("url"));
                l.add(b);
            }
            return obj("secKillBanner", l);
        });
        m.put("sys/api/ad/float_icon", r -> st.data.get("floatIcons"));
        m.put("userController/userbanner", r -> {
            String pos = r.s("position").isEmpty() ? "home" : r.s("position");
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("banners")) if (pos.equals(((JSONObject) o).getString("position"))) l.add(o);
            return obj("list", l);
        });
        m.put("roomController/dollTypeConf", r -> obj("list", st.data.get("dollTypes")));
        m.put("roomController/dollList", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("dolls")) {
                JSONObject d = (JSONObject) o;
                if (r.s("dollType").isEmpty() || d.getJSONArray("types").contains(r.s("dollType"))) l.add(mainDoll(st, d));
            }
            return obj("dolls", Req.page(l, r.i("start", 1), r.i("pageSize", 10)));
        });
        m.put("userController/appHomeData", r -> home(st));
        m.put("roomController/rank", r -> {
            Map<String, Integer> n = new HashMap<>();
            for (Object o : st.list("userDolls")) n.merge(((JSONObject) o).getString("user_id"), 1, Integer::sum);
            List<JSONObject> l = new ArrayList<>();
            n.forEach((uid, c) -> {
                JSONObject u = st.users.get(uid);
                l.add(obj("username", uid, "nick", u.get("nick"), "avatar", st.img + u.getString("avatar"), "count", String.valueOf(c)));
            });
            l.sort((a, b) -> b.getIntValue("count") - a.getIntValue("count"));
            JSONArray p = Req.page(l, r.i("start", 1), r.i("pageSize", 10));
            return obj("list", p, "more", l.size() > Math.max(r.i("start", 1), 1) * r.i("pageSize", 10) ? "1" : "0");
        });
        m.put("redpackage/lottery", r -> {
            JSONObject u = r.user();
            JSONObject rp = st.need("redPackages", "id", r.s("redpackage_id"), "红包");
            String key = "rp_" + r.s("recordId") + "_" + rp.getString("id");
            if (u.getBooleanValue(key)) return Req.fail(603, "红包已领取");
            u.put(key, true);
            int coins = rp.getIntValue("coins");
            if (coins == 0) return obj("type", "unreward", "name", rp.getString("no_text"), "value", 0);
            st.coins(u, coins, "红包奖励");
            return obj("type", "coin", "name", coins + "乐币", "value", coins);
        });
        m.put("lipstick/category", r -> obj("list", st.data.get("lipstickTypes")));
        m.put("lipstick/homeData", r -> obj("moduleList", st.data.get("lipstickModules")));
        m.put("lipstick/lipstickList", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("lipsticks")) {
                if (r.s("cateType").isEmpty() || r.s("cateType").equals(((JSONObject) o).getString("cateType"))) l.add(o);
            }
            return obj("lipstickList", Req.page(l, r.i("page", 1), r.i("pageSize", 10)));
        });
        m.put("eggMachine/category", r -> obj("list", st.data.get("eggTypes")));
        m.put("eggMachine/eggList", r -> {
            List<Object> l = new ArrayList<>();
            for (Object o : st.list("eggs")) {
                if (r.s("eggType").isEmpty() || r.s("eggType").equals(((JSONObject) o).getString("eggType"))) l.add(o);
            }
            return obj("eggMachineList", Req.page(l, r.i("page", 1), r.i("pageSize", 20)), "userAmount", amount(st, r));
        });
        m.put("eggMachine/enterEggRoom", r -> obj("eggMachineInfo", st.need("eggs", "id", r.s("eggId"), "扭蛋机"),
                "userAmount", String.valueOf(r.user().getIntValue("amount"))));
        m.put("eggMachine/playEggGame", r -> playEgg(st, r.user(), st.need("eggs", "id", r.s("eggId"), "扭蛋机")));
        m.put("log/index", r -> obj("code", 200, "fileid", r.s("fileid")));
        m.put("log/holdMachineLog", r -> {
            st.list("holdLogs").add(obj("userId", r.s("userId"), "machineId", r.s("machineId"), "flow", r.s("flow"), "log", r.s("logList")));
            return new JSONObject();
        });
        m.put("roomController/reportUser", r -> {
            r.user();
            st.list("reports").add(obj("room", r.s("roomId"), "user", r.s("reportedUserId"), "message", r.s("message")));
            return obj("result", "举报成功");
        });
        m.put("Tenants/greetings", r -> st.data.get("greeting"));
    }

    /** The web pages the app opens under /h5/ (agreements, help, mall, lipstick machine). */
    static String page(Store st, String rel, Map<String, String> q) {
        JSONObject p = st.data.getJSONObject("h5").getJSONObject(q.containsKey("demoGame") ? "client/lipstick_demo.html" : rel);
        if (p == null) return null;
        String body = p.getString("body");
        JSONObject lip = st.find("lipsticks", "id", String.valueOf(q.get("id")));
        if (lip != null) {
            body = "<img src='" + lip.getString("lipstick_icon") + "' width='96'><p>" + lip.getString("lipstick_name") + " 市场价" + lip.get("shop_price")
                    + "元</p><p>每局" + lip.get("amount") + "乐币," + body + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + p.getString("title")
                + "</title></head><body><h2>" + p.getString("title") + "</h2>" + body + "</body></html>";
    }

    private static String amount(Store st, Req r) {
        JSONObject u = st.sessionUser(r.s("sessionId"));
        return u == null ? "0" : String.valueOf(u.getIntValue("amount"));
    }

    /** A doll as the lobby grid shows it (MainDolls). */
    static JSONObject mainDoll(Store st, JSONObject d) {
        return obj("dollId", d.get("dollId"), "dollName", d.get("dollName"), "icon", d.get("icon"), "price", d.get("price"),
                "isFree", d.getString("isFree") == null ? "0" : d.getString("isFree"), "total_trading_value", d.getIntValue("total_trading_value"),
                "marketingIconId", d.getString("marketingIconId"), "markeIcon", d.getString("markeIcon"), "amount", d.get("amount"));
    }

    private static JSONObject home(Store st) {
        JSONArray catches = new JSONArray();
        JSONArray all = st.list("userDolls");
        for (int i = all.size() - 1; i >= 0 && catches.size() < 20; i--) {
            JSONObject d = all.getJSONObject(i);
            JSONObject u = st.users.get(d.getString("user_id"));
            catches.add(obj("roomId", d.get("room_id"), "nick", u.get("nick"), "doll_name", d.get("dollName")));
        }
        JSONArray pop = new JSONArray();
        for (Object o : st.list("dolls")) {
            JSONObject d = (JSONObject) o;
            if (d.getBooleanValue("popular")) pop.add(obj("dollId", d.get("dollId"), "dollImage", d.get("icon"), "market_icon", d.get("marketingIconId")));
        }
        return obj("catchHistoryList", catches, "lipstickHistoryList", st.list("lipstickWins"), "homeNavs", st.data.get("homeNavs"),
                "homePopDolls", pop);
    }

    /** One gashapon draw: costs the machine's coins, picks an award by weight, pays it out and records it. */
    private static JSONObject playEgg(Store st, JSONObject u, JSONObject egg) {
        st.coins(u, -egg.getIntValue("playCoin"), "扭蛋:" + egg.getString("title"));
        JSONArray awards = egg.getJSONArray("awardInfos");
        int total = 0;
        for (Object o : awards) total += ((JSONObject) o).getIntValue("weight");
        int pick = st.random.nextInt(Math.max(total, 1));
        JSONObject award = awards.getJSONObject(0);
        for (Object o : awards) {
            award = (JSONObject) o;
            if ((pick -= award.getIntValue("weight")) < 0) break;
        }
        String type = award.getString("awardType");
        if ("coin".equals(type)) st.coins(u, award.getIntValue("coins"), "扭蛋奖励");
        if ("doll".equals(type)) {
            JSONObject doll = st.need("dolls", "dollId", award.getString("dollId"), "娃娃");
            DollApi.addDoll(st, u, doll, "0", 2);
            st.im.eggResult(u, award.getString("awardDesc"), st.img);
        }
        st.list("eggRecords").add(obj("user_id", u.get("user_id"), "playTime", String.valueOf(st.now()), "title", egg.get("title"),
                "awardDesc", award.get("awardDesc"), "awardIcon", award.get("icon"), "awardType", type));
        JSONObject res = obj("awardDesc", award.get("awardDesc"), "awardIcon", award.get("icon"), "awardType", type);
        return obj("resultAward", res, "userAmount", String.valueOf(u.getIntValue("amount")));
    }
}

/*
 * Stand-in for the game server's account calls: SMS codes, login (phone, WeChat, token), phone binding, the personal
 * centre, nick/avatar, invitations and invite codes, shares, tasks, activities, coupons, feedback, appeals and the
 * user's game records.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talrera.standin.StandInServer.obj;

final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, StandInServer.Handler> m, Store st) {
        m.put("sys/sendSmsCode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) return Req.fail(5001, "手机号格式不正确");
            JSONObject owner = st.find("users", "phone", phone);
            if (!"LOGIN".equals(r.s("type")) && owner != null) return Req.fail(5003, "该手机号已绑定其他账号");
            String code = String.format("%04d", st.random.nextInt(10000));
            st.sms.put(phone, code);
            StandInServer.log("SMS code for " + phone + ": " + code);
            return new Req.Answer(200, "验证码已发送", null);
        });
        m.put("login/login", r -> login(r, st));
        m.put("userController/bindingPhone", r -> {
            JSONObject u = r.user();
            checkCode(st, r.s("phone"), r.s("sms"));
            JSONObject owner = st.find("users", "phone", r.s("phone"));
            if (owner != null && owner != u) return Req.fail(5003, "该手机号已绑定其他账号");
            u.put("phone", r.s("phone"));
            return 1;
        });
        m.put("userController/myPersonalCenter", r -> center(st, r.user()));
        m.put("userController/modifyNick", r -> {
            JSONObject u = r.user();
            String nick = r.s("nick").trim();
            if (nick.isEmpty() || nick.length() > 12) return Req.fail(400, "昵称长度为1-12个字");
            u.put("nick", nick);
            return new Req.Answer(200, "修改成功", null);
        });
        m.put("userController/changeHead", r -> {
            JSONObject u = r.user();
            if (r.s("fileId").isEmpty()) return Req.fail(400, "头像不能为空");
            u.put("avatar", r.s("fileId"));
            return new Req.Answer(200, "修改成功", null);
        });
        m.put("userController/feedback", r -> {
            JSONObject u = r.userBy("user_id");
            if (r.s("content").trim().isEmpty()) return Req.fail(400, "请填写反馈内容");
            st.list("feedback").add(obj("user_id", u.get("user_id"), "content", r.s("content"), "time", st.now(), "params", r.q));
            return new Req.Answer(200, "感谢您的反馈", null);
        });
        m.put("sys/businessFans", r -> obj("businessFans", st.data.get("businessFans")));
        m.put("userController/myInvitePicture", r -> {
            JSONObject u = r.user();
            return obj("inviteCode", u.getString("invite_code"), "invitePicture", st.img + "invite/" + u.get("user_id") + ".png",
                    "linkUrl", st.data.getString("shareUrl") + "?invite_code=" + u.getString("invite_code"));
        });
        m.put("userController/myInviteInfo", r -> {
            JSONObject u = r.user();
            List<JSONObject> friends = invited(st, u);
            JSONArray avatars = new JSONArray();
            for (JSONObject f : friends) avatars.add(st.img + f.getString("avatar"));
            JSONObject award = st.data.getJSONObject("invite");
            return obj("inviteAward", award.getString("coins"), "inviteNum", String.valueOf(friends.size()), "inviteFriends", avatars,
                    "weChatCircleNum", award.getString("shareCoins"), "weChatCircleState", u.getBooleanValue("shared_WeChatCircle"),
                    "weChatFriendNum", award.getString("shareCoins"), "weChatFriendState", u.getBooleanValue("shared_WeChatFriend"),
                    "nextCoin", award.getString("coins"), "nextTicket", award.getString("ticket"));
        });
        m.put("chargeController/inviteFriendList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : invited(st, r.user())) {
                list.add(obj("avatar", st.img + f.getString("avatar"), "nick", f.get("nick"), "registerTime", f.get("register_time")));
            }
            return obj("friends", Req.page(list, r.i("start", 1), r.i("pageSize", 10)), "count", list.size());
        });
        m.put("userController/inputInviteCode", r -> {
            JSONObject u = r.user();
            if (u.getString("invited_by") != null) return Req.fail(702, "您已经填写过邀请码");
            JSONObject inviter = st.find("users", "invite_code", r.s("inviteCode"));
            if (inviter == u) return Req.fail(704, "不能填写自己的邀请码");
            if (inviter == null) return Req.fail(705, "邀请码不存在");
            int coins = st.data.getJSONObject("invite").getIntValue("coins");
            u.put("invited_by", inviter.get("user_id"));
            st.coins(u, coins, "填写邀请码奖励");
            st.coins(inviter, coins, "邀请好友奖励");
            return new Req.Answer(200, "填写成功,获得" + coins + "乐币", null);
        });
        m.put("userController/shareSuccess", r -> {
            JSONObject u = r.user();
            String key = "shared_" + r.s("type");
            if (!u.getBooleanValue(key)) {
                u.put(key, true);
                st.coins(u, st.data.getJSONObject("invite").getIntValue("shareCoins"), "分享奖励");
            }
            return String.valueOf(u.getIntValue("amount"));
        });
        m.put("task/userTasks", r -> tasks(st, r.user()));
        m.put("task/reward", r -> {
            JSONObject u = r.user();
            for (Object o : tasks(st, u)) {
                JSONObject t = (JSONObject) o;
                if (!t.getString("id").equals(r.s("taskId"))) continue;
                if (t.getIntValue("status") != 1) return Req.fail(601, t.getIntValue("status") == 3 ? "奖励已领取" : "任务未完成");
                u.getJSONArray("rewarded").add(t.getString("id"));
                if ("vip".equals(t.getString("award_type"))) {
                    u.put("vip_expiry_time", Math.max(u.getLongValue("vip_expiry_time"), st.now()) + t.getIntValue("vip_time"));
                    u.put("vipLevel", 1);
                }
                int left = st.coins(u, t.getIntValue("award_coin"), "任务奖励:" + t.getString("task_name"));
                return new Req.Answer(200, "领取成功", obj("amount", left));
            }
            return Req.fail(404, "任务不存在");
        });
        m.put("activity/activity_list", r -> {
            r.user();
            return Req.page(st.list("activities"), r.i("page", 1), r.i("pageSize", 10));
        });
        m.put("activity/window_list", r -> {
            JSONObject u = r.user();
            int open = 0;
            for (Object t : tasks(st, u)) if (((JSONObject) t).getIntValue("status") == 1) open++;
            JSONObject w = st.data.getJSONObject("windows").clone();
            w.put("unRevTask", open);
            w.put("hasnew", open > 0 ? 1 : 0);
            return w;
        });
        m.put("vip/user_coupon", r -> coupons(st, r.user(), r.s("type"), r.i("page", 1), r.i("pageSize", 10)));
        m.put("userController/loginsign", r -> signInfo(st, r.user()));
        m.put("userController/signreward", r -> {
            JSONObject u = r.user();
            String today = String.valueOf(st.now() / 86400);
            if (today.equals(u.getString("signDay"))) return Req.fail(601, "今天已经签到过了");
            u.put("signDay", today);
            u.put("signCount", u.getIntValue("signCount") % 7 + 1);
            st.coins(u, st.data.getJSONArray("signRewards").getIntValue(u.getIntValue("signCount") - 1), "签到奖励");
            return signInfo(st, u);
        });
        m.put("userController/myAppeal", r -> {
            String uid = r.user().getString("user_id");
            JSONObject rec = st.find("records", "id", r.s("gameRecordId"));
            // From a room (no record id): the user's latest game in that room.
            if (r.s("gameRecordId").isEmpty()) for (Object o : st.list("records")) {
                JSONObject g = (JSONObject) o;
                if (uid.equals(g.getString("user_id")) && r.s("roomId").equals(g.getString("roomid"))) rec = g;
            }
            return obj("gameRecord", rec, "appeal_catalog", st.data.get("appealCatalog"));
        });
        m.put("userController/meToAppeal", r -> {
            JSONObject rec = st.need("records", "id", r.s("gameRecordId"), "游戏记录");
            JSONObject u = r.user();
            if (!rec.getString("user_id").equals(u.getString("user_id"))) return Req.fail(403, "不是您的游戏记录");
            if (rec.getIntValue("appeal_state") != 0) return Req.fail(602, "该记录已申诉过");
            if (appealsLeft(st, u) <= 0) return Req.fail(603, "本月申诉次数已用完");
            rec.put("appeal_state", 1);
            rec.put("caption", r.s("caption"));
            rec.put("selectedId", r.s("reasonId"));
            st.list("appeals").add(obj("record", rec.get("id"), "user_id", u.get("user_id"), "time", st.now(), "reason", r.s("reasonId"),
                    "problem", r.s("problemName"), "caption", r.s("caption")));
            return new Req.Answer(200, "提交成功,请耐心等待审核", null);
        });
        m.put("userController/getGameRecord", r -> {
            JSONObject u = r.user();
            String uid = u.getString("user_id");
            List<Object> mine = new ArrayList<>();
            for (Object o : st.list("records")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("user_id").equals(uid) && (r.s("roomId").isEmpty() || r.s("roomId").equals(g.getString("roomid")))) mine.add(0, g);
            }
            return obj("playList", Req.page(mine, r.i("page", 1), r.i("pageSize", 10)), "leftNum", appealsLeft(st, u));
        });
        m.put("userController/getLipstickGameRecord", r -> obj("playList", mine(st, "lipstickRecords", r)));
        m.put("eggMachine/getEggGameRecord", r -> obj("records", mine(st, "eggRecords", r)));
        m.put("client/activateuser/index", r -> {
            if (r.s("imei").isEmpty()) return Req.fail(400, "imei missing");
            st.list("activations").add(obj("imei", r.s("imei"), "version", r.s("version"), "time", st.now()));
            return new Req.Answer(1, "success", null);
        });
    }

    private static Object login(Req r, Store st) {
        JSONObject u;
        String type = r.s("third_type");
        if (!r.s("token").isEmpty()) {
            u = st.find("users", "token", r.s("token"));
            if (u == null) return Req.fail(304, "登录失效,请重新登录");
        } else if ("phone".equals(type)) {
            checkCode(st, r.s("phone"), r.s("verifycode"));
            u = st.find("users", "phone", r.s("phone"));
            if (u == null) u = st.newUser(r.s("phone"), "用户" + r.s("phone").substring(7));
        } else if ("weixin".equals(type) && !r.s("third_token").isEmpty()) {
            u = st.find("users", "unionid", r.s("third_token"));
            if (u == null) {
                u = st.newUser("", r.s("third_nick").isEmpty() ? "微信用户" : r.s("third_nick"));
                u.put("unionid", r.s("third_token"));
            }
        } else {
            return Req.fail(400, "登录参数不完整");
        }
        long before = u.getLongValue("last_login_time");
        st.login(u);
        JSONObject data = st.account(u);
        // the answer names the login before this one (0: never logged in before)
        data.put("last_login_time", before);
        u.put("isFirstLogin", false);
        return new Req.Answer(200, "登录成功", data);
    }

    /** A wrong or missing SMS code is refused with 5002; a right one is used up. */
    private static void checkCode(Store st, String phone, String code) {
        String want = st.sms.get(phone);
        if (want == null || !want.equals(code)) throw Req.fail(5002, "验证码错误");
        st.sms.remove(phone);
    }

    private static JSONObject center(Store st, JSONObject u) {
        int dolls = 0;
        for (Object o : st.list("userDolls")) if (((JSONObject) o).getString("user_id").equals(u.getString("user_id"))) dolls++;
        JSONObject c = coupons(st, u, "nouse", -1, 0);
        return obj("user_id", u.get("user_id"), "nick", u.get("nick"), "avatar", u.get("avatar"),
                "amount", u.getIntValue("amount"), "dollCatchCount", String.valueOf(dolls), "coupon_num", c.getIntValue("nouse"),
                "vip", st.vip(u) ? 1 : 0, "vipLevel", u.get("vipLevel"), "vip_expiry_time", u.getLongValue("vip_expiry_time"),
                "icon", st.data.getString("marketIcon"), "userIntegral", u.getIntValue("userIntegral"),
                "phone", u.get("phone"));
    }

    static List<JSONObject> invited(Store st, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : st.users.values()) if (u.getString("user_id").equals(f.getString("invited_by"))) l.add(f);
        return l;
    }

    private static JSONArray mine(Store st, String list, Req r) {
        String uid = r.user().getString("user_id");
        List<Object> l = new ArrayList<>();
        for (Object o : st.list(list)) if (uid.equals(((JSONObject) o).getString("user_id"))) l.add(0, o);
        return Req.page(l, r.i("page", 1), r.i("pageSize", 10));
    }

    /** Appeals the user may still file this month (data "appealsPerMonth"). */
    private static int appealsLeft(Store st, JSONObject u) {
        java.time.ZoneId z = java.time.ZoneId.systemDefault();
        java.time.YearMonth now = java.time.YearMonth.now(z);
        int n = 0;
        for (Object o : st.list("appeals")) {
            JSONObject a = (JSONObject) o;
            if (u.getString("user_id").equals(a.getString("user_id"))
                    && now.equals(java.time.YearMonth.from(java.time.Instant.ofEpochSecond(a.getLongValue("time")).atZone(z)))) n++;
        }
        return st.data.getIntValue("appealsPerMonth") - n;
    }

    /** The task list with each task's progress and status: 1 can be claimed, 2 not done yet, 3 claimed. */
    static JSONArray tasks(Store st, JSONObject u) {
        if (u.getJSONArray("rewarded") == null) u.put("rewarded", new JSONArray());
        JSONArray out = new JSONArray();
        for (Object o : st.list("tasks")) {
            JSONObject t = ((JSONObject) o).clone();
            int cur = progress(st, u, t.getString("counts"));
            t.put("current", String.valueOf(Math.min(cur, t.getIntValue("target"))));
            boolean done = cur >= t.getIntValue("target");
            t.put("status", u.getJSONArray("rewarded").contains(t.getString("id")) ? 3 : done ? 1 : 2);
            t.put("username", u.getIntValue("user_id"));
            out.add(t);
        }
        return out;
    }

    private static int progress(Store st, JSONObject u, String what) {
        String uid = u.getString("user_id");
        int n = 0;
        switch (what) {
            case "login":
                return 1;
            case "games":
                for (Object o : st.list("records")) if (uid.equals(((JSONObject) o).getString("user_id"))) n++;
                return n;
            case "catches":
                for (Object o : st.list("userDolls")) if (uid.equals(((JSONObject) o).getString("user_id"))) n++;
                return n;
            case "invites":
                return invited(st, u).size();
            case "share":
                return u.getBooleanValue("shared_WeChatFriend") || u.getBooleanValue("shared_WeChatCircle") ? 1 : 0;
            default:
                return 0;
        }
    }

    /** vip/user_coupon: the counts per state and one page of the asked state (nouse, used, expire). */
    static JSONObject coupons(Store st, JSONObject u, String type, int page, int size) {
        List<Object> nouse = new ArrayList<>(), used = new ArrayList<>(), expire = new ArrayList<>();
        for (Object o : st.list("userCoupons")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("user_id").equals(u.getString("user_id"))) continue;
            (c.getIntValue("noused_times") == 0 ? used : c.getLongValue("end") < st.now() ? expire : nouse).add(c);
        }
        List<Object> l = "used".equals(type) ? used : "expire".equals(type) ? expire : nouse;
        return obj("nouse", nouse.size(), "used", used.size(), "expire", expire.size(), "list", Req.page(l, page, size));
    }

    private static JSONObject signInfo(Store st, JSONObject u) {
        boolean signed = String.valueOf(st.now() / 86400).equals(u.getString("signDay"));
        return obj("days", u.getIntValue("signCount"), "signed", signed, "rewards", st.data.get("signRewards"));
    }
}

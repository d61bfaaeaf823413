/*
 * Stand-in for the game server's rooms and claw-machine rounds, shared by HTTP and IM: room lists and room state,
 * audiences and reservations, starting a round (costs the room's price, 506 when short, 536 while the machine is
 * held for its last player), moves, the catch decided from the machine's catch rate (or the room's guarantee), the
 * won doll landing in the user's dolls, the result pushed to the room, and the HTTP result/flow queries.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.talrera.standin.StandInServer.obj;

final class Games {
    static final int PLAY_SECONDS = 30;

    /** What a room is doing now. */
    static final class Live {
        String player, flow, keeper;
        long start, keepUntil;
        boolean catching;
        ScheduledFuture<?> timeout;
        final Set<String> audience = new LinkedHashSet<>(), reserved = new LinkedHashSet<>();
        final LinkedList<String> chat = new LinkedList<>();
        final Map<String, Integer> spent = new HashMap<>();
    }

    private final Store st;
    private final ImServer im;
    private final Map<String, Live> live = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-games");
        t.setDaemon(true);
        return t;
    });

    Games(Store st, ImServer im) {
        this.st = st;
        this.im = im;
    }

    void stop() {
        timer.shutdownNow();
    }

    Live live(String roomId) {
        return live.computeIfAbsent(roomId, k -> new Live());
    }

    JSONObject room(String roomId) {
        return st.need("rooms", "roomId", roomId, "房间");
    }

    void register(Map<String, StandInServer.Handler> m) {
        m.put("roomController/dollRoomList", r -> {
            JSONObject doll = st.need("dolls", "dollId", r.s("dollId"), "娃娃");
            List<Object> rooms = new ArrayList<>();
            for (Object o : st.list("rooms")) {
                JSONObject room = (JSONObject) o;
                if (room.getString("dollId").equals(doll.getString("dollId"))) rooms.add(listInfo(room, doll));
            }
            return obj("rooms", Req.page(rooms, r.i("start", 1), r.i("pageSize", 10)), "dollImg", doll.get("icon"),
                    "dollName", doll.get("dollName"), "price", doll.get("price"), "amount", doll.getString("stock"));
        });
        m.put("roomController/enterRoom", r -> enter(r.user(), r.s("roomId")));
        m.put("roomController/outRoom", r -> {
            JSONObject u = r.user();
            live(room(r.s("roomId")).getString("roomId")).audience.remove(u.getString("user_id"));
            return new Req.Answer(200, "ok", null);
        });
        m.put("roomController/audienceList", r -> {
            Live l = live(room(r.s("roomId")).getString("roomId"));
            JSONArray users = new JSONArray();
            for (String uid : l.audience) users.add(obj("avatar", st.img + st.users.get(uid).getString("avatar"), "user_id", uid));
            return obj("audience", l.audience.size(), "user", users);
        });
        m.put("roomController/reserve", r -> {
            String uid = r.user().getString("user_id");
            Live l = live(room(r.s("roomId")).getString("roomId"));
            boolean on = "true".equals(r.s("isReserve")) || "1".equals(r.s("isReserve"));
            if (on) l.reserved.add(uid);
            else l.reserved.remove(uid);
            return obj("isReserve", String.valueOf(l.reserved.contains(uid)), "count", String.valueOf(l.audience.size()));
        });
        m.put("roomController/rankPeople", r -> {
            String uid = r.user().getString("user_id");
            int rank = new ArrayList<>(live(room(r.s("roomId")).getString("roomId")).reserved).indexOf(uid) + 1;
            return obj("rank", String.valueOf(rank));
        });
        m.put("roomController/jumpNextRoom", r -> {
            r.user();
            JSONObject cur = room(r.s("roomId"));
            JSONArray rooms = st.list("rooms");
            for (int i = 1; i <= rooms.size(); i++) {
                JSONObject next = rooms.getJSONObject((rooms.indexOf(cur) + i) % rooms.size());
                Live l = live(next.getString("roomId"));
                if (next.getIntValue("status") != 2 && l.player == null) return obj("nextRoomId", next.getString("roomId"));
            }
            return obj("nextRoomId", cur.getString("roomId"));
        });
        m.put("roomController/callWorkerPullDoll", r -> {
            r.user();
            st.list("workerCalls").add(obj("roomId", room(r.s("roomId")).get("roomId"), "time", st.now()));
            return obj("result", "已通知工作人员");
        });
        m.put("game/giveUpKeep", r -> giveUp(r.user(), r.s("machineId")));
        m.put("game/giveUpGame", r -> {
            JSONObject rec = st.need("records", "id", r.s("recordId"), "游戏记录");
            return giveUp(r.user(), rec.getString("machine_id"));
        });
        m.put("game/start", r -> {
            JSONObject room = st.need("rooms", "machineId", r.s("machineId"), "机器");
            return obj("flow", start(r.userBy("userId"), room.getString("roomId")).get("flow"));
        });
        m.put("game/getGameResult", r -> {
            JSONObject rec = st.find("records", "id", r.s("flow"));
            if (rec == null) return Req.fail(1402, "游戏不存在");
            return rec.getIntValue("result");
        });
        m.put("game/checkGameFlow", r -> {
            JSONObject u = r.user();
            JSONObject rec = st.need("records", "id", r.s("flow"), "游戏");
            Live l = live(rec.getString("roomid"));
            boolean mine = r.s("flow").equals(l.flow) && u.getString("user_id").equals(l.player);
            long left = mine ? Math.max(0, PLAY_SECONDS - (st.now() - l.start)) : 0;
            return obj("time", left, "keep", u.getString("user_id").equals(l.keeper) && l.keepUntil > st.now());
        });
    }

    /** A room as the room list shows it (WaWaListInfo). */
    private JSONObject listInfo(JSONObject room, JSONObject doll) {
        Live l = live(room.getString("roomId"));
        return obj("roomId", room.get("roomId"), "machineId", room.get("machineId"), "dollId", doll.get("dollId"),
                "dollName", doll.get("dollName"), "dollImage", doll.get("icon"), "icon", room.get("cover"), "cover", room.get("cover"),
                "price", doll.get("price"), "sid1", room.get("sid1"), "sid2", room.get("sid2"), "game_sid", room.get("game_sid"),
                "status", room.getIntValue("status") == 2 ? 2 : l.player != null ? 1 : 0, "audience", String.valueOf(l.audience.size()),
                "orderd", String.valueOf(!l.reserved.isEmpty()), "roomFirstCatchShareAwardNumber", room.getIntValue("firstCatchAward"));
    }

    JSONObject enter(JSONObject u, String roomId) {
        JSONObject room = room(roomId), doll = st.need("dolls", "dollId", room.getString("dollId"), "娃娃");
        Live l = live(roomId);
        String uid = u.getString("user_id");
        l.audience.add(uid);
        JSONObject player = l.player == null ? null : st.users.get(l.player);
        boolean mine = uid.equals(l.player);
        long left = l.catching ? 0 : Math.max(1, PLAY_SECONDS - (st.now() - l.start));
        JSONObject r = obj("id", room.get("roomId"), "machineId", room.get("machineId"), "sid1", room.get("sid1"), "sid2", room.get("sid2"),
                "game_sid", room.get("game_sid"), "flow", mine ? l.flow : "0", "status", player != null ? "1" : "0",
                "username", player == null ? "" : l.player, "nick", player == null ? "" : player.get("nick"),
                "avatar", player == null ? "" : st.img + player.getString("avatar"), "doll_name", doll.get("dollName"),
                "doll_id", doll.get("dollId"), "icon", doll.get("icon"), "price", doll.getString("price"),
                "left_time", player == null ? 0 : left, "callLeftTime", 0, "callLimitTime", room.getIntValue("callLimitTime"),
                "is_put_doll", room.getIntValue("is_put_doll"), "total_trading_value", room.getIntValue("total_trading_value"),
                "roomFirstCatchShareAwardNumber", room.getIntValue("firstCatchAward"), "message", new ArrayList<>(l.chat));
        JSONObject self = obj("amount", String.valueOf(u.getIntValue("amount")), "played", player == null && room.getIntValue("status") != 2
                && (l.keeper == null || l.keepUntil < st.now() || uid.equals(l.keeper)), "ordered", l.reserved.contains(uid));
        return obj("room", r, "self", self, "chargeInfo", st.data.get("chargeInfo"));
    }

    private JSONObject giveUp(JSONObject u, String machineId) {
        JSONObject room = st.need("rooms", "machineId", machineId, "机器");
        Live l = live(room.getString("roomId"));
        if (u.getString("user_id").equals(l.keeper)) l.keeper = null;
        l.reserved.remove(u.getString("user_id"));
        return obj("count", String.valueOf(l.reserved.size()));
    }

    // ---- the round (called from the IM server with the store locked)

    /** Starts a round; answers the start reply data, or throws Req.Answer with the error code. */
    JSONObject start(JSONObject u, String roomId) {
        JSONObject room = room(roomId), doll = st.need("dolls", "dollId", room.getString("dollId"), "娃娃");
        Live l = live(roomId);
        String uid = u.getString("user_id");
        if (room.getIntValue("status") == 2) throw Req.fail(508, "机器维护中,请换个房间");
        if (uid.equals(l.player)) return startReply(u, room, l);
        if (l.player != null) throw Req.fail(510, "有人正在游戏,请稍候");
        boolean held = l.keeper != null && l.keepUntil > st.now();
        if (held && !uid.equals(l.keeper)) throw Req.fail(510, "机器被霸占中,请稍候");
        int price = doll.getIntValue("price");
        if (u.getIntValue("amount") < price) {
            if (held) {
                l.keepUntil = st.now() + 60;
                throw Req.fail(536, "余额不足,霸机充值可继续游戏");
            }
            throw Req.fail(506, "乐币不足,请充值");
        }
        st.coins(u, -price, "抓娃娃:" + doll.getString("dollName"));
        l.spent.merge(uid, price, Integer::sum);
        l.player = uid;
        l.flow = st.id();
        l.start = st.now();
        l.catching = false;
        l.keeper = null;
        l.audience.add(uid);
        st.list("records").add(obj("id", l.flow, "user_id", uid, "roomid", roomId, "machine_id", room.get("machineId"),
                "dollname", doll.get("dollName"), "icon", doll.get("icon"), "start_time", st.now(), "end_time", 0, "result", -1,
                "appeal_state", 0, "caption", ""));
        String flow = l.flow;
        l.timeout = timer.schedule(() -> {
            synchronized (st) {
                if (flow.equals(l.flow) && !l.catching) grab(u, roomId, flow);
            }
        }, PLAY_SECONDS + 10, TimeUnit.SECONDS);
        return startReply(u, room, l);
    }

    private JSONObject startReply(JSONObject u, JSONObject room, Live l) {
        return obj("flow", l.flow, "amount", String.valueOf(u.getIntValue("amount")), "callMachineLeftTime", 0,
                "guarantee", guarantee(room, l, u.getString("user_id"), 0));
    }

    private JSONObject guarantee(JSONObject room, Live l, String uid, int caught) {
        return obj("tradingCatch", caught, "currentTradingValue", l.spent.getOrDefault(uid, 0),
                "totalTradingValue", room.getIntValue("total_trading_value"));
    }

    /** A move is valid only for the player's running round. */
    boolean move(JSONObject u, String roomId, String flow) {
        Live l = live.get(roomId);
        return l != null && flow.equals(l.flow) && u.getString("user_id").equals(l.player) && !l.catching;
    }

    /** The claw goes down: the result is decided now and pushed to the room when the claw is back up. */
    void grab(JSONObject u, String roomId, String flow) {
        Live l = live.get(roomId);
        if (l == null || !flow.equals(l.flow) || l.catching) return;
        l.catching = true;
        if (l.timeout != null) l.timeout.cancel(false);
        JSONObject room = room(roomId);
        String uid = u.getString("user_id");
        int total = room.getIntValue("total_trading_value");
        boolean guaranteed = total > 0 && l.spent.getOrDefault(uid, 0) >= total;
        boolean won = guaranteed || st.random.nextDouble() < room.getDoubleValue("catchRate");
        long delay = st.data.getLongValue("resultDelayMs");
        timer.schedule(() -> {
            synchronized (st) {
                finish(u, room, l, flow, won, guaranteed);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void finish(JSONObject u, JSONObject room, Live l, String flow, boolean won, boolean guaranteed) {
        String uid = u.getString("user_id"), roomId = room.getString("roomId");
        JSONObject doll = st.need("dolls", "dollId", room.getString("dollId"), "娃娃");
        JSONObject rec = st.find("records", "id", flow);
        rec.put("result", guaranteed ? 2 : won ? 1 : 0);
        rec.put("end_time", st.now());
        JSONObject g = guarantee(room, l, uid, guaranteed ? 1 : 0);
        if (won) {
            l.spent.remove(uid);
            DollApi.addDoll(st, u, doll, roomId, 0);
        }
        l.player = null;
        l.flow = null;
        l.catching = false;
        l.keeper = uid;
        l.keepUntil = st.now() + 10;
        Set<String> to = new LinkedHashSet<>(l.audience);
        to.add(uid);
        String result = ImServer.gameResult(flow, roomId, u, doll, won, g, st.img);
        for (String who : to) im.send(who, result);
        im.toRoom(roomId, null, ImServer.gameStatus(roomId));
        if (won) {
            im.system(uid, "newDoll", "恭喜抓中" + doll.getString("dollName"), "娃娃已放入您的娃娃盒,记得申请发货哦", "app://mydolls",
                    doll.getString("icon"));
        }
    }

    void chat(String roomId, String xml) {
        Live l = live(roomId);
        l.chat.addFirst(xml);
        while (l.chat.size() > 20) l.chat.removeLast();
    }

    Set<String> audience(String roomId) {
        Live l = live.get(roomId);
        return l == null ? new LinkedHashSet<>() : l.audience;
    }
}

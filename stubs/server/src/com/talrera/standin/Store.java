/*
 * Stand-in for the game server's database: in-memory state seeded from stubs/server/data.json (users, doll types,
 * dolls, rooms, products, VIP plans, coupons, banners, gashapon and lipstick machines, regions...), plus what the
 * calls add (sessions, SMS codes, caught dolls, addresses, orders, payments, game records, uploads).
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    final String img;
    final JSONObject data;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> replaced = new HashSet<>();
    /** phone -> the SMS code last sent to it (tests read it as the user reads the message). */
    public final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() / 1000 % 100000 * 100);
    final Random random = new Random();
    ImServer im;

    Store(String imgBase) {
        img = imgBase;
        data = JSON.parseObject(read(), Feature.OrderedField);
        expand(data);
        for (Object o : list("users")) users.put(((JSONObject) o).getString("user_id"), (JSONObject) o);
        for (Object o : list("userDolls")) if (((JSONObject) o).getLongValue("catchTime") == 0) ((JSONObject) o).put("catchTime", now() - 3600);
    }

    private static String read() {
        String p = System.getProperty("standin.data");
        Path[] tries = {p == null ? null : Paths.get(p), Paths.get("stubs/server/data.json"), Paths.get("../stubs/server/data.json")};
        for (Path t : tries) {
            try {
                if (t != null && Files.exists(t)) return new String(Files.readAllBytes(t), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found (set -Dstandin.data)");
    }

    /** "@name.png" in the data file (also inside comma lists) is an image this server serves: it becomes a full URL. */
    private void expand(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (String k : j.keySet()) j.put(k, expanded(j.get(k)));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, expanded(a.get(i)));
        }
    }

    private Object expanded(Object v) {
        if (v instanceof String) return ((String) v).replaceAll("(^|,)@", "$1" + img);
        expand(v);
        return v;
    }

    /** A list of the data file, or one the calls fill (created empty on first use). */
    JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        if (a == null) data.put(key, a = new JSONArray());
        return a;
    }

    /**
     * Tests: the rows of a list as plain maps (tests run in Robolectric's class loader, so no fastjson type may cross);
     * lock the store while changing them.
     */
    @SuppressWarnings("unchecked")
    public java.util.List<Map<String, Object>> rows(String key) {
        return (java.util.List<Map<String, Object>>) (java.util.List<?>) list(key);
    }

    /** Tests: adds a row (plain values) to a list, as the calls that fill it would (e.g. a past game record). */
    public synchronized void add(String key, Map<String, Object> row) {
        list(key).add(new JSONObject(new LinkedHashMap<>(row)));
    }

    /** Tests: an object of the data (welcomeAd, windows, version...) as a plain map; lock the store while changing it. */
    public Map<String, Object> obj(String key) {
        return data.getJSONObject(key);
    }

    JSONObject find(String list, String field, String value) {
        for (Object o : list(list)) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    JSONObject need(String list, String field, String value, String what) {
        JSONObject o = find(list, field, value);
        if (o == null) throw Req.fail(404, what + "不存在");
        return o;
    }

    String id() {
        return String.valueOf(seq.incrementAndGet());
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long sec) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(sec * 1000));
    }

    // ---- sessions

    JSONObject bySession(String sid) {
        String uid = sessions.get(sid);
        if (uid == null) {
            throw replaced.contains(sid) ? Req.fail(304, "账号已在其他设备登录") : Req.fail(302, "sessionId is invalid");
        }
        return users.get(uid);
    }

    /** The user of a live session, or null (the IM stream open). */
    JSONObject sessionUser(String sid) {
        String uid = sessions.get(sid);
        return uid == null ? null : users.get(uid);
    }

    /** Forgets the user's sessions, as when they expire: calls answer 302 and the IM stream open is refused. */
    void expire(String uid) {
        sessions.values().removeIf(uid::equals);
    }

    /** A new session for the user; the older ones answer 304 from now on. */
    String login(JSONObject u) {
        sessions.entrySet().removeIf(e -> {
            if (!e.getValue().equals(u.getString("user_id"))) return false;
            replaced.add(e.getKey());
            return true;
        });
        String sid = "S" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, u.getString("user_id"));
        u.put("last_login_time", now());
        u.put("sid", sid);
        return sid;
    }

    JSONObject newUser(String phone, String nick) {
        String uid = String.valueOf(10000 + users.size() + 1);
        JSONObject u = StandInServer.obj("user_id", uid, "nick", nick, "avatar", "avatar/" + uid + ".png", "phone", phone,
                "token", "T" + uid + Long.toHexString(random.nextLong() & 0xffffffL), "amount", data.getIntValue("newUserCoins"),
                "vipLevel", 0, "vip_expiry_time", 0, "register_time", now(), "invite_code", String.valueOf(1000000 + random.nextInt(8999999)),
                "userIntegral", 0, "gold", "0", "isFirstLogin", true);
        list("users").add(u);
        users.put(uid, u);
        return u;
    }

    /** The account data the app keeps (bean.Data): amount as a String, times in seconds. */
    JSONObject account(JSONObject u) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"sid", "user_id", "token", "nick", "avatar", "phone", "vipLevel", "vip_expiry_time",
                "register_time", "last_login_time", "isFirstLogin"}) {
            d.put(k, u.get(k));
        }
        d.put("amount", String.valueOf(u.getIntValue("amount")));
        d.put("realVip", vip(u) ? 1 : 0);
        d.put("now_time", now());
        d.put("st_word_version", data.getString("sensitiveVersion"));
        d.put("region_version", data.getJSONObject("region").getString("version"));
        return d;
    }

    boolean vip(JSONObject u) {
        return u.getLongValue("vip_expiry_time") > now();
    }

    /** Adds (or with a negative value takes) coins and books it in the user's bills; 506 when the balance would drop below zero. */
    int coins(JSONObject u, int delta, String title) {
        int left = u.getIntValue("amount") + delta;
        if (left < 0) throw Req.fail(506, "乐币不足,请充值");
        u.put("amount", left);
        if (delta != 0) list("bills").add(StandInServer.obj("user_id", u.get("user_id"), "title", title, "amount", delta, "time", now()));
        return left;
    }

    // ---- images

    /** A small PNG (GIF for a ".gif" name) for any name under /img/: an upload if there is one, else a solid shape coloured by the name. */
    byte[] image(String name) {
        synchronized (images) {
            return images.computeIfAbsent(name, Store::png);
        }
    }

    String upload(String key, String ext, byte[] body) {
        String k = key == null || key.isEmpty() ? "upload/" + id() + (ext.isEmpty() ? "" : "." + ext) : key;
        synchronized (images) {
            images.put(k, body);
        }
        return k;
    }

    private static byte[] png(String name) {
        int h = name.hashCode();
        BufferedImage b = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.95f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.6f, 0.8f));
        if ((h & 0x100) == 0) g.fillOval(18, 18, 60, 60);
        else g.fillRoundRect(20, 20, 56, 56, 16, 16);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(b, name.endsWith(".gif") ? "gif" : "png", o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return o.toByteArray();
    }
}

/*
 * Stand-in for the game server's request layer: parameters of one HTTP call, the session check, paging, and the
 * {"code","msg","data"} envelope every answer of the real server has.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.Map;

final class Req {
    final Store store;
    final String path;
    final Map<String, String> q;

    Req(Store store, String path, Map<String, String> q) {
        this.store = store;
        this.path = path;
        this.q = q;
    }

    String s(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(s(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user of the "sessionId" parameter: 302 for an unknown session, 304 for one a newer login replaced. */
    JSONObject user() {
        return store.bySession(s("sessionId"));
    }

    /** The user named by an id parameter (calls that send user_id instead of a session). */
    JSONObject userBy(String k) {
        JSONObject u = store.users.get(s(k));
        if (u == null) throw new Answer(404, "用户不存在", null);
        return u;
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }

    /** One page of a list: page numbers start at 1 (0 is read as 1); a negative page means the whole list. */
    static JSONArray page(List<?> all, int page, int size) {
        JSONArray out = new JSONArray();
        if (page < 0 || size <= 0) {
            out.addAll(all);
            return out;
        }
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    static JSONObject envelope(int code, String msg, Object data, Object... extra) {
        JSONObject o = StandInServer.obj("code", code, "msg", msg, "data", data);
        for (int i = 0; i + 1 < extra.length; i += 2) o.put((String) extra[i], extra[i + 1]);
        return o;
    }

    /** A whole answer; thrown or returned by a handler to answer with a code other than 200. */
    static final class Answer extends RuntimeException {
        final int code;
        final String msg;
        final Object data;

        Answer(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        String json() {
            return JSON.toJSONString(envelope(code, msg, data), SerializerFeature.DisableCircularReferenceDetect);
        }
    }
}

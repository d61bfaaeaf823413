/*
 * Stand-in for WeChat's sign-in API (a sign-in service, not rebuilt): oauth2/access_token turns the one code of
 * data.json's "weChatSignIn" into an access token for its one user, userinfo answers that user's profile for the token.
 * An unknown code or token is refused with an errcode, as WeChat's API answers.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static com.talrera.standin.StandInServer.obj;

final class WeChatSignIn {
    /** access token -> the openid it was issued for. */
    private final Map<String, String> tokens = new HashMap<>();

    JSONObject answer(Store st, String path, Map<String, String> q) {
        JSONObject user = st.data.getJSONObject("weChatSignIn");
        if (path.equals("oauth2/access_token")) {
            if (!user.getString("code").equals(q.get("code"))) return obj("errcode", 40029, "errmsg", "invalid code");
            String token = "wxat" + Long.toHexString(st.random.nextLong());
            tokens.put(token, user.getString("openid"));
            return obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + Long.toHexString(st.random.nextLong()),
                    "openid", user.get("openid"), "scope", "snsapi_userinfo", "unionid", user.get("unionid"));
        }
        if (path.equals("userinfo")) {
            String openid = tokens.get(q.get("access_token"));
            if (openid == null || !openid.equals(q.get("openid"))) return obj("errcode", 40001, "errmsg", "invalid credential");
            JSONObject info = obj("privilege", new JSONArray());
            for (String k : new String[]{"openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"}) {
                info.put(k, user.get(k));
            }
            return info;
        }
        return obj("errcode", 40066, "errmsg", "invalid url");
    }
}

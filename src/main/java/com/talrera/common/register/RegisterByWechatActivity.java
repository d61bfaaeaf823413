// Stand-in for the app's third-party sign-in module (not in the first commit): WeChat sign-in.
package com.talrera.common.register;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.module.app.AppConfig;
import com.talrera.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat sign-in: sends the SDK's auth request. WeChat answers to wxapi.WXEntryActivity, which
 * hands the answer to onAuthResp: its code is exchanged with WeChat's sign-in API
 * (AppConfig.WECHAT_API) for an access token and then the user's profile. The result is posted as
 * a ThirdPartyRespond: 1 with the user, 2 when cancelled (also when the user comes back without an
 * answer), 3 when WeChat is missing, refuses or the exchange fails.
 */
public class RegisterByWechatActivity extends Activity {
    private static volatile boolean answered;
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appid = ShareManager.getInstance().getConfig("wechat").getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid, true);
        if (!api.isWXAppInstalled()) {
            finishWith(3, "未安装微信");
            return;
        }
        api.registerApp(appid);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        answered = false;
        sent = api.sendReq(req);
        if (!sent) {
            finishWith(3, "微信登录失败");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sent && !answered) {
            finishWith(2, "微信登录取消");
        } else {
            finish();
        }
    }

    private void finishWith(int code, String msg) {
        sent = false;
        post(code, msg, null);
        finish();
    }

    private static void post(int code, String msg, ThirdPartyRespond.User user) {
        EventBus.getDefault().post(new ThirdPartyRespond(ShareManager.SharePlatform.wechat, code, msg, user));
    }

    /** WeChat's answer to the auth request (from wxapi.WXEntryActivity). */
    public static void onAuthResp(SendAuth.Resp resp) {
        answered = true;
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            post(2, "微信登录取消", null);
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            post(3, "微信登录失败", null);
        } else {
            new Thread(() -> {
                ThirdPartyRespond.User user = null;
                try {
                    user = profile(resp.code);
                } catch (IOException | RuntimeException e) {
                    LogUtil.e("微信登录: " + e);
                }
                post(user == null ? 3 : 1, user == null ? "微信登录失败" : "微信登录成功", user);
            }, "wechat-sign-in").start();
        }
    }

    /** code -> access token, openid, unionid -> the user's info; null when WeChat refuses either. */
    private static ThirdPartyRespond.User profile(String code) throws IOException {
        ShareCofig wx = ShareManager.getInstance().getConfig("wechat");
        HttpUrl base = HttpUrl.get(AppConfig.WECHAT_API);
        JSONObject token = get(base.newBuilder("oauth2/access_token").addQueryParameter("appid", wx.getAppid())
                .addQueryParameter("secret", wx.getSecret()).addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code").build());
        if (token.containsKey("errcode")) return null;
        JSONObject info = get(base.newBuilder("userinfo").addQueryParameter("access_token", token.getString("access_token"))
                .addQueryParameter("openid", token.getString("openid")).build());
        if (info.containsKey("errcode")) return null;
        return new ThirdPartyRespond.User(info.getString("openid"), info.getString("unionid"),
                token.getString("access_token"), info.getString("nickname"), info.getIntValue("sex"),
                info.getString("headimgurl"), info.getString("country"), info.getString("province"), info.getString("city"));
    }

    private static JSONObject get(HttpUrl url) throws IOException {
        try (Response r = TalreraHttp.client().newCall(new Request.Builder().url(url).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }
}

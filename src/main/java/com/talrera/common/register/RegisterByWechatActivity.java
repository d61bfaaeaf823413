// Stand-in for the app's third-party sign-in module (not in the first commit): WeChat sign-in.
package com.talrera.common.register;

import android.app.Activity;
import android.os.Bundle;

import com.talrera.common.share.core.ShareManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat sign-in: sends the SDK's auth request. Exchanging the answer for a user profile is not
 * part of this build (it needs WeChat's servers), so the result is reported as a ThirdPartyRespond:
 * 3 when WeChat is missing or the request cannot be sent, 2 (cancelled) when the user comes back.
 */
public class RegisterByWechatActivity extends Activity {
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
        sent = api.sendReq(req);
        if (!sent) {
            finishWith(3, "微信登录失败");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sent) {
            finishWith(2, "微信登录取消");
        }
    }

    private void finishWith(int code, String msg) {
        sent = false;
        EventBus.getDefault().post(new ThirdPartyRespond(ShareManager.SharePlatform.wechat, code, msg, null));
        finish();
    }
}

/*
 * Receives WeChat's callback intent, lets the SDK parse it, and routes the parsed response by its
 * type before closing. Both onCreate and onNewIntent pass the current intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this same activity. onResp forwards
 * sign-in results or posts share results, then finishes.
 */
package com.ruicong.fkwwc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this activity (by its fixed name &lt;package&gt;.wxapi.WXEntryActivity) with its
 * answer to a sign-in or a share. Sign-in: handed to RegisterByWechatActivity. Share: posted as a
 * ShareRespond, 1 shared, 2 cancelled, 3 failed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK handle is built with the app id of the share config named "wechat", so callbacks
        // are matched against that id.
        api = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getConfig("wechat").getAppid());
        // When the SDK cannot handle the launch intent, the activity closes at once, since no
        // layout is ever set.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the one being handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that WeChat sends to the app are not acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            RegisterByWechatActivity.onAuthResp((SendAuth.Resp) resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // ERR_OK gives 1 and ERR_USER_CANCEL gives 2. Any other code, such as a denied or
            // failed send, gives 3.
            int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 3;
            EventBus.getDefault().post(new ShareRespond(ShareManager.SharePlatform.wechat, code, resp.errStr));
        }
        // Finishes for every response type, including one that is neither a sign-in nor a share
        // result.
        finish();
    }
}

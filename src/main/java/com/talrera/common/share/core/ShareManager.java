// Stand-in for the app's share module (not in the first commit): its entry point, over the WeChat SDK and the
// messenger's share screen.
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.common.Constants;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Entry point of sharing. WeChat goes through the WeChat SDK (WechatShare). QQ and QZone open the
 * messenger's share screen for a result (its SDK is not served); BaseActivity.onActivityResult
 * hands the answer to Tencent, which posts it. Weibo has no SDK in this build. Otherwise the
 * outcome is posted here as a ShareRespond: 3 when the platform's app is missing or the request
 * cannot be sent, 2 (cancelled) for Weibo.
 */
public class ShareManager {
    public enum SharePlatform {wechat, qq, qzone, sinaweibo}

    /** Placeholder app id and secret: the WeChat registration of the original app is not part of this build. */
    private static final String WECHAT_APP_ID = "wx0000000000000000";
    private static final String WECHAT_APP_SECRET = "00000000000000000000000000000000";

    private static ShareManager instance;
    private final Map<String, ShareCofig> configs = new HashMap<>();

    private ShareManager() {
        configs.put("wechat", new ShareCofig(WECHAT_APP_ID, WECHAT_APP_SECRET));
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareCofig getConfig(String platform) {
        return configs.get(platform);
    }

    public void share(SharePlatform platform, Activity activity, ShareParams params) {
        ShareRespond respond;
        switch (platform) {
            case wechat:
                if (WechatShare.share(activity, getConfig("wechat").getAppid(), params)) {
                    return;
                }
                respond = new ShareRespond(platform, 3, "未安装微信");
                break;
            case sinaweibo:
                respond = ShareHelper.isInstalled(activity, ShareHelper.WEIBO_PACKAGE)
                        ? new ShareRespond(platform, 2, "分享取消") : new ShareRespond(platform, 3, "未安装微博");
                break;
            default:
                if (ShareHelper.isInstalled(activity, ShareHelper.QQ_PACKAGE)) {
                    Intent qq = new Intent(Intent.ACTION_SEND).setPackage(ShareHelper.QQ_PACKAGE).setType("text/plain")
                            .putExtra("title", params.getTitle()).putExtra("summary", params.getText())
                            .putExtra("targetUrl", params.getSiteUrl()).putExtra("imageUrl", params.getImageUrl());
                    activity.startActivityForResult(qq, platform == SharePlatform.qzone
                            ? Constants.REQUEST_QZONE_SHARE : Constants.REQUEST_QQ_SHARE);
                    return;
                }
                respond = new ShareRespond(platform, 3, "未安装QQ");
                break;
        }
        EventBus.getDefault().post(respond);
    }
}

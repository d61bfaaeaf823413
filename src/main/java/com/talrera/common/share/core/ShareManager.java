package com.talrera.common.share.core;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Entry point of sharing. WeChat goes through the WeChat SDK (WechatShare); QQ, QZone and Weibo
 * have no SDK in this build. The outcome is posted as a ShareRespond: 3 when the platform's app is
 * missing or the request cannot be sent, 2 (cancelled) for a platform without SDK.
 */
public class ShareManager {
    public enum SharePlatform {wechat, qq, qzone, sinaweibo}

    /** Placeholder app id: the WeChat registration of the original app is not part of this build. */
    private static final String WECHAT_APP_ID = "wx0000000000000000";

    private static ShareManager instance;
    private final Map<String, ShareCofig> configs = new HashMap<>();

    private ShareManager() {
        configs.put("wechat", new ShareCofig(WECHAT_APP_ID));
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
                respond = ShareHelper.isInstalled(activity, ShareHelper.QQ_PACKAGE)
                        ? new ShareRespond(platform, 2, "分享取消") : new ShareRespond(platform, 3, "未安装QQ");
                break;
        }
        EventBus.getDefault().post(respond);
    }
}

// Stand-in for the app's share module (not in the first commit): the app id registered for one share platform.
package com.talrera.common.share.core;

/**
 * App registration of one share platform (WeChat: the app id used for share, sign-in and pay).
 */
public class ShareCofig {
    private final String appid;

    public ShareCofig(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}

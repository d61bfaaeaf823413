// Stand-in for the app's share module (not in the first commit): the app id registered for one share platform.
package com.talrera.common.share.core;

/**
 * App registration of one share platform (WeChat: the app id used for share, sign-in and pay, and
 * the secret that sign-in exchanges a code with).
 */
public class ShareCofig {
    private final String appid;
    private final String secret;

    public ShareCofig(String appid, String secret) {
        this.appid = appid;
        this.secret = secret;
    }

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }
}

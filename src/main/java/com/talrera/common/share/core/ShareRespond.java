// Stand-in for the app's share module (not in the first commit): the result event of a share.
package com.talrera.common.share.core;

/**
 * Result of a share, posted on EventBus. code: 1 success, 2 cancelled, 3 failed (also: the
 * platform's app is not installed), 4/5 SDK errors.
 */
public class ShareRespond {
    public ShareManager.SharePlatform sharePlatform;
    public int code;
    public String msg;

    public ShareRespond() {
    }

    public ShareRespond(ShareManager.SharePlatform sharePlatform, int code, String msg) {
        this.sharePlatform = sharePlatform;
        this.code = code;
        this.msg = msg;
    }
}

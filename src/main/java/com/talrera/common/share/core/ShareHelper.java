// Stand-in for the app's share module (not in the first commit): checks that a platform's app is installed.
package com.talrera.common.share.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrera.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Whether the app a share (or WeChat sign-in / pay) needs is on the device; with toast, tells the
 * user to install it when it is not.
 */
public class ShareHelper {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWechatInstalled(Context context, boolean toast) {
        String appid = ShareManager.getInstance().getConfig("wechat").getAppid();
        boolean installed = WXAPIFactory.createWXAPI(context, appid, true).isWXAppInstalled();
        return check(context, installed, toast, "请先安装微信");
    }

    public static boolean isQQInstalled(Context context, boolean toast) {
        return check(context, isInstalled(context, QQ_PACKAGE), toast, "请先安装QQ");
    }

    public static boolean isSinaWeiboInstalled(Context context, boolean toast) {
        return check(context, isInstalled(context, WEIBO_PACKAGE), toast, "请先安装微博");
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean check(Context context, boolean installed, boolean toast, String hint) {
        if (!installed && toast) {
            ToastUtil.showToast(context, hint);
        }
        return installed;
    }
}

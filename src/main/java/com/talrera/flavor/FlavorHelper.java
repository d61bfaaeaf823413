// Stand-in for the store-flavor payment hooks (Alipay SDK, app-store billing): every payment answers unpaid.
package com.talrera.flavor;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.talrera.module.base.BaseActivity;
import com.talrera.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Store-flavor payment hooks. This build has no store flavor and no Alipay SDK (billing is not
 * rebuilt): the Alipay step answers as the SDK does when the payment is not completed, and the
 * store payment says it is unavailable.
 */
public class FlavorHelper {
    /** Alipay result status for "not completed / cancelled by the user". */
    static final String ALI_CANCELLED = "6001";

    public static void connectFlavor(Activity activity) {
        // no store SDK to connect in this flavor
    }

    /**
     * Hands the signed order to Alipay; the result map (resultStatus, result, memo) comes back as
     * message {@code what} on {@code handler}. Called off the main thread.
     */
    public static void payByAli(Activity activity, String orderInfo, Handler handler, int what) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", ALI_CANCELLED);
        result.put("result", "");
        result.put("memo", "支付未完成");
        Message msg = Message.obtain(handler, what, result);
        handler.sendMessage(msg);
    }

    public static void payCoin(BaseActivity activity, String goodsId, String appName, String type, String couponId) {
        storeUnavailable(activity);
    }

    public static void payVip(BaseActivity activity, String goodsId, String appName) {
        storeUnavailable(activity);
    }

    private static void storeUnavailable(BaseActivity activity) {
        activity.dismissLoadingProgress();
        ToastUtil.showToast(activity, "当前版本不支持该支付方式");
    }
}

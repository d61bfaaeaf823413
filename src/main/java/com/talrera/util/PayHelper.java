// Stand-in for the app's web-page payment helper (not in the first commit): WeChat and Alipay payment of web orders.
package com.talrera.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talrera.bean.EventTypes;
import com.talrera.common.share.core.ShareManager;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.PayResult;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment of orders created by the web pages (WebViewActivity): WeChat through the WeChat SDK
 * (its result comes back to WXPayEntryActivity as WeiXinPaySuccess or MsgEvent 2001), Alipay
 * through FlavorHelper.payByAli (ALPaySuccess on "9000", else MsgEvent 2001). queryOrder then
 * asks the server for the paid order and posts its data.
 */
public class PayHelper {
    /**
     * Tag of the Alipay result message: alPlay hands it to payByAli, and handleMessage ignores
     * messages with any other tag.
     */
    private static final int SDK_PAY_FLAG = 22;
    /**
     * Order number of the latest payment started by wxPay or alPlay; both write it and a later
     * payment overwrites it; while it is empty, queryOrder does nothing.
     */
    private static String mOrderId = "";

    /**
     * Runs on the main looper, so the Alipay result sent from the payment thread, and the delayed
     * order query, run on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) return;
            // msg.obj is taken as the result map from payByAli; the cast is unchecked.
            PayResult result = new PayResult((Map<String, String>) msg.obj);
            // Only a resultStatus of "9000" counts as paid; any other or missing status posts
            // MsgEvent 2001 and the cancel toast.
            if (TextUtils.equals(result.getResultStatus(), "9000")) {
                ToastUtil.showToast(App.mContext, "支付成功");
                EventBus.getDefault().post(new EventTypes.ALPaySuccess());
            } else {
                EventBus.getDefault().post(MsgEvent.obtain(2001));
                ToastUtil.showToast(App.mContext, "支付取消");
            }
        }
    };

    public static void wxPay(Response<WeiXinPayInfoBean> response) {
        // A missing response or body only shows the failure toast and posts no MsgEvent 2001,
        // unlike the server refusal below.
        if (response == null || response.body() == null) {
            ToastUtil.showToast(App.mContext, "请求失败");
            return;
        }
        // A code other than 200, or missing data, posts MsgEvent 2001 and shows the server's
        // message.
        if (response.body().getCode() != 200 || response.body().getData() == null) {
            EventBus.getDefault().post(MsgEvent.obtain(2001));
            ToastUtil.showToast(App.mContext, response.body().getMsg());
            return;
        }
        WeiXinPayInfoBean.Data data = response.body().getData();
        // The WeChat app id from the share config is used both to create the API and in the
        // request.
        String appid = ShareManager.getInstance().getConfig("wechat").getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(App.mContext, appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // Stored before sendReq so that queryOrder can find this order once the WeChat result
        // arrives.
        mOrderId = data.getOrderNum();
        api.sendReq(req);
    }

    public static void alPlay(Activity activity, Response<AliPayBean> response) {
        if (response == null || response.body() == null) {
            ToastUtil.showToast(activity, "请求失败");
            return;
        }
        // Unlike wxPay, the answer code is not checked; only missing data stops the payment here.
        AliPayBean.Data data = response.body().getData();
        if (data == null) {
            ToastUtil.showToast(activity, response.body().getMsg());
            return;
        }
        mOrderId = data.getOut_trade_no();
        // Single quotes in the order sign become double quotes before the sign goes to payByAli.
        String sign = data.getOrdersign().replace("'", "\"");
        // The payment runs on a new thread, and its result returns through mHandler tagged
        // SDK_PAY_FLAG.
        new Thread(() -> FlavorHelper.payByAli(activity, sign, mHandler, SDK_PAY_FLAG)).start();
    }

    /**
     * Asks for the last order paid here (one second later, like WebPayAgent) and posts its data;
     * a coin order refreshes the balance, a vip order the vip level and expiry.
     */
    public static void queryOrder(String productType) {
        if (TextUtils.isEmpty(mOrderId)) return;
        // Copied so the delayed query keeps this order even if another payment replaces mOrderId
        // meanwhile; mOrderId is not cleared, so a later call queries the same order again.
        String orderId = mOrderId;
        // Posted on mHandler to start after 1000 ms; the request itself is then enqueued through
        // Retrofit.
        mHandler.postDelayed(() -> App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                .queryProductOrder(App.myAccount.data.sid, orderId, productType)
                .enqueue(new Callback<QueryProductOrderBean>() {
                    @Override
                    public void onResponse(Call<QueryProductOrderBean> call, Response<QueryProductOrderBean> response) {
                        // An unsuccessful answer is dropped without a toast; only onFailure tells
                        // the user.
                        if (response.body() == null || response.body().getCode() != 200) return;
                        QueryProductOrderBean.DataBean data = response.body().getData();
                        // For vip, the cached account's vip level and expiry are updated and the
                        // data is tagged with its type; for coin, only the balance changes; any
                        // other type just posts the data.
                        if ("vip".equals(productType)) {
                            App.myAccount.data.vipLevel = data.vipLevel;
                            App.myAccount.data.vip_expiry_time = data.getExpiryTime();
                            data.type = productType;
                        } else if ("coin".equals(productType)) {
                            App.myAccount.data.amount = data.amount;
                        }
                        EventBus.getDefault().post(data);
                    }

                    @Override
                    public void onFailure(Call<QueryProductOrderBean> call, Throwable t) {
                        ToastUtil.showToast(App.mContext, "请求失败");
                    }
                }), 1000);
    }
}

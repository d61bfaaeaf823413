/*
 * Runs in-app purchases started from a web page URL or from native code. A goods id and type come
 * from the URL or from arguments, the user picks WeChat or Alipay in a dialog, the server creates
 * an order, and the returned data goes to the WeChat SDK, to a broadcast, or to FlavorHelper's
 * Alipay call. The order id, goods type, coupon, machine id and hold-machine flag are fields:
 * request callbacks write them and queryOrder reads them later. Completion comes back as EventBus
 * events to the onEventMainThread methods or as an SDK_PAY_FLAG message to mHandler. Either path
 * can call queryOrder, which waits one second, re-reads the order and posts the refreshed account
 * or machine state.
 */
package com.talrera.module.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareManager;
import com.talrera.constant.MyConstants;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.account.PayEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.ToastDialogFragment;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.PayResult;
import com.talrera.module.coin.buycoin.QueryOrderBean;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.view.dialog.EasyDialog;
import com.ruicong.fkwwc.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处理h5的支付
 */

public class WebPayAgent {

    /**
     * A new instance is created on every weiXinPay call, so this holds only the most recent one.
     */
    private IWXAPI mWxApi;

    /**
     * The message what value that mHandler's switch treats as an Alipay result; any other value is
     * ignored there.
     */
    private final static int SDK_PAY_FLAG = 22;

    /**
     * Goods type values. In queryOrder, VIP updates the VIP level and expiry, COIN updates the
     * coin amount, and any other type updates neither.
     */
    public final static String VIP = "vip";
    public final static String COIN = "coin";
    /**
     * Pay type codes for payHoldMachine, which also uses them as indexes into payTypes: 0 gives
     * "weixin" and 1 gives "alipay". payHoldMachine has a branch only for Weixin and AliPay.
     */
    public static final short Weixin = 0;
    public static final short  AliPay= 1;
    public static final short Huawei = 2;

    /**
     * The order of entries must match the Weixin, AliPay and Huawei codes, because payHoldMachine
     * indexes this array with the code.
     */
    private final String[] payTypes = new String[]{"weixin", "alipay", "huawei"};

    private BaseActivity activity;

    /**
     * Stays "1" if payWeb is given a URL without goods_id and no earlier call has set it.
     */
    private String goodsId = "1";//商品id
    private String goodsType = COIN;
    /**
     * Order id of the most recently created order. queryOrder reads it, and when it is empty
     * queryOrder only posts AllPaySuccess.
     */
    private String mOrderId = "";

    /**
     * Read only by the two hold-machine order requests in payHoldMachine.
     */
    private String machineId;
    /**
     * Sent with the WeChat and Alipay goods requests and the Huawei coin payment; payHoldMachine
     * uses its own couponId argument instead.
     */
    private String couponId="0";
    /**
     * Chooses which branch queryOrder takes: the hold-machine order query or the product order
     * query.
     */
    private boolean isHoldMachine;//是否是霸机

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public WebPayAgent(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setHoldMachine(boolean holdMachine) {
        isHoldMachine = holdMachine;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Parses goods_id and product_type from the URL into fields, then shows the pay-method dialog,
     * which reads those fields when the user taps.
     */
    public void payWeb(String url){
        // The lazy group stops at the first & or at the end. For "x?goods_id=12&product_type=vip"
        // this gives goodsId "12" and goodsType "vip". If a parameter is absent, the field keeps
        // its previous value.
        String regex = "goods_id=(.*?)(&|$)";
        Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            this.goodsId = matcher.group(1);
        }

        String regex2 = "product_type=(.*?)(&|$)";
        Pattern p2 = Pattern.compile(regex2);
        final Matcher matcher2 = p2.matcher(url);
        if (matcher2.find()) {
            this.goodsType = matcher2.group(1);
        }

        // Index 0 starts WeChat and index 1 starts Alipay; any other index does nothing.
        DialogUtils.showChoicePay(activity, true, new DialogUtils.IDialogSelect() {
            @Override
            public void onSelected(EasyDialog dialog, int which) {
                // Taps that APPUtils flags as too fast are dropped, so one tap cannot start two
                // orders.
                if (APPUtils.isFastClick()) return;
                switch (which) {
                    case 0:
                        // If WeChat is not installed, nothing is requested and the dialog stays
                        // open so another method can be chosen.
                        if (ShareHelper.isWechatInstalled(activity, true)) {
                            // This is the goodsId field, read at tap time rather than at parse
                            // time.
                            requestWXpayInfo(goodsId);
                            dialog.dismissDialog();//关闭支付弹框
                            if (AppConfig.ENABLE_DATA_DOT) {
                                MobclickAgent.onEvent(activity, "coin_wechat");
                            }
                        }

                        break;
                    case 1:
                        requestAliPay(goodsId);
                        dialog.dismissDialog();//关闭支付弹框
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(activity, "coin_alipay");
                        }

                        break;
                }
            }
        });
    }

    /**
     * 选择支付方式弹框
     *  @param goodsId 商品id
     */
    public void pay(String goodsId, String goodsType) {
        // If either argument is empty, the method returns before touching the fields or showing
        // the dialog.
        if (TextUtils.isEmpty(goodsId) ||TextUtils.isEmpty(goodsType) ) {
            return;
        }

        this.goodsType = goodsType;
        this.goodsId = goodsId;
        DialogUtils.showChoicePay(activity, true, new DialogUtils.IDialogSelect() {
            @Override
            public void onSelected(EasyDialog dialog, int which) {
                if (APPUtils.isFastClick()) return;
                switch (which) {
                    case 0:
                        if (ShareHelper.isWechatInstalled(activity, true)) {
                            // Reads the field assigned above, which a later call to pay or payWeb
                            // may have changed before the tap.
                            requestWXpayInfo(WebPayAgent.this.goodsId);
                            dialog.dismissDialog();//关闭支付弹框
                            if (AppConfig.ENABLE_DATA_DOT) {
                                MobclickAgent.onEvent(activity, "coin_wechat");
                            }
                        }

                        break;
                    case 1:
                        requestAliPay(WebPayAgent.this.goodsId);
                        dialog.dismissDialog();//关闭支付弹框
                        if (AppConfig.ENABLE_DATA_DOT) {
                            MobclickAgent.onEvent(activity, "coin_alipay");
                        }

                        break;
                }
            }
        });
    }

    /**
     * Hands the purchase to FlavorHelper according to the current goodsType field. If the type is
     * neither COIN nor VIP, neither branch runs.
     */
    public void reqHuaweiPay(String goodsId) {
        activity.showLoadingProgress();
        // The app name comes from R.string.hh, or from AppConfig.appname when running as a plugin.
        String appName = activity.getString(R.string.hh);
        if (AppConfig.isPlugin) {
            appName = AppConfig.appname;
        }

        if (COIN.equals(goodsType)) {
            FlavorHelper.payCoin(activity, goodsId, appName, COIN, couponId);
        } else if (VIP.equals(goodsType)) {
            FlavorHelper.payVip(activity, goodsId, appName);
        }
    }


    /**
     * Creates a WeChat order on the server for the given goods id, using the goodsType and
     * couponId fields. On code 200 it hands the pay data to weiXinPay, or to weiXinGoToDmPay in
     * plugin mode.
     */
    public void requestWXpayInfo(String goodsId) {
        activity.showLoadingProgress();
        String appName = activity.getString(R.string.hh);

        if (AppConfig.isPlugin) {
            appName = AppConfig.appname;
        }

        ToastDialogFragment.newInstance().showAllowingLoss(activity.getSupportFragmentManager(), "toast");
        IBuyCoinMVP.Model iBuyCoinMVP =
                App.economicRetrofit.create(IBuyCoinMVP.Model.class);

        // The timestamp is the current time in milliseconds as a string; the final argument 1 is
        // passed as is.
        iBuyCoinMVP.requestWXpayInfo(APPUtils.getRequestId(), App.myAccount.data.sid,
                goodsId, App.downLoadUrl, "Android", String.valueOf(System.currentTimeMillis())
                ,appName, goodsType,couponId,1).enqueue(new Callback<WeiXinPayInfoBean>() {
            @Override
            public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                activity.dismissLoadingProgress();
                // A missing body is reported the same way as a network failure.
                if (response == null || response.body() == null) {
                    ToastUtil.showToast(activity, "请求失败");
                    return;
                }
                if (response.body().getCode() == 200) {
                    // In plugin mode the pay data leaves through a broadcast instead of the WeChat
                    // SDK.
                    if (AppConfig.isPlugin) {
                        weiXinGoToDmPay(response.body().getData());
                    } else {
                        weiXinPay(response.body().getData());
                    }

                } else {
                    // MsgEvent 2001 is the code onEventMainThread answers with a cancel toast.
                    EventBus.getDefault().post(MsgEvent.obtain(2001));
                    ToastUtil.showToast(activity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                activity.dismissLoadingProgress();
                ToastUtil.showToast(activity, "请求失败");
            }
        });
    }

    /**
     * Creates a hold-machine order for the machineId field. Weixin and AliPay each send their own
     * request; any other code sends nothing after the toast dialog is shown.
     */
    public void payHoldMachine( short payType,String couponId) {
        ToastDialogFragment.newInstance().showAllowingLoss(activity.getSupportFragmentManager(), "toast");
        if (payType == Weixin) {
            App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                    .requestholdMachineCreateOrder(payTypes[payType], App.myAccount.data.sid, machineId, couponId, 1)
                    .enqueue(new Callback<WeiXinPayInfoBean>() {
                        @Override
                        public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                            activity.dismissLoadingProgress();
                            if (response == null || response.body() == null) {
                                ToastUtil.showToast(activity, "请求失败");
                                return;
                            }
                            if (response.body().getCode() == 200) {
                                weiXinPay(response.body().getData());
                            } else {
                                ToastUtil.showToast(activity, response.body().getMsg());
                                // Posts the same 2001 code as requestWXpayInfo uses for a rejected
                                // order.
                                EventBus.getDefault().post(MsgEvent.obtain(2001));
                            }
                        }

                        @Override
                        public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                            ToastUtil.showToast(activity, "请求失败");
                        }
                    });
        } else if (payType == WebPayAgent.AliPay){
            App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                    .requestholdMachineCreateOrderByAL(payTypes[payType], App.myAccount.data.sid, machineId, couponId)
                    .enqueue(new Callback<AliPayBean>() {
                        @Override
                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                            activity.dismissLoadingProgress();

                            // A null body ends the callback without any message to the user.
                            if(response.body() == null) return ;

                            if (response.body().getData() != null) {
                                final String ordersign = response.body().getData().getOrdersign();
                                mOrderId = response.body().getData().getOut_trade_no();
                                // The order id is also stored through SPUtils under "hw_pay_baji",
                                // in addition to mOrderId.
                                SPUtils.put(App.mContext, "hw_pay_baji", mOrderId);

                                // The Alipay call runs on a new thread. It is given mHandler and
                                // SDK_PAY_FLAG, the what value handleMessage switches on.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // Single quotes in the sign string become double quotes
                                        // before payment, for example {'a':'b'} becomes {"a":"b"}.
                                        String signStr = ordersign.replace("'", "\"");
                                        FlavorHelper.payByAli(activity, signStr, mHandler, SDK_PAY_FLAG);

                                    }
                                }.start();
                            } else {
                                ToastUtil.showToast(activity, response.body().getMsg());
                                // Posts 2016, the same code mHandler posts when an Alipay result
                                // is not a success.
                                EventBus.getDefault().post(MsgEvent.obtain(2016));

                            }
                        }

                        @Override
                        public void onFailure(Call<AliPayBean> call, Throwable t) {
                            ToastUtil.showToast(activity, "请求失败");
                        }
                    });
        }
    }

    /**
     * Used in plugin mode: it records the order id, then broadcasts the prepay fields as six
     * extras under the "from_wawaji_weixin_pay" action for a receiver to start the WeChat payment.
     */
    private void weiXinGoToDmPay(WeiXinPayInfoBean.Data payInfo) {
        PayReq payReq = new PayReq();
        payReq.partnerId = payInfo.getPartnerid();
        // Recorded so that a later 2006 or 2007 event or a success event can query this order.
        mOrderId = payInfo.getOrderNum();
        payReq.prepayId = payInfo.getPrepayid();
        payReq.packageValue = payInfo.getPackageValue();
        payReq.nonceStr = payInfo.getNoncestr();
        payReq.timeStamp = payInfo.getTimestamp();
        payReq.sign = payInfo.getSign();

        Intent intent = new Intent();
        intent.setAction("from_wawaji_weixin_pay");
        intent.putExtra("from_wawaji_weixin_partnerId", payInfo.getPartnerid());
        intent.putExtra("from_wawaji_weixin_prepayId", payInfo.getPrepayid());
        intent.putExtra("from_wawaji_weixin_packageValue", payInfo.getPackageValue());
        intent.putExtra("from_wawaji_weixin_nonceStr", payInfo.getNoncestr());
        intent.putExtra("from_wawaji_weixin_timeStamp", payInfo.getTimestamp());
        intent.putExtra("from_wawaji_weixin_sign", payInfo.getSign());

        activity.sendBroadcast(intent);
    }

    /**
     * Reads the WeChat app id from the "wechat" share config, builds a PayReq from the server
     * data, and sends it through the SDK.
     */
    private void weiXinPay(WeiXinPayInfoBean.Data payInfo) {
        ShareCofig shareCofig = ShareManager.getInstance().getConfig("wechat");
        mWxApi = WXAPIFactory.createWXAPI(activity, shareCofig.getAppid());
        System.out.println("---mWxApi-->>" + shareCofig.getAppid());
        // A null payInfo sends nothing and leaves mOrderId unchanged.
        if (mWxApi != null && payInfo != null) {
            PayReq payReq = new PayReq();
            payReq.appId = shareCofig.getAppid();
            payReq.partnerId = payInfo.getPartnerid();
            // Set before sendReq so the order id is already in place when a success event triggers
            // queryOrder.
            mOrderId = payInfo.getOrderNum();
            payReq.prepayId = payInfo.getPrepayid();
            payReq.packageValue = payInfo.getPackageValue();
            payReq.nonceStr = payInfo.getNoncestr();
            payReq.timeStamp = payInfo.getTimestamp();
            payReq.sign = payInfo.getSign();
            mWxApi.sendReq(payReq);
        }
    }

    /**
     * Creates an Alipay order with the same arguments as requestWXpayInfo minus its final 1, then
     * starts the Alipay call with the returned sign.
     */
    public void requestAliPay(String goodsId) {

        activity.showLoadingProgress();
        String appName = activity.getString(R.string.hh);
        if (AppConfig.isPlugin) {
            appName = AppConfig.appname;
        }
        ToastDialogFragment.newInstance().showAllowingLoss(activity.getSupportFragmentManager(), "toast");
        IBuyCoinMVP.Model iBuyCoinMVP =
                App.economicRetrofit.create(IBuyCoinMVP.Model.class);

        iBuyCoinMVP.requestAliPayInfo(APPUtils.getRequestId(), App.myAccount.data.sid,
                goodsId, App.downLoadUrl, "Android", String.valueOf(System.currentTimeMillis()),
                appName,goodsType,couponId).enqueue(new Callback<AliPayBean>() {
            @Override
            public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                activity.dismissLoadingProgress();
                // The loading indicator is already dismissed, so a null body just ends the flow
                // with no message.
                if (response.body() == null) return;
                if (response.body().getData() != null) {
                    final String ordersign = response.body().getData().getOrdersign();
                    mOrderId = response.body().getData().getOut_trade_no();
                    new Thread() {
                        @Override
                        public void run() {
                            String signStr = ordersign.replace("'", "\"");
                            FlavorHelper.payByAli(activity, signStr, mHandler, SDK_PAY_FLAG);

                        }
                    }.start();
                } else {
                    // Unlike the hold-machine Alipay path, no MsgEvent is posted here; only the
                    // server message is shown.
                    ToastUtil.showToast(activity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AliPayBean> call, Throwable t) {
                activity.dismissLoadingProgress();
                ToastUtil.showToast(activity, "请求失败");
            }
        });
    }

    /**
     * 快递赔付支付宝
     * @param orderId 快递订单Id
     * @param count 运费
     */
    public void payExpressAli(String orderId, int count,int couponId) {
        // Pays postage for an express order with MyConstants.Postage, count, orderId and couponId.
        // On success it takes the Alipay sign and order id from the entity and starts the Alipay
        // call.
        activity.showLoadingProgress();
        App.economicRetrofit
                .create(IBuyCoinMVP.Model.class)
                .payExpressAli(App.myAccount.data.sid, MyConstants.Postage, count, orderId,couponId).enqueue(
                new Tcallback<BaseEntity<PayEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<PayEntity> entity, int state) {
                        activity.dismissLoadingProgress();
                        // Work continues only when Tcallback reports a positive state; otherwise
                        // the loading indicator is simply dismissed.
                        if (state > 0) {
                            // The same quote replacement as the other Alipay paths, done here
                            // before the thread starts.
                            final String ordersign = entity.data.ordersign.replace("'", "\"");
                            mOrderId = entity.data.out_trade_no;
                            new Thread() {
                                @Override
                                public void run() {
                                    FlavorHelper.payByAli(activity, ordersign, mHandler, SDK_PAY_FLAG);

                                }
                            }.start();
                        }
                    }
                });
    }

    /***
     *  快递赔付微信支付
     * @param orderId 快递订单Id
     * @param count 运费
     */
    public void payExpressWx(String orderId, int count,int couponId) {
        // WeChat version of the express postage payment; the extra trailing 1 is passed as is.
        activity.showLoadingProgress();
        App.economicRetrofit
                .create(IBuyCoinMVP.Model.class)
                .payExpressWx(App.myAccount.data.sid, MyConstants.Postage, count, orderId,couponId,1).enqueue(
                new Tcallback<BaseEntity<WeiXinPayInfoBean.Data>>() {
                    @Override
                    public void onCallback(BaseEntity<WeiXinPayInfoBean.Data> entity, int state) {
                        activity.dismissLoadingProgress();
                        // This path always goes through weiXinPay, even in plugin mode.
                        if (state > 0) weiXinPay(entity.data);
                    }
                });
    }

    /**
     * Handlers named for greenrobot EventBus, which calls them on the main thread while this
     * object is registered.
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess success) {
        queryOrder();
    }

    public void onEventMainThread(EventTypes.ALPaySuccess success) {
        queryOrder();
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        // Codes 2006 and 2007 carry the order id as a String in obj. That id replaces mOrderId
        // before the query runs.
        if (msgEvent.what == 2006 || msgEvent.what == 2007) {
            mOrderId = (String) msgEvent.obj;
            queryOrder();
        } else if(msgEvent.what == 2001) {
            ToastUtil.showToast(activity, "支付取消");
        }
    }

    /***
     * 查询交易订单
     */
    private void queryOrder() {
        // The delay is 1000 ms on mHandler. The runnable reads mOrderId, goodsType and
        // isHoldMachine when it runs, so an order started within that second is the one queried.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted before the empty-id check, so subscribers receive AllPaySuccess even when
                // no order id is known.
                EventBus.getDefault().post(new EventTypes.AllPaySuccess());

                if (TextUtils.isEmpty(mOrderId)) return;

                if (isHoldMachine) {
                    // Appends the value 5 to MyContext.bajiRecord before the query is sent.
                    MyContext.bajiRecord.add(Integer.valueOf(5));
                    App.economicRetrofit.create(IBuyCoinMVP.Model.class).queryOrder(App.myAccount.data.sid, mOrderId)
                            .enqueue(new Callback<QueryOrderBean>() {
                                @Override
                                public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                                    if (response == null || response.body() == null) {
                                        ToastUtil.showToast(activity, "请求失败");
                                        return;
                                    }
                                    if (response.body().getCode() == 200) {
                                        QueryOrderBean.Data data = response.body().getData();
                                        // The returned amount updates the global account, which is
                                        // posted, and then a HoldMachineContent with isHttpSend
                                        // set to true is posted.
                                        App.myAccount.data.amount = response.body().getData().getAmount();
                                        EventBus.getDefault().post(App.myAccount);
                                        HoldMachineContent content = new HoldMachineContent();
                                        HoldMachineContent.HoldMachine machine = new HoldMachineContent.HoldMachine();
                                        machine.amount = data.getAmount();
                                        // effect and leftTime are converted to strings for
                                        // HoldMachineContent.
                                        machine.effect = String.valueOf(data.effect);
                                        machine.leftTime = data.leftTime + "";
                                        machine.isHttpSend = true;
                                        content.holdMachine = machine;
                                        EventBus.getDefault().post(content);
                                    }
                                }

                                @Override
                                public void onFailure(Call<QueryOrderBean> call, Throwable t) {
                                    ToastUtil.showToast(activity, "请求失败");
                                }
                            });
                } else {
                    // Queries the product order, passing goodsType so the server answers for a VIP
                    // or coin purchase.
                    App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                            .queryProductOrder(App.myAccount.data.sid, mOrderId, goodsType)
                            .enqueue(new Callback<QueryProductOrderBean>() {
                                @Override
                                public void onResponse(Call<QueryProductOrderBean> call, Response<QueryProductOrderBean> response) {
                                    if (response == null || response.body() == null) {
                                        ToastUtil.showToast(activity, "请求失败");
                                        return;
                                    }
                                    if (response.body().getCode() == 200) {
                                        // For VIP, the level and expiry are copied to the account,
                                        // and the data is tagged with the type so subscribers can
                                        // tell which kind arrived.
                                        if (goodsType.equals(VIP)) {
                                            App.myAccount.data.vipLevel = response.body().getData().vipLevel;
                                            App.myAccount.data.vip_expiry_time = response.body().getData().getExpiryTime();
                                            response.body().getData().type = goodsType;
                                        } else if (goodsType.equals(COIN)) {
                                            App.myAccount.data.amount = response.body().getData().amount;
                                        }
                                        // The order data is posted on code 200 for any goods type,
                                        // including types that updated no account field.
                                        EventBus.getDefault().post(response.body().getData());
                                    }

                                }

                                @Override
                                public void onFailure(Call<QueryProductOrderBean> call, Throwable t) {
                                    ToastUtil.showToast(activity, "请求失败");
                                }
                            });

                }
            }
        }, 1000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructed this agent, so
     * queryOrder's runnable and the Alipay results run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case SDK_PAY_FLAG:
                    PayResult result = null;
                    try {
                        // msg.obj is expected to be the Alipay result map; if building PayResult
                        // throws, result stays null.
                        result = new PayResult((Map<String, String>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Status "9000" is treated as success: queryOrder runs, a toast shows and
                    // MsgEvent 2017 is posted. Any other status shows a cancel toast and posts
                    // 2016.
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        queryOrder();
                        ToastUtil.showToast(activity, "支付成功");
                        MsgEvent successBj = new MsgEvent();
                        successBj.what = 2017;
                        successBj.obj = "支付成功";
                        EventBus.getDefault().post(successBj);
                    } else {
                        ToastUtil.showToast(activity, "支付取消");
                        MsgEvent cancelBj = new MsgEvent();
                        cancelBj.what = 2016;
                        cancelBj.obj = "支付取消";
                        EventBus.getDefault().post(cancelBj);
                    }
                    break;

                // Messages with any other what value are ignored.
                default:
                    break;

            }
        }
    };
}

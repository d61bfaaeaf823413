/*
 * A dialog lets the user pick a hold-machine purchase item and pay for it with WeChat Pay or
 * Alipay. Once the view exists, the dialog registers on EventBus and shows the items passed to
 * newInstance. It then asks the server for its own item list and for the user's balance; whichever
 * list arrives last becomes the selection source. A pay click creates an order for mMachineId and
 * productId and hands it to the chosen payment SDK. A success signal queries that order to refresh
 * the balance and post a HoldMachineContent event, while countdown events update the timer and
 * dismiss the dialog at zero.
 */
package com.talrera.view.dialog.hold_machine_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.EventTypes;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.flavor.FlavorHelper;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.ToastDialogFragment;
import com.talrera.module.coin.buycoin.AliPayBean;
import com.talrera.module.coin.buycoin.BuyCoinPresenter;
import com.talrera.module.coin.buycoin.HoldMachine;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.MyLeBiBean;
import com.talrera.module.coin.buycoin.PayResult;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.coin.buycoin.QueryOrderBean;
import com.talrera.module.coin.buycoin.WeiXinPayInfoBean;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowBoxBuyDialog extends DialogFragment implements IBuyCoinMVP.View, BaseQuickAdapter.OnItemClickListener {

    private static final int GOLDCHANGE = 0;
    /**
     * The message code passed to FlavorHelper.payByAli, so the Alipay result reaches mHandler
     * under this what value; it must differ from QUERY_ORDER (22).
     */
    public static final int SDK_PAY_FLAG = 21;
    private static final String TAG = "ShowBoxBuyDialog";
    /**
     * Static, so it is shared by every instance: the latest newInstance call decides which machine
     * both pay paths in reqPayinfo create orders for.
     */
    private static String mMachineId;
    Unbinder unbinder;
    @BindView(R.id.we)
    TextView tvBalanceHint;
    @BindView(R.id.wf)
    TextView tvBalanceValue;
    @BindView(R.id.x8)
    TextView tvCountDownHint;
    @BindView(R.id.x7)
    TextView tvCountDown;
    @BindView(R.id.jh)
    ImageView ivClose;
    @BindView(R.id.rw)
    RelativeLayout rlTitle;
    @BindView(R.id.s7)
    RecyclerView rvBuy;
    @BindView(R.id.su)
    LinearLayout sc;
    @BindView(R.id.lo)
    ImageView ivWeixin;
    @BindView(R.id.iu)
    ImageView ivAlipay;
    @BindView(R.id.e9)
    ConstraintLayout clPay;

    private IBuyCoinMVP.Presenter mPresenter = new BuyCoinPresenter();
    private HoldMachinePurchaseAdapter mAdapter;
    private List<PurchaseEntity> mData;
    /**
     * Product id of the row currently marked selected; checkUp refuses to start a payment while it
     * is null or empty.
     */
    private String productId;
    private IWXAPI mWxApi;
    /**
     * Last clicked row; starting at -1 makes the first click always count as a new choice in
     * onItemClick.
     */
    private int curPosition = -1;
    private String logContent = "霸机购买项选择弹窗";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ep);
        mPresenter.setMV(getContext(), null, this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.i4, container, false);
        // Binds the @BindView fields and the @OnClick handler; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before initData because getMyLeBi posts App.myAccount, which this
        // dialog also receives; initUI must run before initData because showPurcharseItem uses
        // mAdapter.
        EventBus.getDefault().register(this);
        initUI();
        initData();
    }

    private void initData() {
        // Appends step code 3 to MyContext.bajiRecord; the item click, order query, close and
        // timeout add 4, 5, -3 and -4.
        MyContext.bajiRecord.add(3);
        // Shows the items handed to newInstance at once, and a null or empty list leaves the
        // adapter as it is.
        showPurcharseItem(mData, null, null);
        getMyLeBi();

        purchaseEntities = new ArrayList<>();
        // Fetches the item list using the session id, platform, a string resource, the download
        // URL and the version. A non-empty occupyItem replaces the shown rows and resets productId
        // to its first entry; a failure changes nothing.
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).requestHoldMachineItem(App.myAccount.data
                .sid, "Android", getString(R.string.hh), App.downLoadUrl, App.curVersion)
                .enqueue(new Callback<HoldMachine>() {
                    @Override
                    public void onResponse(Call<HoldMachine> call, Response<HoldMachine> response) {
                        if (response.body() != null && response.body().data != null) {
                            List<PurchaseEntity> occupyItem = response.body()
                                    .data.occupyItem;
                            showPurcharseItem(occupyItem, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<HoldMachine> call, Throwable t) {
                    }
                });

        LogService.writeLog(App.mContext, "弹出" + logContent);
    }

    private List<PurchaseEntity> purchaseEntities;

    private void initUI() {
        ivWeixin.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvBuy.setLayoutManager(linearLayoutManager);
        mAdapter = new HoldMachinePurchaseAdapter(R.layout.fz, purchaseEntities);
        mAdapter.setOnItemClickListener(this);
        rvBuy.setAdapter(mAdapter);


    }

    @Override
    public void showPurcharseItem(List<PurchaseEntity> hotItem, List<PurchaseEntity> limitItem, List<PurchaseEntity> holdItem) {
        // A null or empty list leaves the adapter and productId untouched; limitItem and holdItem
        // are never read here.
        if ((null != hotItem) && (hotItem.size() > 0)) {
            LogService.writeLog(App.mContext, "霸机:购买项加载成功");
            hotItem.get(0).setSelected(true);
            productId = hotItem.get(0).getProductId();
            mAdapter.setNewData(hotItem);
        }
    }


    /**
     * On code 200, the pointcard value is stored as a string in App.myAccount.data.amount, the
     * label is updated, and the account is posted so every subscriber, this dialog included,
     * refreshes. Any other code toasts the server message.
     */
    private void getMyLeBi() {
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).getMyLeBi(App.myAccount.data.sid)
                .enqueue(new Callback<MyLeBiBean>() {
                    @Override
                    public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == 200) {
                                App.myAccount.data.amount = response.body().getData().getPointcard() + "";
                                setCoin();
                                EventBus.getDefault().post(App.myAccount);
                            } else {
                                ToastUtil.showToast(getActivity(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyLeBiBean> call, Throwable t) {
                        ToastUtil.showToast(getActivity(), "请求失败");
                    }
                });

    }

    private void setCoin() {
        // The field becomes null after unbind, and network callbacks can arrive after
        // onDestroyView.
        if (tvBalanceValue != null) {
            tvBalanceValue.setText(App.myAccount.data.amount);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * mData is kept on the instance rather than in the empty arguments Bundle, and machineId goes
     * into the static field, so neither survives fragment recreation from saved state.
     */
    public static ShowBoxBuyDialog newInstance(List<PurchaseEntity> mData, String machineId) {
        mMachineId = machineId;
        Bundle args = new Bundle();
        ShowBoxBuyDialog fragment = new ShowBoxBuyDialog();
        fragment.setArguments(args);
        fragment.mData = mData;
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Step 4 is recorded only when the row changes, so tapping the same row twice adds one
        // entry.
        if (curPosition != position) {
            MyContext.bajiRecord.add(4);
        }
        curPosition = position;
        List<PurchaseEntity> data = adapter.getData();
        if (data == null || data.isEmpty()) return;
        // Keeps a single selection: with three rows and position 1, rows 0 and 2 are cleared, row
        // 1 is set and its product id becomes productId.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i == position) {
                data.get(i).setSelected(true);
                productId = data.get(i).getProductId();
            } else {
                data.get(i).setSelected(false);
            }
        }
        // A full refresh is used so every row redraws its selected flag.
        adapter.notifyDataSetChanged();

        LogUtil.d("ShowBoxBuyDialog点击的item:" + position);
    }

    public void onEventMainThread(Account account) {
        if (account != null) {
            setCoin();
        }
    }

    /**
     * The time is in milliseconds and integer-divided for display: 15000 shows 15 and 1500 shows
     * 1. At exactly 0 the timeout is recorded and the dialog closes without the give-up event that
     * closeDialog sends.
     */
    public void onEventMainThread(EventTypes.UpdateCountDown updateCountDown) {
        if (updateCountDown.time == 0) {
            LogService.writeLog(App.mContext, logContent + "：超时自动放弃");
            MyContext.bajiRecord.add(-4);
            dismissAllowingStateLoss();
        } else {
            tvCountDown.setText((updateCountDown.time / 1000) + "秒");
        }

    }

    /**
     * Marking the payment as paid here stops closeDialog from posting a give-up event later.
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess weiXinPaySuccess) {
        isPaySuccess = true;
        successPayQuery();
        LogService.writeLog(App.mContext, "霸机:微信支付成功");

    }

    public void onEventMainThread(MsgEvent msgEvent) {
        // Only code 2001 is handled here; it shows the cancel toast and logs the cancellation.
        if (msgEvent.what == 2001) {
            ToastUtil.showToast(getActivity(), "支付取消");
            LogService.writeLog(App.mContext, "霸机:微信取消支付");
        }
    }

    /**
     * Posting to mHandler rather than calling queryOrder directly runs the query on the handler's
     * thread, where the Alipay result also arrives.
     */
    public void successPayQuery() {
        mHandler.sendEmptyMessage(QUERY_ORDER);
    }


    private final int PAY_WEIXIN = 100;
    private final int PAY_ALIPAY = 200;
    /**
     * Set by both success paths; closeDialog reads it to decide whether the close counts as giving
     * up.
     */
    private boolean isPaySuccess;
    /**
     * Order number from the latest create-order response, sent by queryOrder; it stays empty until
     * an order is created.
     */
    private String mOrderId = "";

    /**
     * Built without a Looper, so it runs messages on the thread that creates the fragment; both
     * the order query and the Alipay result are handled here.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_ORDER:
                    queryOrder();
                    break;
                case SDK_PAY_FLAG:

                    PayResult payResult = null;
                    try {
                        // msg.obj is expected to be the result map that payByAli sends back under
                        // SDK_PAY_FLAG.
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPaySuccess = true;
                        successPayQuery();
                        LogService.writeLog(App.mContext, "霸机:支付宝支付成功");
                        ToastUtil.showToast(getActivity(), "支付成功");
                    } else {
                        // A failed or cancelled Alipay payment is announced to other subscribers
                        // with message code 2016.
                        EventBus.getDefault().post(MsgEvent.obtain(2016));
                        ToastUtil.showToast(getActivity(), "支付取消");
                        LogService.writeLog(App.mContext, "霸机:支付宝支付失败或者取消,支付信息:" + payResult.toString());
                    }
                    break;
            }
        }
    };

    public static final int QUERY_ORDER = 22;

    /**
     * Records step 5 and asks the server about mOrderId. On code 200 it stores the new amount,
     * posts the account, and then posts a HoldMachineContent whose fields are all strings and
     * whose isHttpSend flag is true; any other code is silent.
     */
    private void queryOrder() {
        MyContext.bajiRecord.add(5);
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).queryOrder(App.myAccount.data.sid, mOrderId)
                .enqueue(new Callback<QueryOrderBean>() {
                    @Override
                    public void onResponse(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                        if (response != null && response.body() != null
                                ) {
                            if (response.body().getCode() == 200) {
                                QueryOrderBean.Data data = response.body().getData();
                                App.myAccount.data.amount = response.body().getData().getAmount();
                                setCoin();
                                EventBus.getDefault().post(App.myAccount);

                                HoldMachineContent holdMachineContent = new HoldMachineContent();
                                HoldMachineContent.HoldMachine holdMachine
                                        = new HoldMachineContent.HoldMachine();
                                holdMachine.amount = data.getAmount();
                                // effect and leftTime are turned into strings, by String.valueOf
                                // and by concatenation with an empty string.
                                holdMachine.effect = String.valueOf(data.effect);
                                holdMachine.leftTime = "" + data.leftTime;
                                holdMachine.isHttpSend = true;
                                holdMachineContent.holdMachine = holdMachine;
                                EventBus.getDefault().post(holdMachineContent);

                            }
                        } else {
                            ToastUtil.showToast(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryOrderBean> call, Throwable t) {
                        ToastUtil.showToast(getActivity(), "请求失败");
                    }
                });
    }

    /**
     * One handler serves the close, WeChat and Alipay icons; both pay branches call checkUp first
     * so an order is never requested without a product id.
     */
    @OnClick({R.id.jh, R.id.lo, R.id.iu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jh:
                LogService.writeLog(App.mContext, logContent + "：点击关闭");
                closeDialog();
                break;
            case R.id.lo:
                if (checkUp()) {
                    LogService.writeLog(App.mContext, logContent + "：点击微信");
                    reqPayinfo(PAY_WEIXIN);
                }
                break;
            case R.id.iu:
                if (checkUp()) {
                    LogService.writeLog(App.mContext, logContent + "：点击支付宝");
                    reqPayinfo(PAY_ALIPAY);
                }
                break;


        }
    }

    private void reqPayinfo(int tag) {
        // Repeated taps within the fast-click window are dropped before any order is created.
        if (APPUtils.isFastClick()) return;
        String packName = this.getString(R.string.hh);
        if (AppConfig.isPlugin) {
            packName = AppConfig.appname;
        }
        // The toast dialog is shown in the child manager with state loss allowed, so it works even
        // after state is saved.
        ToastDialogFragment.newInstance().showAllowingLoss(getChildFragmentManager(), "toast");
        if (tag == PAY_WEIXIN) {
            LogService.writeLog(App.mContext, "霸机:正在发起微信支付请求");
            // Creates a WeChat order for the machine and the selected product; weiXinPay runs only
            // on code 200, and other codes toast the server message.
            App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                    .requestholdMachineCreateOrder("weixin", App.myAccount.data.sid, mMachineId, productId, 1)
                    .enqueue(new Callback<WeiXinPayInfoBean>() {
                        @Override
                        public void onResponse(Call<WeiXinPayInfoBean> call, Response<WeiXinPayInfoBean> response) {
                            if (response != null && response.body() != null) {
                                if (response.body().getCode() == 200) {
                                    weiXinPay(response.body().getData());
                                } else {
                                    ToastUtil.showToast(getActivity(), response.body().getMsg());
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), "请求失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<WeiXinPayInfoBean> call, Throwable t) {
                            ToastUtil.showToast(getActivity(), "请求失败");
                        }
                    });
        } else if (tag == PAY_ALIPAY) {
            LogService.writeLog(App.mContext, "霸机:正在发起支付宝请求");
            App.economicRetrofit.create(IBuyCoinMVP.Model.class).requestholdMachineCreateOrderByAL("alipay", App
                    .myAccount.data.sid, mMachineId, productId).enqueue(new Callback<AliPayBean>() {
                @Override
                public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {

                    if (response.body() == null) return;
                    if (response.body().getData() != null ) {
                        final String ordersign = response.body().getData().getOrdersign();
                        // The trade number becomes mOrderId for the later query and is saved under
                        // the same preference key that the WeChat path uses.
                        mOrderId = response.body().getData().getOut_trade_no();
                        SPUtils.put(App.mContext, "hw_pay_baji", mOrderId);
                        // The payment call runs on a new thread; its result returns through
                        // mHandler under SDK_PAY_FLAG, which brings it back to the handler's
                        // thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                String data = ordersign;
                                // Single quotes in the signed order become double quotes, so
                                // {'a':'b'} turns into {"a":"b"}.
                                String orderString = data.replace("'", "\"");
                                FlavorHelper.payByAli(getActivity(), orderString, mHandler, SDK_PAY_FLAG);
                            }
                        };
                        thread.start();
                    } else {
                        ToastUtil.showToast(getActivity(), response.body().getMsg());
                    }

                }

                @Override
                public void onFailure(Call<AliPayBean> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "请求失败");
                }
            });
        }
    }

    /**
     * Builds a PayReq from the server's fields plus the app id from the "wechat" share config and
     * sends it. mOrderId is set before sending so a later success event queries this order; the
     * outcome arrives later as a WeiXinPaySuccess or MsgEvent event.
     */
    private void weiXinPay(WeiXinPayInfoBean.Data data) {
        ShareCofig config = ShareManager.getInstance().getConfig("wechat");
        mWxApi = WXAPIFactory.createWXAPI(getActivity(), config.getAppid());
        System.out.println("---mWxApi-->>" + config.getAppid());
        if (mWxApi != null) {

            PayReq request = new PayReq();
            request.appId = config.getAppid();
            request.partnerId = data.getPartnerid();
            mOrderId = data.getOrderNum();
            request.prepayId = data.getPrepayid();
            request.packageValue = data.getPackageValue();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            request.sign = data.getSign();
            mWxApi.sendReq(request);
            SPUtils.put(App.mContext, "hw_pay_baji", mOrderId);
        }

    }

    private boolean checkUp() {
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.showToast(getActivity(), "请选择需要购买的乐币");
            return false;
        }
        return true;
    }

    /**
     * Without a prior successful payment, this records -3, posts GiveUpKeep with type 1 and
     * toasts; the dialog is dismissed in every case, with state loss allowed.
     */
    private void closeDialog() {
        if (!isPaySuccess) {
            MyContext.bajiRecord.add(-3);
            EventTypes.GiveUpKeep giveUpKeep = new EventTypes.GiveUpKeep();
            giveUpKeep.giveUpType = 1;//主动
            EventBus.getDefault().post(giveUpKeep);
            Toast.makeText(getContext(), "已取消霸机充值", Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }

}

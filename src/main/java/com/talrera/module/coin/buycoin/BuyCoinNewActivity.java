/*
 * Shows coin packages and card or coupon offers in two two-column grids, works out the best coupon
 * for a tapped item and hands payment to a WebPayAgent. initData starts the balance and coupon
 * requests, and the coupon callback then asks the presenter for items, which come back through
 * showPurcharseItem into the two adapters. A tap stores productId and opens PayCoinDialog, and
 * that dialog calls gotoPay, which reads the stored productId. The onEventMainThread handlers
 * refresh the balance, reload coupons after a successful payment and show the cancel-payment
 * dialog.
 */
package com.talrera.module.coin.buycoin;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.EconomicsActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.main.WebPayAgent;
import com.talrera.net.NetCallback;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyCoinNewActivity extends EconomicsActivity<IBuyCoinMVP.Model, BuyCoinPresenter> implements IBuyCoinMVP.View, PayCoinDialog.OnGoToPay {

    /**
     * gotoPay only tests for PAY_ALIPAY, so any other value, PAY_WEIXIN included, goes to the
     * WeChat request.
     */
    public static final int PAY_WEIXIN = 100;
    public static final int PAY_ALIPAY = 200;


    @BindView(R.id.wf)
    TextView tvBalanceValue;
    @BindView(R.id.iw)
    FrameAnimiImage ivAnimGuang;
    @BindView(R.id.j8)
    ImageView ivBill;
    @BindView(R.id.sa)
    RecyclerView rvDay;
    @BindView(R.id.s7)
    RecyclerView rvBuy;

    /**
     * buyAdapter fills rvBuy with plain coin packages, and cardAapter fills rvDay with weekly or
     * monthly cards, coupon packs and activity items.
     */
    private RecyclerAdapter<PurchaseEntity> buyAdapter;
    private RecyclerAdapter<PurchaseEntity> cardAapter;

    private PayCoinDialog payCoinDialog;
    private WebPayAgent payAgent;
    /**
     * Set on every tap in onCoinItemClick and read later by gotoPay, so a payment is always for
     * the most recently tapped item.
     */
    private String productId;
    /**
     * Stays null until a coupon response with code 200 and data arrives, and each such response
     * replaces it.
     */
    private List<CouponBean.DataBean.ChargeCouponBean> list;
    private CouponBean.DataBean.ChargeCouponBean mBean; // 最大优惠券
    private List<CouponBean.DataBean.ChargeCouponBean> validList = new ArrayList<>(); // 当前商品可以使用的优惠券

    public static void start(Context context) {
        Intent intent = new Intent(context, BuyCoinNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.a8;
    }

    @Override
    protected void initData() {
        ivAnimGuang.startAnimation();
        // The agent is registered here and unregistered in onDestroy; the pairing stops it
        // receiving payment events after the screen is gone.
        payAgent = new WebPayAgent(this);
        EventBus.getDefault().register(payAgent);
        setAdapter();
        // Both managers return false from canScrollVertically, so the grids never scroll by
        // themselves.
        GridLayoutManager dayManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager buyManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvDay.setLayoutManager(dayManager);
        rvDay.setAdapter(cardAapter);

        rvBuy.setLayoutManager(buyManager);
        rvBuy.setAdapter(buyAdapter);

        // The item list is not requested here but from the coupon callback, so a coupon list that
        // loads in time is already set before items are shown.
        getMyLeBi();
        getUseCoupon();

    }

    private void requestData() {
        showLoadingProgress();
        mPresenter.requestPurcharseItem(App.myAccount.data.sid, "Android", AppConfig.appname, App.curVersion);
    }

    private void getUseCoupon() {
        String sid = App.myAccount.data.sid;
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).getUserCoupon(sid)
                .enqueue(new NetCallback<CouponBean>(new BaseCallBack<CouponBean>() {
                    @Override
                    public void onResult(CouponBean bean, int position) {
                        // A null body or null data still loads the items, so the grids fill even
                        // without coupons; list keeps its previous value.
                        if (bean == null || bean.getData() == null) {
                            ToastUtil.showToast(BuyCoinNewActivity.this, "请求失败");
                            requestData();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            CouponBean.DataBean data = bean.getData();
                            if (data != null) {
                                list = data.getCharge_coupon();
                            }

                        } else {
                            ToastUtil.showToast(BuyCoinNewActivity.this, bean.getMsg());
                        }
                        // Reached after both a 200 and a server error, so items load in either
                        // case.
                        requestData();
                    }
                }));
    }

    private void setAdapter() {
        buyAdapter = new RecyclerAdapter<PurchaseEntity>(this, R.layout.g0) {
            // coinIcon has one entry more than coinLevel; the last icon covers prices above 3000.
            // Example: rmb 60 is first at or below 300 at index 2, giving coinIcon[2]; rmb 50
            // gives index 1; rmb 5000 falls through to the last icon.
            int[] coinLevel = {10, 50, 300, 800, 3000};
            int[] coinIcon = {R.drawable.rz, R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4};

            @Override
            protected void convert(BaseViewHolder holder, PurchaseEntity item) {
                ConstraintLayout itemLayout = holder.getView(R.id.s1);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemLayout.getLayoutParams());
                // In a two-span grid, even positions sit in the left column and get a right
                // margin, odd ones a left margin, leaving 3dp + 3dp between columns.
                if (holder.getLayoutPosition() % 2 == 0) {
                    params.rightMargin = UIUtil.dip2px(App.mContext, 3);
                } else {
                    params.leftMargin = UIUtil.dip2px(App.mContext, 3);
                }
                params.bottomMargin = UIUtil.dip2px(App.mContext, 25);
                itemLayout.setLayoutParams(params);

                if (TextUtils.isEmpty(item.getPicture())) {
                    int icon = coinIcon[coinIcon.length - 1];
                    for (int i = 0; i < coinLevel.length; i++) {
                        if (item.getRmb() <= coinLevel[i]) {
                            icon = coinIcon[i];
                            break;
                        }
                    }
                    holder.setImageResource(R.id.jj, icon);
                } else {
                    ImageUtil.loadImg((ImageView) holder.getView(R.id.jj), item.getPicture());
                }

                if (!TextUtils.isEmpty(item.icon)) {
                    holder.setImageUrl(R.id.km, item.icon);
                    holder.setVisibleNotGone(R.id.km, true);
                } else {
                    holder.setVisibleNotGone(R.id.km, false);
                }
                holder.setText(R.id.wx, getString(R.string.i6, APPUtils.subZeroAndDot(String.valueOf(item.getRmb()))));
                int awardAmount = item.getAwardAmount();
                if (awardAmount > 0) {
                    // Example: amount 100 with award 20 shows "100币", a line break, then "送20币".
                    holder.setText(R.id.wy, item.getAmount() + "币\n送" + awardAmount + "币");
                } else {
                    holder.setText(R.id.wy, item.getAmount() + "币");
                }

                holder.setOnItemClickListener(v -> onCoinItemClick(item));
            }

        };
        cardAapter = new RecyclerAdapter<PurchaseEntity>(this, R.layout.fy) {

            @Override
            protected void convert(BaseViewHolder holder, PurchaseEntity item) {
                ConstraintLayout itemLayout = holder.getView(R.id.s1);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemLayout.getLayoutParams());
                if (holder.getLayoutPosition() % 2 == 0) {
                    params.rightMargin = UIUtil.dip2px(App.mContext, 2.75);
                } else {
                    params.leftMargin = UIUtil.dip2px(App.mContext, 2.75);
                }
                params.bottomMargin = UIUtil.dip2px(App.mContext, 25);
                itemLayout.setLayoutParams(params);

                // The background is chosen from the position modulo 6, so backgrounds repeat every
                // six cards.
                ImageUtil.setBuyCoinIvBg(holder.getLayoutPosition() % 6, holder.getView(R.id.a2q));
                // Each '#' in the description becomes a line break.
                holder.setText(R.id.x2, item.getDesc().replaceAll("#", "\n"));
                holder.setText(R.id.wx, getString(R.string.i6, APPUtils.subZeroAndDot(String.valueOf(item.getRmb()))));

                if (!TextUtils.isEmpty(item.icon)) {
                    holder.setImageUrl(R.id.km, item.icon);
                    holder.setVisibleNotGone(R.id.km, true);
                } else {
                    holder.setVisibleNotGone(R.id.km, false);
                }

                TextView tvAmount = holder.getView(R.id.yy);
                // 4: 周卡, 5: 月卡
                if (item.chargeType == 4 || item.chargeType == 5) {
                    // The total is getTimes times the days per card. Example: getTimes "10" on a
                    // monthly card gives 10 × 30 = 300, and an empty getTimes gives 0.
                    int day = item.chargeType == 4 ? 7 : 30;
                    int sum = 0;
                    if (!TextUtils.isEmpty(item.getTimes)) {
                        sum = Integer.parseInt(item.getTimes) * day;
                    }
                    tvAmount.setText(Html.fromHtml(getString(R.string.dd, item.getAmount() + "", sum + "")));
                } else if (item.chargeType == 6) {
                    // 超值券
                    if (item.couponList != null && !item.couponList.isEmpty()) {
                        // Coupon packs replace the description with the coupon names. Their value
                        // text is set only when couponList has entries.
                        holder.setText(R.id.x2, APPUtils.getCouponName(item.couponList));
                        String value = "";
                        if (item.getAmount() > 0) {
                            // couponRmb is rounded half-up to two decimals before subZeroAndDot.
                            // Example: 12.345 becomes 12.35.
                            value = APPUtils.subZeroAndDot(new BigDecimal(item.getCouponRmb())
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue() + "");
                        } else {
                            value = "0";
                        }
                        tvAmount.setText("价值￥" + value + "元");
                    }
                } else {
                    int awardAmount = item.getAwardAmount();
                    if (awardAmount == 0) {
                        tvAmount.setText(item.getAmount() + "币");
                    } else {
                        tvAmount.setText(Html.fromHtml(getString(R.string.dd, item.getAmount() + "", awardAmount + "")));
                    }
                }
                // The length is measured on the plain text after HTML has been rendered. Ten or
                // more characters get 13sp instead of 15sp.
                if ((tvAmount.getText().toString().length() >= 10)) {
                    tvAmount.setTextSize(13);
                } else {
                    tvAmount.setTextSize(15);
                }

                ImageUtil.loadImg((ImageView) holder.getView(R.id.lg), item.name_pic);

                holder.itemView.setOnClickListener(view -> {

                    if (item.chargeType == 4 || item.chargeType == 5) {
                        // Weekly and monthly cards first show a confirmation dialog; only which ==
                        // 1 goes on to payment.
                        DialogUtils.showZhouKaDialog(BuyCoinNewActivity.this, item, (dialog, which) -> {
                            switch (which) {
                                case 1:
                                    onCoinItemClick(item);
                                    break;
                                default:
                                    break;
                            }
                        });
                    } else if (item.chargeType == 6) {
                        // A coupon pack with no coupons does nothing when tapped.
                        if (item.couponList == null || item.couponList.isEmpty()) {
                            return;
                        }
                        SuperCouponDialog.newInstance(item.couponList, item.name_pic)
                                .setNextListener(new SuperCouponDialog.NextListener() {
                                    @Override
                                    public void onNext() {
                                        onCoinItemClick(item);
                                    }
                                })
                                .showAllowingLoss(getSupportFragmentManager(), null);
                    } else {
                        onCoinItemClick(item);
                    }


                });
            }
        };
    }

    final void onCoinItemClick(PurchaseEntity bean) {

        productId = bean.getProductId();
        // The usable coupon list and the best coupon are worked out afresh on every tap.
        validList.clear();
        mBean = null;

        // 获取可用集合
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CouponBean.DataBean.ChargeCouponBean chargeCouponBean = list.get(i);
                // A coupon counts when condition / 100 is at most the price. Example: condition
                // 5000 with rmb 50 qualifies, with rmb 30 it does not.
                if (chargeCouponBean.getCondition() / 100 <= bean.getRmb()) {
                    validList.add(chargeCouponBean);
                }
            }
            // 获取最高满减
            if (validList != null && validList.size() > 0) {
                mBean = validList.get(0);
                for (CouponBean.DataBean.ChargeCouponBean chargeCouponBean : validList) {
                    // The strict comparison keeps the earliest coupon on equal extra. With no
                    // valid coupon, mBean stays null and null goes to the dialog.
                    if (chargeCouponBean.getExtra() > mBean.getExtra()) {
                        mBean = chargeCouponBean;
                    }
                }
            }

        }

        // A new dialog is built on each tap and kept so a payment success can dismiss it.
        payCoinDialog = PayCoinDialog.newInstance(mBean, validList);
        payCoinDialog.setOnGoToPay(this).show(getSupportFragmentManager(), "pay");
    }


    @OnClick(R.id.j8)
    public void onViewClicked() {
        // The bill icon opens the bills screen.
        startActivity(new Intent(this, BillsActivity.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(payAgent);
    }

    @Override
    public void showPurcharseItem(List<PurchaseEntity> purchaseItems, List<PurchaseEntity> cards, List<PurchaseEntity> couponItems) {
        dismissLoadingProgress();
        // An empty or null purchase list leaves buyAdapter as it was.
        if (purchaseItems != null && purchaseItems.size() > 0) {
            buyAdapter.setRefresh(true);
            buyAdapter.onLoadSuccess(purchaseItems, false);
        }

        // size() is never negative, so these tests only check for null. With couponItems present
        // but cards null, setCardData is not called.
        if (couponItems != null && couponItems.size() >= 0) {
            if (cards != null && cards.size() >= 0) {
                // Coupon items are inserted at the front of the caller's cards list, so coupon
                // packs show first.
                cards.addAll(0, couponItems);
                setCardData(cards);
            }
        } else {
            setCardData(cards);
        }
    }

    private void setCardData(List<PurchaseEntity> cards) {
        if (cards != null && cards.size() >= 0) {
            cardAapter.setRefresh(true);
            cardAapter.onLoadSuccess(cards, false);
        }
    }

    public void onEventMainThread(QueryProductOrderBean.DataBean bean) {
        // The label is rebuilt from the cached App.myAccount amount, not from the event's bean.
        tvBalanceValue.setText(getString(R.string.lc, App.myAccount.data.amount));
    }

    @Override
    public void gotoPay(int payType, int couponId) {
        // The coupon id is passed as a string, and the product is the one from the last tap.
        payAgent.setCouponId(couponId + "");
        if (payType == PAY_ALIPAY) {
            payAgent.requestAliPay(productId);
        } else {
            payAgent.requestWXpayInfo(productId);
        }
    }

    // 支付成功
    public void onEventMainThread(EventTypes.AllPaySuccess paySuccess) {
        // Coupons are reloaded after payment, and through requestData the item lists too; the open
        // pay dialog is then dismissed.
        getUseCoupon();
        if (payCoinDialog != null) {
            payCoinDialog.getDialog().dismiss();
        }
    }


    private void getMyLeBi() {
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).getMyLeBi(App.myAccount.data.sid)
                .enqueue(new Callback<MyLeBiBean>() {
                    @Override
                    public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
                        if (response == null || response.body() == null) {
                            ToastUtil.showToast(BuyCoinNewActivity.this, "请求失败");
                            return;
                        }
                        // On code 200 the label and the cached account amount are both set from
                        // pointcard, and the account is posted so other subscribers see the new
                        // balance.
                        if (response.body().getCode() == 200) {
                            tvBalanceValue.setText(getString(R.string.lc, response.body().getData().getPointcard() + ""));
                            App.myAccount.data.amount = response.body().getData().getPointcard() + "";
                            EventBus.getDefault().post(App.myAccount);
                        } else {
                            ToastUtil.showToast(BuyCoinNewActivity.this, response.body().getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<MyLeBiBean> call, Throwable t) {
                        ToastUtil.showToast(BuyCoinNewActivity.this, "请求失败");
                    }
                });
    }

    // 支付事件回调，每个用户只提示一次取消支付弹窗
    public void onEventMainThread(MsgEvent me) {
        // Only what codes 2001 and 2016 count. The shown flag is stored under the key user_id +
        // "_payed", so each account is prompted at most once on this device.
        if (me.what == 2001 || me.what == 2016) {
            boolean hasShowedDialog = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "_payed", false);
            if (hasShowedDialog) {

            } else {
                DialogUtils.showCanclePayDialog(this);
                SPUtils.put(this, App.myAccount.data.user_id + "_payed", true);
            }
        }
    }
}

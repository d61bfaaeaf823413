/*
 * Drives the membership purchase page. initData strikes through the old price, registers a payment
 * agent on EventBus, sets up a two-column grid of membership powers and then starts two
 * independent requests. One request loads the user's membership status and the other loads the
 * product: price, period, powers and vip_id. The pay button works only after the product request
 * has succeeded, because it needs vip_id. Status changes are also written into the shared
 * App.myAccount.data, which supplies the sid for every request.
 */
package com.talrera.module.vip;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.MyInfo;
import com.talrera.bean.VipInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.myinfo.act.IActCenterModel;
import com.talrera.module.vip.adapter.VipAdapter;
import com.talrera.util.FormatUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.ToastUtil;
import com.talrera.view.AutoToolbar;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipNewActivity extends BaseActivity {
    @BindView(R.id.vm)
    AutoToolbar toolbar;
    @BindView(R.id.iw)
    FrameAnimiImage ivAnimGuang;
    @BindView(R.id.a3j)
    View vTest;
    @BindView(R.id.a2u)
    View vButton;
    @BindView(R.id.a0f)
    TextView tvRmb;
    @BindView(R.id.zm)
    TextView tvOldPrice;
    @BindView(R.id.n8)
    LinearLayout llPay;
    @BindView(R.id.a3p)
    View vVipBg;
    @BindView(R.id.a3o)
    View vVip;
    @BindView(R.id.a1s)
    TextView tvVip;
    @BindView(R.id.a1w)
    TextView tvVipTime;
    @BindView(R.id.a1v)
    TextView tvVipStatement;
    @BindView(R.id.a37)
    View vLine;
    @BindView(R.id.a38)
    View vLine2;
    @BindView(R.id.sp)
    RecyclerView rvVip;

    /**
     * Stays null until requestVipData gets a code 200 reply, so onViewClicked ignores taps until
     * then.
     */
    private VipInfo vipInfo;

    /**
     * Backing list handed to the adapter at construction; later content arrives through setNewData
     * rather than through this list.
     */
    private List<VipInfo.DataBean.PowersBean> mList = new ArrayList<>();
    private VipAdapter vipAdapter;
    private WebPayAgent webPayAgent;
    /**
     * Set only on a successful user-info reply, just before showVipInfo reads it.
     */
    private MyInfo myInfo;

    @Override
    protected int getContentView() {
        return R.layout.bl;
    }

    @Override
    protected void initData() {
        ivAnimGuang.startAnimation();
        // OR-ing in the flag adds strike-through while keeping the view's other paint flags.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        webPayAgent = new WebPayAgent(this);
        // Paired with the unregister in onDestroy; without it the agent would stay subscribed
        // after the page closes.
        EventBus.getDefault().register(webPayAgent);
        // Vertical scrolling is turned off, so the grid never scrolls by itself and the items lie
        // out as part of the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvVip.setLayoutManager(gridLayoutManager);
        vipAdapter = new VipAdapter(this, R.layout.gh, mList);
        rvVip.setAdapter(vipAdapter);
        // The two requests run concurrently with no ordering between them; only the product
        // request shows the loading progress.
        requestVipInfo();
        requestVipData();
    }

    @OnClick(R.id.a2u)
    public void onViewClicked() {
        if (vipInfo == null) {
            return;
        }
        String vipId = vipInfo.getData().getVip_id();
        // The "vip" tag goes with the product id so the agent can tell this purchase from other
        // product types.
        webPayAgent.pay(vipId, "vip");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(webPayAgent);
    }

    /**
     * 请求会员信息
     */
    private void requestVipInfo() {
        App.retrofit.create(IActCenterModel.class)
                .getUserInfoData(App.myAccount.data.sid)
                .enqueue(new Callback<MyInfo>() {
                    @Override
                    public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
                        // A missing body counts as failure, and so does any code other than 200,
                        // which shows the server's message instead.
                        if (response == null || response.body() == null) {
                            ToastUtil.showToast(VipNewActivity.this, "请求失败");
                            return;
                        }
                        if (response.body().getCode() == 200) {
                            myInfo = response.body();
                            showVipInfo();
                        } else {
                            ToastUtil.showToast(VipNewActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MyInfo> call, Throwable t) {
                        ToastUtil.showToast(VipNewActivity.this, "请求失败");
                    }
                });
    }

    private void showVipInfo() {
        // Only vip == 1 counts as active; every other value shows the not-opened texts.
        if (myInfo.getData().getVip() == 1) {
            vVip.setActivated(true);
            tvVip.setText("会员已开通");
            App.myAccount.data.vip_expiry_time = myInfo.getData().getVip_expiry_time();
            // Expiry is in seconds, hence the ×1000 to milliseconds; 0 with an active membership
            // is shown as permanent.
            if (App.myAccount.data.vip_expiry_time != 0L) {
                tvVipTime.setText(getResources().getString(R.string.l0, FormatUtils.transformToDateY_M_D(App.myAccount.data.vip_expiry_time * 1000L)));
            } else {
                tvVipTime.setText(getResources().getString(R.string.l0, "永久"));
            }

        } else {
            vVip.setActivated(false);
            tvVip.setText("未开通会员");
            tvVipTime.setText("开通会员，享更多优惠");
        }
    }


    /**
     * 请求会员数据
     */
    private void requestVipData() {
        showLoadingProgress();
        // The app name sent is AppConfig.appname when non-empty, otherwise "duimian" in plugin
        // mode, otherwise a string resource.
        App.economicRetrofit.create(IBuyCoinMVP.Model.class)
                .requestVipInfo(App.myAccount.data.sid, "Android", TextUtils.isEmpty(AppConfig.appname)?(AppConfig.isPlugin ? "duimian" : getString(R.string.hh)):AppConfig.appname)
                .enqueue(new Callback<VipInfo>() {
                    @Override
                    public void onResponse(Call<VipInfo> call, Response<VipInfo> response) {
                        // Dismissed first on every path, including the error returns below, so the
                        // progress never stays up.
                        dismissLoadingProgress();
                        if (response == null || response.body() == null) {
                            ToastUtil.showToast(VipNewActivity.this, "请求失败");
                            return;
                        }
                        if (response.body().getCode() == 200) {
                            vipInfo = response.body();
                            // Replaces the grid's items with the powers from this reply.
                            vipAdapter.setNewData(response.body().getData().getPowers());
                            //原价
                            tvOldPrice.setText(getResources().getString(R.string.i6, String.valueOf(vipInfo.getData().getOriginal_price())));
                            //开通价格
                            int day = (int) (vipInfo.getData().getExpire_time() / 86400);
                            if (day >= 30) {
                                tvRmb.setText(getResources().getString(R.string.ih, String.valueOf(vipInfo.getData().getNow_price() + "/" + day / 30 + "个月")));
                            } else {
                                tvRmb.setText(getResources().getString(R.string.ih, String.valueOf(vipInfo.getData().getNow_price() + "/" + day + "天")));
                            }
                        } else {
                            ToastUtil.showToast(VipNewActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<VipInfo> call, Throwable t) {
                        dismissLoadingProgress();
                        // Failure here is only logged, with no toast, unlike the other requests.
                        LogUtil.i(t.getMessage());
                    }
                });
    }

    /**
     * Updates the status area from an order-query result; a null result leaves the screen
     * unchanged.
     */
    public void onEventMainThread(QueryProductOrderBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        long expiryTime = dataBean.getExpiryTime();
        // Here a zero expiry means not opened, unlike showVipInfo, where zero with an active
        // membership means permanent.
        if(expiryTime != 0L) {
            vVip.setActivated(true);
            tvVip.setText("会员已开通");
            tvVipTime.setText(getResources().getString(R.string.l0, FormatUtils.transformToDateY_M_D(expiryTime * 1000L)));
            // The refreshed user info is not shown here but broadcast; the cached expiry is
            // overwritten right after.
            requestMyInfo();
            App.myAccount.data.vip_expiry_time = expiryTime;
        } else {
            vVip.setActivated(false);
            tvVip.setText("未开通会员");
            tvVipTime.setText("开通会员，享更多优惠");
        }
    }

    private void requestMyInfo() {
        App.retrofit.create(IActCenterModel.class)
                .getUserInfoData(App.myAccount.data.sid)
                .enqueue(new Callback<MyInfo>() {
                    @Override
                    public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
                        if (response == null || response.body() == null) {
                            ToastUtil.showToast(VipNewActivity.this, "请求失败");
                            return;
                        }
                        if (response.body().getCode() == 200) {
                            // Posts the fresh MyInfo on the default bus for other subscribers;
                            // this screen's own views are not touched.
                            EventBus.getDefault().post(response.body());
                        } else {
                            ToastUtil.showToast(VipNewActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MyInfo> call, Throwable t) {
                        // Unlike requestVipInfo, a failure shows the throwable's message instead
                        // of a fixed text.
                        ToastUtil.showToast(VipNewActivity.this, t.getMessage());
                    }
                });
    }
}

/*
 * The "My" profile tab. It first shows the logged-in account's id, nickname, avatar and coin
 * balance from App.myAccount, then fills in the doll count, coupons, VIP badge, market icon and
 * points from a user-info request made on each onStart. A three-column menu grid is built only
 * after the RecyclerView has been laid out, and it holds the customer-service entry only when that
 * feature is enabled, so click positions are remapped when the entry is absent. Red dots on menu
 * items come from HomeActivity's unread bitmask, a stored counter and EventBus events. EventBus
 * registration spans onCreate to onDestroy, but view bindings span only onCreateView to
 * onDestroyView, so callbacks can run while the bound views are null.
 */
package com.talrera.module.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.CouponEntity;
import com.talrera.bean.FansCodeInfo;
import com.talrera.bean.MainActBaseInfo;
import com.talrera.bean.MyInfo;
import com.talrera.bean.MyMenuInfo;
import com.talrera.bean.SecBanner;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.IBuyCoinMVP;
import com.talrera.module.coin.buycoin.MyLeBiBean;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.customerService.DollsRecordNewActivity;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.kefu.KefuLogin;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.module.myinfo.act.IActCenterModel;
import com.talrera.module.myinfo.personalinfo.PersonalInfoActivity;
import com.talrera.module.myinfo.seckill.SeckillFragment;
import com.talrera.module.myinfo.settings.SettingsActivity;
import com.talrera.module.order.OrderActivity;
import com.talrera.module.task.TaskHomeActivity;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.net.DollService;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.AutoToolbar;
import com.talrera.view.FrameAnimiImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ruicong.fkwwc.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.vm)
    AutoToolbar toolbar;
    @BindView(R.id.a3m)
    View vTopMyBg;
    @BindView(R.id.a3h)
    View vTabBg;

    @BindView(R.id.ex)
    CircleImageView cvAvatar;
    @BindView(R.id.zf)
    TextView tvName;
    @BindView(R.id.ym)
    TextView tvId;
    @BindView(R.id.yy)
    TextView tvLebi;
    @BindView(R.id.a1x)
    TextView tvWawa;
    @BindView(R.id.x_)
    TextView tvCoupon;
    @BindView(R.id.ll)
    ImageView ivVip;
    @BindView(R.id.km)
    ImageView ivMarket;
    @BindView(R.id.a00)
    TextView tvPoint;
    @BindView(R.id.a01)
    TextView tvPointDesc;

    @BindView(R.id.sg)
    RecyclerView rvInfo;

    @BindView(R.id.rz)
    RelativeLayout rlWawa;
    @BindView(R.id.ra)
    RelativeLayout rlLebi;
    @BindView(R.id.r2)
    RelativeLayout rlCoupon;
    @BindView(R.id.l_)
    ImageView ivSetting;
    /**
     * Static, so it holds the width measured by whichever instance last ran the post below. It
     * stays 0 until that first post runs.
     */
    public static int rvWidth;
    @BindView(R.id.kh)
    FrameAnimiImage ivLight;
    @BindView(R.id.mv)
    LinearLayout llFansCode;//粉丝码
    @BindView(R.id.n5)
    LinearLayout llNick;
    @BindView(R.id.kc)
    ImageView ivJiantou;

    private MyInfo myInfo;
    private MyInfoAdapter myInfoAdapter;
    private String userId, avatar, nick, amount;
    private ArrayList<MyMenuInfo> list = new ArrayList<>();
    /**
     * Parallel to resStrs: index i pairs an icon with a label. These indexes are the positions
     * used by onItemClick's switch, by updateDot (1 and 3) and by the customer-service dot (7), so
     * reordering either array shifts all of those.
     */
    private int[] resInts = {R.drawable.ti, R.drawable.tl, R.drawable.tc, R.drawable.tj, R.drawable.tn, R.drawable.td,
            R.drawable.th, R.drawable.tk, R.drawable.te};
    private String[] resStrs = {"会员中心", "任务奖励", "订单中心", "活动中心", "游戏记录", "收货地址", "邀请好友", "在线客服", "帮助反馈"};
    /**
     * Computed once in initData. It decides whether index 7 (customer service) is placed in the
     * menu.
     */
    private boolean openKefu;
    /**
     * Latest fans-code data. It stays null until requestFansCode gets a 200, and the click on
     * llFansCode checks it before opening the dialog.
     */
    private FansCodeInfo.FansData fans;

    Unbinder unbinder;

    @Override
    protected void initData() {
        ivLight.startAnimation();
        userId = App.myAccount.data.user_id;

        avatar = App.myAccount.data.avatar;
        nick = App.myAccount.data.nick;
        amount = App.myAccount.data.amount;

        if (!TextUtils.isEmpty(userId)) {
            tvId.setText(getContext().getResources().getString(R.string.hm, userId));
        }

        if (!TextUtils.isEmpty(avatar)) {
            ImageUtil.loadImg(cvAvatar, avatar);
        }

        if (!TextUtils.isEmpty(nick)) {
            tvName.setText(nick);
        } else {
            // Reached only when the cached nickname is empty, and then falls back to the account's
            // phone number.
            tvName.setText(TextUtils.isEmpty(App.myAccount.data.nick) ? App.myAccount.data.phone : App.myAccount.data.nick);
        }

        if (!TextUtils.isEmpty(amount)) {
            tvLebi.setText(amount);
        }

        // The customer-service entry needs both the global switch and device support to be true.
        openKefu = App.kefuSwitch && APPUtils.supportKefu();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(fragmentActivity, 3);
        rvInfo.setLayoutManager(gridLayoutManager);
        myInfoAdapter = new MyInfoAdapter(R.layout.ds, list);
        rvInfo.setAdapter(myInfoAdapter);
        myInfoAdapter.setOnItemClickListener(this);
        // Deferred until after layout so getWidth returns the measured width instead of 0. Until
        // this runs the menu list is empty, which is why updateDot and onResume check the list
        // size. rvInfo may already be unbound by then, because unbinding sets the bound fields to
        // null.
        rvInfo.post(new Runnable() {
            @Override
            public void run() {
                if (rvInfo != null) {
                    rvWidth = rvInfo.getWidth();
                }
                setMenuData();
                updateDot();
            }
        });

        requestFansCode();
        requestSeckill();
    }

    /**
     * The flash-sale banners (SeckillFragment) take the strip above the menu when the server has
     * any; a tap opens the banner's page.
     */
    private void requestSeckill() {
        App.gamehallRetrofit.create(DollService.class).reqSeckill(App.myAccount.data.sid, "Android", App.curVersion).enqueue(new Tcallback<BaseEntity<SecBanner>>() {
            @Override
            public void onCallback(BaseEntity<SecBanner> entity, int code) {
                // Stops on a non-positive code, a detached view (getView() null) or an empty
                // banner list, leaving the strip in its layout-defined state.
                if (code <= 0 || getView() == null || APPUtils.isListEmpty(entity.data.getSecKillBanner())) return;
                getView().findViewById(R.id.my_seckill).setVisibility(View.VISIBLE);
                // commitAllowingStateLoss lets the replace go through even if the state was saved
                // before the response arrived.
                getChildFragmentManager().beginTransaction().replace(R.id.my_seckill, SeckillFragment.newInstance(entity.data)).commitAllowingStateLoss();
            }
        });
    }

    private void requestFansCode() {
        App.retrofit.create(IActCenterModel.class).getFansCode(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<FansCodeInfo>>() {
            @Override
            public void onCallback(BaseEntity<FansCodeInfo> entity, int code) {
                // Only a 200 response changes the fans-code row. Other codes leave it as it is.
                if (code == 200) {
                    fans = entity.data.businessFans;
                    // With no fans-code image the row is hidden but still holds its space
                    // (INVISIBLE). With an image the row is shown and the arrow is removed. Each
                    // view is null-checked because the response can arrive after onDestroyView.
                    if (fans == null || TextUtils.isEmpty(fans.image)) {
                        if (llFansCode != null)
                            llFansCode.setVisibility(View.INVISIBLE);
                    } else {
                        if (llFansCode != null)
                            llFansCode.setVisibility(View.VISIBLE);
                        if (ivJiantou != null)
                            ivJiantou.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so events can be delivered while the view is
        // destroyed and the bound fields are null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler for the header views. Each id listed here needs a matching case below, or its
     * clicks do nothing.
     */
    @OnClick({
            R.id.l_, R.id.a3m, R.id.ra, R.id.rz,
            R.id.r2, R.id.rk, R.id.mv
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a3m:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.rz:
                AwardActivity.start(fragmentActivity);
                break;
            case R.id.ra:
                startActivity(new Intent(getContext(), BuyCoinNewActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_coin");
                break;
            case R.id.l_:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_install");
                break;
            case R.id.r2:
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.rk:
                WebViewActivity.start(fragmentActivity, AppConfig.H5_POINT_MALL);
                break;
            case R.id.mv:
                // Taps before the fans-code response, or when it had no image, do nothing.
                if (fans != null && !TextUtils.isEmpty(fans.image)) {
                    FansCodeDialog.newInstance(fragmentActivity, fans).showAllowingLoss(getChildFragmentManager(), null);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a sub-activity refreshes the counts, coupons and
        // points.
        requestMyInfo();
    }

    private void requestMyInfo() {
        App.retrofit.create(IActCenterModel.class).getUserInfoData(App.myAccount.data.sid).enqueue(new Callback<MyInfo>() {
            @Override
            public void onResponse(Call<MyInfo> call, Response<MyInfo> response) {
                // The response is dropped once the host activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response == null || response.body() == null) {
                    ToastUtil.showToast(getContext(), "请求失败");
                    return;
                }
                // Only a 200 response is stored and shown. Any other code shows the server's
                // message as a toast.
                if (response.body().getCode() == 200) {
                    myInfo = response.body();
                    showMyInfo();
                } else {
                    ToastUtil.showToast(App.mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MyInfo> call, Throwable t) {
                ToastUtil.showToast(App.mContext, "请求失败");
            }
        });
    }

    private void showMyInfo() {
        // A null tvWalla-style check is not used here: tvWawa being null means the views are
        // unbound. Both the onStart response and the MyInfo event reach this method, possibly
        // after onDestroyView.
        if (tvWawa == null) {
            return;
        }
        MyInfo.DataBean data = myInfo.getData();
        tvWawa.setText(data.dollCatchCount);
        // The + "" turns the number into a String. TextView.setText(int) would instead treat the
        // value as a string resource id.
        tvCoupon.setText(data.getCoupon_num() + "");
        // The VIP badge is shown only for a vip value greater than 0.
        ivVip.setVisibility(data.getVip() > 0 ? View.VISIBLE : View.GONE);
        // Uses the server icon when one is given, and the bundled drawable otherwise.
        if (!TextUtils.isEmpty(data.icon)) {
            ImageUtil.loadInto(fragmentActivity, data.icon, ivMarket);
        } else {
            ivMarket.setImageResource(R.drawable.tb);
        }
        tvPoint.setText(data.userIntegral + "");
    }

    // 刷新个人信息
    public void onEventMainThread(MyInfo myInfo) {
        if (myInfo != null) {
            this.myInfo = myInfo;
            showMyInfo();
        }
    }

    // 刷新个人信息
    @SuppressWarnings("unused")
    public void onEventMainThread(Account account) {
        // The nickname comes from the event, but the balance and avatar are read from
        // App.myAccount. onResume posts App.myAccount itself, so in that case both are the same
        // object.
        if (account != null && tvName != null) {
            tvName.setText(account.getData().getNick());
            tvLebi.setText(App.myAccount.data.amount);
            if (!TextUtils.isEmpty(App.myAccount.data.getAvatar())) {
                // The avatar is stored as a relative path and joined to App.LOADIMAGE_URL here.
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + App.myAccount.data.getAvatar(), cvAvatar);
            } else {
                cvAvatar.setImageResource(R.drawable.uo);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CouponEntity couponEntity) {
        if (couponEntity != null) {
            // Shows the event's getNouse() count as the coupon number.
            int couponNum = couponEntity.getData().getNouse();
            tvCoupon.setText(String.valueOf(couponNum));
        }
    }

    /**
     * The list is emptied before entries are appended. Without customer service
     * the list has 8 entries instead of 9, and every index after 6 moves down by one.
     */
    private void setMenuData() {
        list.clear();
        for (int i = 0; i < resInts.length; i++) {
            // Skipping index 7 leaves 8 entries. Index 8 (help) then sits at list position 7,
            // which onItemClick corrects for.
            if (i == 7 && !openKefu) {
                continue;
            }
            MyMenuInfo myMenuInfo = new MyMenuInfo();
            if (i == 7) {
                // The customer-service dot is shown when the stored counter is above 0. The
                // counter is reset to 0 when that item is tapped.
                myMenuInfo.dot = SPUtils.get(getContext()).getInt("kefu_m_c30", 0) > 0;
            }
            myMenuInfo.resource = resInts[i];
            myMenuInfo.name = resStrs[i];
            list.add(myMenuInfo);
        }
        myInfoAdapter.notifyDataSetChanged();
    }

    private void updateDot() {
        // Dots are read only when HomeActivity hosts the fragment and setMenuData has filled the
        // list.
        if (!(fragmentActivity instanceof HomeActivity) || list.isEmpty()) {
            return;
        }
        // unread is a bitmask, and each flag is tested with &. For example, with the UnreadAct bit
        // set, item 3 (activity center) shows a dot. Indexes 1 and 3 are below 7, so removing
        // customer service does not move them.
        int unread = ((HomeActivity) fragmentActivity).getUnread();
        list.get(3).dot = (unread & HomeActivity.UnreadAct) > 0;
        list.get(1).dot = (unread & HomeActivity.UnreadTask) > 0;
        myInfoAdapter.notifyItemRangeChanged(1, list.size());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without the customer service entry, positions from 7 on map to the following menu items
        if (list.size() >= 8 && list.get(7).name.equals(resStrs[8])
                && position >= 7) {
            // Example: without customer service, list.get(7) is the help entry, so a tap at
            // position 7 becomes 8 and opens the help page. With customer service present,
            // list.get(7) is that entry and positions are left unchanged.
            position += 1;
        }
        switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putSerializable("myinfo", myInfo);
                startActivity(new Intent(getContext(), VipNewActivity.class));

                break;
            case 1:
                TaskHomeActivity.start(getContext());
                break;
            case 2:
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            case 3:
                startActivity(new Intent(getContext(), ActCenterActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_activity");
                // Only the local dot is cleared. HomeActivity's UnreadAct bit is not touched, so a
                // later updateDot can set this dot again.
                if (list.get(3).dot) {
                    list.get(3).dot = false;
                    myInfoAdapter.notifyItemChanged(3);
                }
                break;
            case 4:
                DollsRecordNewActivity.startDollsSelectorActivity(getActivity(), 1, null);
                break;
            case 5:
                Intent intent = new Intent(getActivity(), OrderAddrManagementActivity.class);
                intent.putExtra("enter", OrderAddrManagementActivity.ENTER_MANAGE);
                startActivity(intent);
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getActivity(), "personal_address");
                break;
            case 6:
                startActivity(new Intent(getContext(), InviteQRCodeActivity.class));
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_invite");
                break;
            case 7:
                // Resetting the counter keeps the dot off the next time setMenuData rebuilds the
                // list.
                SPUtils.put(getContext(), "kefu_m_c30", 0);
                // The cast requires the host activity to be a BaseActivity.
                KefuLogin.newInstance((BaseActivity) getActivity()).launchKefu(null);
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_service");
                // Position is 7 here only when customer service is in the list, because otherwise
                // position 7 was shifted to 8 above.
                list.get(position).dot = false;
                myInfoAdapter.notifyItemChanged(position);
                break;
            case 8:
                WebViewActivity.toWebView(getContext(), AppConfig.QUESTION_URL);
                if (AppConfig.ENABLE_DATA_DOT)
                    MobclickAgent.onEvent(getContext(), "personal_reaction");
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MsgEvent event) {
        // Code 2003 can only turn the customer-service dot on, when arg is positive. 2004
        // redisplays the balance from App.myAccount, and 1010 recomputes the dots from
        // HomeActivity.
        if (event.what == 2003) {
            if (openKefu) {
                // Index 7 is the customer-service entry only when openKefu is true, which the
                // check above ensures.
                MyMenuInfo kefuMenuInfo = list.get(7);
                if (!kefuMenuInfo.dot && event.arg > 0) {
                    kefuMenuInfo.dot = true;
                    myInfoAdapter.notifyItemChanged(7);
                }
            }
        } else if (event.what == 2004) {
            if (tvLebi != null) tvLebi.setText(App.myAccount.data.amount);
        } else if (event.what == 1010) {
            updateDot();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TaskFinishIq iq) {
        if (iq != null) {
            // A finished task can change the task bit, so the dots are recomputed.
            updateDot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is made only while the task item (index 1) shows a dot, to check whether any
        // unreceived tasks remain.
        if (list == null || list.size() <= 1 || !list.get(1).dot) {
            //do nothing
        } else {
            App.gamehallRetrofit.create(IActCenterModel.class).getMainActData(App.myAccount.data.sid, App.curVersion,
                    "Android", App.downLoadUrl, "0").enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<MainActBaseInfo>>() {
                @Override
                public void onResult(BaseEntity<MainActBaseInfo> obj, int code) {
                    if (obj == null || obj.data == null) {
                        return;
                    }
                    if (getActivity() instanceof HomeActivity) {
                        boolean oldDot = (((HomeActivity) getActivity()).getUnread() & HomeActivity.UnreadTask) > 0;
                        boolean newDot = obj.data.getUnRevTask() > 0;
                        // HomeActivity's task flag is updated only when the server count disagrees
                        // with the current bitmask. The menu dots are then redrawn from it.
                        if (oldDot != newDot) {
                            ((HomeActivity) getActivity()).updateDot(HomeActivity.UnreadTask);
                            updateDot();
                        }
                    }
                }
            }));
        }

        // The coin balance is refreshed on every resume. The new amount is written into the shared
        // account as a String, and App.myAccount is posted, which the Account handler above
        // displays in tvLebi.
        App.economicRetrofit.create(IBuyCoinMVP.Model.class).getMyLeBi(App.myAccount.data.sid).enqueue(new Callback<MyLeBiBean>() {
            @Override
            public void onResponse(Call<MyLeBiBean> call, Response<MyLeBiBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    App.myAccount.data.amount = response.body().getData().getPointcard() + "";
                    EventBus.getDefault().post(App.myAccount);
                }
            }

            // On failure the balance keeps its last value.
            @Override
            public void onFailure(Call<MyLeBiBean> call, Throwable t) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class inflates the layout. The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the async callbacks and event
        // handlers check them.
        unbinder.unbind();
    }

    @Override
    protected int setContentView() {
        // The layout that the base class inflates in onCreateView.
        return R.layout.dr;
    }

}

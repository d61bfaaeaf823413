/*
 * Lets the player submit a shipping request for won dolls that have not yet been sent, then either
 * deduct coins or pay in cash for the express fee. initData loads the uncommitted dolls, the
 * default address and the announcement. The callback merges the server data into mDolls, and
 * updateView chooses an express config. updateViewExpressChange and updateDollStatus then
 * recompute free-shipping and coupon state from shared fields: mChecks, mFreeCount, mExpress,
 * mExpressType and the activated flag of cbCoupon. tryCommitOrder routes to a confirm dialog, a
 * recharge prompt or cash payment. Every successful path ends in handleSetAddress, reached from
 * the presenter or from pay events.
 */
package com.talrera.module.dolls.dollsorder;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.Announcement;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.bean.dolls.AddressEntity;
import com.talrera.bean.dolls.DefaultAddress;
import com.talrera.bean.dolls.OrderEntity;
import com.talrera.bean.im.Message;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.ExpressDialog;
import com.talrera.module.common.MessageDialog;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.customerService.SelectDollsActivity;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.myinfo.userdolls.ExpressEntity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.order.OrderActivity;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.repository.AppExecutors;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Acts as the View of IDollsOrderMVP. DollsOrderPresenter performs the address submission and
 * reports back through handleSetAddress and hideLoadView.
 */
public class DollsOrderActivity extends BaseActivity<IDollsOrderMVP.Model, DollsOrderPresenter> implements IDollsOrderMVP.View {

    /**
     * Value of the TYPE extra when opened from a message. The doll list then comes from the
     * server, and a result carrying IS_FINISH is set on back or after success.
     */
    public static final int FromNotice = 1;

    /**
     * Default TYPE value. The doll list arrives in the "dolls" extra and is shown at once in
     * initData.
     */
    public static final int FromDolls = 2;

    @BindView(R.id.zp)
    TextView tvOrderCommit;

    @BindView(R.id.kd)
    View bnKefu;

    @BindView(R.id.yn)
    TextView tvInputReceiveAddr;

    @BindView(R.id.ro)
    RelativeLayout rlReceiveInfo;
    @BindView(R.id.rn)
    RelativeLayout rlReceiveAddr;
    @BindView(R.id.a0b)
    TextView tvReceiveAddr;//收货地址
    @BindView(R.id.a0_)
    TextView tvRealName;//收货人名字
    @BindView(R.id.zx)
    TextView tvPhoneNumber;//收货电话

    @BindView(R.id.wa)
    TextView tvAnnounce;
    @BindView(R.id.a2k)
    View vAnnounce;

    @BindView(R.id.sd)
    RecyclerView rvDoll;

    @BindView(R.id.a2y)
    View vExpressIndy;
    @BindView(R.id.y5)
    TextView tvExpressFee;
    @BindView(R.id.gc)
    View vExpressFree;
    @BindView(R.id.yd)
    TextView tvFreeCount;

    @BindView(R.id.z2)
    TextView tvLeftCoupon;

    @BindView(R.id.h8)
    TextView vCoupon;
    @BindView(R.id.d8)
    View cbCoupon;
    @BindView(R.id.a1n)
    TextView tvUsecoupon;

    @BindView(R.id.x6)
    TextView tvTotalFee;// 总运费

    @BindView(R.id.lo)
    ImageView iv_weixin;
    @BindView(R.id.nj)
    LinearLayout ll_weixin;
    @BindView(R.id.lq)
    ImageView iv_zhifubao;
    @BindView(R.id.nn)
    LinearLayout ll_zhifubao;
    @BindView(R.id.n9)
    LinearLayout ll_pay_rmb;
    @BindView(R.id.a0g)
    TextView tv_rmb_tip;
    /**
     * Read from the TYPE extra in initData. It decides where the doll list comes from and whether
     * a result is returned.
     */
    private int type;

    /**
     * Request code of the address picker, matched in onActivityResult.
     */
    private final static int REQUEST_CODE = 0;

    /**
     * Result extra: false when the user backs out of a notice-opened screen, true after a
     * successful submit.
     */
    public static final String IS_FINISH = "isFinish";

    public static final String TYPE = "type";

    /**
     * Holds the dolls plus the server's price, coupon and express settings. Its list is kept
     * across the server callback.
     */
    private UserDollsEntity            mDolls;

    private RecyclerAdapter<UserDollsEntity.Dolls> mDollAdp;

    /**
     * Nested scrolling of the doll list is enabled only when it has more than this many rows.
     */
    private final int DollLines = 4;//展示几行
    /**
     * Sum of aggregationCount over every listed doll. It is compared with mFreeCount to decide
     * free shipping.
     */
    private int mChecks;
    private int mFreeCount;
    /**
     * Raised in updateView so it is never below mFreeCount.
     */
    private int MaxChecks = 7;//选择几个
    private boolean mNeedQuery;

    private AddressEntity.DataBean.AddrsBean mAddress;
    private String newToName;  // 用户输入的新的收货人名字
    private String newPhone;   // 用户输入的新的收货人电话
    private String orderId;

    private ArrayList<UserDollsEntity.Dolls> mCheckedDolls = new ArrayList<>();

    /**
     * Current express kind, derived from the chosen config's postname: ExpressFast for "SF",
     * ExpressNormal otherwise.
     */
    private int mExpressType;// 快递类型，10 yto，20 sf
    public static final int ExpressNormal = 10;
    public static final int ExpressFast   = 20;
    private final int       ExpressInvalid    = 0;// 无可用
    public final  int       ExpressMultiple   = 30;// 可选择
    /**
     * ExpressMultiple when the server offers several configs, which lets the express dialog open.
     * Otherwise it is the single config's type.
     */
    private       int       mOptionalExpressType;// 可选类型

    /**
     * Copied from mExpress in updateViewExpressChange and compared with the coin balance in
     * tryCommitOrder.
     */
    private float mExpressPrice;// 快递费用
    /**
     * Set in commitOrder so handleSetAddress can record a zero sendMoney.
     */
    private boolean mFreeOrder;
    /**
     * When set, the detail screen receives price -1.
     */
    private boolean mUseCoupon;

    private ExpressEntity mExpress;
    /**
     * Cash payment channel chosen by the two payment rows: 0 for WeChat (the default), 1 for
     * Alipay.
     */
    private int           rmbPayType = 0;

    /**
     * Fifteen days in milliseconds: 15*24*3600 = 1,296,000, then times 1000L gives 1,296,000,000
     * as a long.
     */
    private final long Day15 = 15 * 24 * 3600 * 1000L;

    /**
     * Handles the single uncommitted-dolls request made in initData.
     */
    private Tcallback<BaseEntity<UserDollsEntity>> callBack = new Tcallback<BaseEntity<UserDollsEntity>>() {
        @Override
        public void onCallback(BaseEntity<UserDollsEntity> entity, int code) {
            dismissLoadingProgress();

            // A negative code means the request failed. The spinner is already dismissed, and the
            // screen keeps its current data.
            if (code <= -1) return;

            // Keep the doll list this screen already holds. Only the other fields, such as price,
            // coupons and express configs, are taken from the server response. Opened from a link
            // (launch) it holds none, and the server's list is used.
            ArrayList<UserDollsEntity.Dolls> keptDolls = mDolls != null ? mDolls.list : entity.data.list;
            // The response replaces mDolls, and the kept list is then put back onto it.
            mDolls = entity.data;
            mDolls.list = keptDolls;

            // A notice-opened screen has no list built yet. An empty list means the doll was
            // already submitted, so the matching messages are marked clicked and the screen leaves
            // through onBackPressed, which reports IS_FINISH false.
            if (type == FromNotice) {
                if (mDolls.list.isEmpty()) {
                    ToastUtil.showToast(DollsOrderActivity.this, "此娃娃已填写收货信息");
                    updateDataBase(orderId);
                    onBackPressed();
                    return;
                }
                setupDollList();
                updateView();
            } else {
                // For FromDolls the list adapter was already built in initData, so only the fee
                // and coupon views are refreshed with the new config.
                updateView();
            }
        }
    };
    private WebPayAgent     payAgent;

    @Override
    protected int getContentView() {
        return R.layout.a_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields marked @BindView stay null until this bind call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without a TYPE extra the screen behaves as FromDolls.
        type = intent.getIntExtra(TYPE, FromDolls);
        mNeedQuery = false;

        // 初始化数据
        mDolls = (UserDollsEntity) intent.getSerializableExtra("dolls");
        if (mDolls != null) {
            // Example: list size 3, dollAmount 5 and noSubmitCount 6 give 3 < 10 and 6 > 3, so the
            // flag becomes true.
            mNeedQuery = mDolls.list.size() < mDolls.dollAmount + 5 && mDolls.noSubmitCount > mDolls.list.size();
        }

        orderId = intent.getStringExtra("orderId");
        // A notice launch has no list yet, so setup waits for the callback. Otherwise the list and
        // fees are shown from the intent data right away.
        if (type == FromNotice) {
            mNeedQuery = true;
        } else {
            setupDollList();
            updateView();
        }

        payAgent = new WebPayAgent(this);
        // The pay agent receives EventBus events while the screen lives and is unregistered in
        // onDestroy.
        EventBus.getDefault().register(payAgent);

        showLoadingProgress();
        // 总之请求一次
        mModel.getUncommitDolls(App.myAccount.data.user_id, 1, 20, 0).enqueue(callBack);

        // 请求收货地址
        getApi().getDefaulAddr(App.myAccount.data.getUser_id()).enqueue(new Tcallback<BaseEntity<DefaultAddress>>() {
            @Override
            public void onCallback(BaseEntity<DefaultAddress> entity, int code) {
                // The address block is filled only when the response carries an address. Otherwise
                // the input prompt stays.
                if (code <= -1) return;
                if (entity.data != null && entity.data.getAddress() != null) {
                    updateAddress(entity.data.getAddress());
                }
            }
        });
        // 公告
        setAnnounceView();
        reqAnnouncement();
    }

    @Override
    public void showAddrInfo(List<UserDollsEntity.Dolls> dolls) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(payAgent);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving a notice-opened screen without submitting reports the order as unfinished to the
        // caller.
        if (type == FromNotice) {
            // 返回时当作未完成
            Intent intent = new Intent();
            intent.putExtra(DollsOrderActivity.IS_FINISH, false);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * 设置娃娃列表
     */
    private void setupDollList() {
        // Every doll is counted and marked checked. This screen offers no per-item selection, so
        // mChecks totals all aggregation counts.
        mChecks = 0;
        for (int i = 0; i < mDolls.list.size(); i++) {
            mChecks += mDolls.list.get(i).aggregationCount;
            mDolls.list.get(i).boxChecked = true;
        }

        mDollAdp = new RecyclerAdapter<UserDollsEntity.Dolls>(this, R.layout.h4) {
            @Override
            protected void convert(BaseViewHolder holder, UserDollsEntity.Dolls item) {
                ImageView iv = holder.getView(R.id.jr);
                if (!TextUtils.isEmpty(item.dollImage)) {
                    ImageUtil.loadImg(iv, item.dollImage);
                } else {
                    ImageUtil.loadImg(iv, R.drawable.app_launcher);
                }
                // catchTime is in seconds, and the doll expires 15 days after it. Example: caught
                // 14.5 days ago leaves 0.5 day, which divides down to 0 and shows the "expires
                // tomorrow" text. Caught exactly 10 days ago leaves 5.
                long end = item.catchTime * 1000L + Day15;
                long now = System.currentTimeMillis();

                // Already-expired items are clamped to 0 rather than going negative.
                long restTime = Math.max(0, end - now);

                final int daysLeft = (int) (restTime / (24 * 3600 * 1000L));
                holder.setText(R.id.y1, daysLeft == 0 ? "明天过期" : daysLeft + "天后过期");
                holder.setText(R.id.xr, item.dollName);
                // The divider is hidden on the last row.
                holder.setVisible(R.id.fd, holder.getAdapterPosition() < getDataSize() - 1);
                holder.setVisible(R.id.yc, item.goods_type > 1);
                // The "xN" count appears only for special_category items.
                holder.setText(R.id.x6, item.special_category > 0 ? "x" + item.aggregationCount : "");
                holder.setVisible(R.id.xn, !TextUtils.isEmpty(item.dollSuitDescript));
                holder.setText(R.id.xn, item.dollSuitDescript);
            }
        };
        rvDoll.setLayoutManager(new LinearLayoutManager(this));
        rvDoll.setAdapter(mDollAdp);
        mDollAdp.setRefresh(true);
        mDollAdp.onLoadSuccess(mDolls.list, false);
        rvDoll.setNestedScrollingEnabled(mDollAdp.getDataSize() > DollLines);

    }

    private void updateDollStatus() {
        // Shipping is free only with normal express, and then when mChecks reaches mFreeCount, or
        // an activated coupon exists, or the list is one goods_type>1 doll. Example: mFreeCount 3,
        // mChecks 2 and the coupon activated make it free.
        boolean isFreeExpress = (mChecks >= mFreeCount || isCouponAvailable() || isOnlyOneFree()) && mExpressType == ExpressNormal;

        tvExpressFee.setVisibility(isFreeExpress ? View.INVISIBLE : View.VISIBLE);
        vExpressFree.setVisibility(isFreeExpress ? View.VISIBLE : View.INVISIBLE);

        // Coin-paid configs hide the cash-payment rows and format the total with one string.
        // Cash-paid configs show the WeChat and Alipay rows unless shipping is free, and use the
        // other string.
        if (!mExpress.payByRmb()) {
            ll_pay_rmb.setVisibility(View.GONE);
            tvTotalFee.setText(String.format(getString(R.string.fb), isFreeExpress ? 0 : mExpress.getPrice()));
        } else {
            if (isFreeExpress) {
                ll_pay_rmb.setVisibility(View.GONE);
            } else {
                ll_weixin.setVisibility(View.VISIBLE);
                ll_pay_rmb.setVisibility(View.VISIBLE);
            }
            tv_rmb_tip.setText(getString(R.string.k0, "" + mExpress.getReturn_bet()));
            tvTotalFee.setText(String.format(getString(R.string.fa), isFreeExpress ? 0 : mExpress.getPrice()));
        }
    }

    private void updateView() {
        // 快递费
        if (mDolls.list == null || mDolls.list.isEmpty()) return;
        mFreeCount = mDolls.dollAmount;

        MaxChecks = Math.max(MaxChecks, mFreeCount);
        // When the server sends no express configs, a single YTO config is built from mDolls.price
        // and dollAmount with pay type 1.
        if (APPUtils.isListEmpty(mDolls.expressConfList)) {
            List<ExpressEntity> tmpList = new ArrayList<>();
            ExpressEntity entity = new ExpressEntity();
            entity.setPrice(mDolls.price);
            entity.setPay_type(1);
            entity.setDollAmount(mDolls.dollAmount);
            entity.setPostname("YTO");
            tmpList.add(entity);
            mDolls.expressConfList = tmpList;
        }


        mOptionalExpressType = ExpressNormal;
        // Starts from the first config. With several, the first one with is_default > 0 replaces
        // it, and the chooser becomes available.
        mExpress = mDolls.expressConfList.get(0);
        if (mDolls.expressConfList.size() == 1) {
            mOptionalExpressType = "SF".equalsIgnoreCase(mExpress.getPostname()) ? ExpressFast : ExpressNormal;
        } else {
            for (ExpressEntity express : mDolls.expressConfList) {
                if (express.getIs_default() > 0) {
                    mExpress = express;
                    break;
                }
            }
            mOptionalExpressType = ExpressMultiple;
        }

        mExpressType = "SF".equalsIgnoreCase(mExpress.getPostname()) ? ExpressFast : ExpressNormal;

        vExpressIndy.setVisibility(mOptionalExpressType == ExpressMultiple ? View.VISIBLE : View.GONE);

        // Cash-paid fees drop the compound drawables around the fee text.
        if (mExpress.payByRmb()) {
            tvExpressFee.setCompoundDrawables(null, null, null, null);
        }

        // The coupon is activated automatically for one regular doll (goods_type < 2) under normal
        // express when coupons exist.
        if (mChecks == 1 && mDolls.list.get(0).goods_type < 2 && mExpressType != ExpressFast && mDolls.couponCount > 0) {
            cbCoupon.setActivated(true);
        }

        // A single goods_type>1 doll also activates the coupon box.
        if (isOnlyOneFree())
            cbCoupon.setActivated(true);

        // updateViewExpressChange runs first. updateDollStatus then overrides the fee visibility
        // and total with the coupon-aware rule.
        updateViewExpressChange();
        updateDollStatus();
    }

    /**
     * 改变更改快递方式引起的各种变动
     */
    private void updateViewExpressChange() {
        if (mExpressType == ExpressNormal)
            tvFreeCount.setText(String.format("(%d件及以上包邮,普通快递)", mFreeCount));
        else if (mExpressType == ExpressFast)
            tvFreeCount.setText("(特快快递)");

        mExpressPrice = mExpress.getPrice();

        // This first pass uses counts only: list size and mChecks must both reach mFreeCount.
        // Coupons are taken into account by the following updateDollStatus call.
        if (mDolls.list.size() >= mFreeCount && mChecks >= mFreeCount && mExpressType == ExpressNormal) {
            tvExpressFee.setVisibility(View.INVISIBLE);
            showView(vExpressFree);
        } else {
            vExpressFree.setVisibility(View.INVISIBLE);
            showView(tvExpressFee);
        }

        // Same free-shipping rule as updateDollStatus, used here to zero the total.
        boolean isFreeExpress = (mChecks >= mFreeCount || isCouponAvailable() || isOnlyOneFree()) && mExpressType == ExpressNormal;


        if (mExpress.payByRmb()) {
            tvExpressFee.setText(String.format(getString(R.string.fa), mExpress.getPrice()));
            tvTotalFee.setText(String.format(getString(R.string.fa), isFreeExpress ? 0 : mExpress.getPrice()));
        } else {
            tvExpressFee.setText(APPUtils.getNoDecimalPointNum(mExpress.getPrice()));
            tvTotalFee.setText(String.format(getString(R.string.fb), isFreeExpress ? 0 : mExpress.getPrice()));
        }

        // Coupons apply only to normal express, so any other type deactivates and hides the coupon
        // controls.
        if (mExpressType != ExpressNormal) {
            cbCoupon.setActivated(false);
            hideView(tvLeftCoupon, cbCoupon, vCoupon);
            tvUsecoupon.setText("包邮券不可用");
        } else {
            // The checkbox and remaining count show only when couponCount is positive. Otherwise
            // the alternative coupon view is shown.
            if (mDolls.couponCount > 0) {
                tvLeftCoupon.setText(String.format("（有%d张可用，普通快递）", mDolls.couponCount));
                showView(tvLeftCoupon, cbCoupon);
                hideView(vCoupon);
            } else {
                hideView(tvLeftCoupon, cbCoupon);
                showView(vCoupon);
            }
            tvUsecoupon.setText("使用包邮券");
        }
    }


    /**
     * Passes only orderId and type, with no "dolls" extra, so mDolls stays null and the callback
     * takes the server's list.
     */
    public static void launch(Context context, String orderId, int type) {
        Intent intent = new Intent(context, DollsOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picker returns a name, a phone and an address bean, which replace the
        // current receiver and reveal the address block.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                newToName = data.getStringExtra("to_name");
                newPhone = data.getStringExtra("phone");
                mAddress = (AddressEntity.DataBean.AddrsBean) data.getSerializableExtra("addressbean");
                tvReceiveAddr.setText(mAddress.getFullAddress());
                tvRealName.setText(newToName);
                tvPhoneNumber.setText(newPhone);
                rlReceiveAddr.setVisibility(View.VISIBLE);
                tvInputReceiveAddr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the same fields and views as the picker result, from the server's default address.
     */
    private void updateAddress(AddressEntity.DataBean.AddrsBean addresses) {
        newToName = addresses.getToname();
        newPhone = addresses.getPhone();
        mAddress = addresses;
        tvReceiveAddr.setText(mAddress.getFullAddress());
        tvRealName.setText(newToName);
        tvPhoneNumber.setText(newPhone);
        rlReceiveAddr.setVisibility(View.VISIBLE);
        tvInputReceiveAddr.setVisibility(View.GONE);
    }


    @OnClick({R.id.zp, R.id.kd, R.id.ro, R.id.bv, R.id.bo, R.id.nj, R.id.nn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.zp:
                tryCommitOrder();
                break;
            case R.id.kd:
                SelectDollsActivity.startDollsSelectorActivity(this, 0, null);
                break;
            case R.id.ro:
                Intent intent = new Intent(this, OrderAddrManagementActivity.class);
                intent.putExtra("enter", OrderAddrManagementActivity.ENTER_PICK);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.bv:
                // Toggling the coupon does nothing without coupons. Otherwise it flips the
                // activated flag and recomputes free shipping and the totals.
                if (mDolls.couponCount > 0) {
                    cbCoupon.setActivated(!cbCoupon.isActivated());
                    updateDollStatus();
                }
                break;
            case R.id.bo:
                // The express chooser opens only when several configs exist. On confirm, type and
                // config are replaced and both refresh methods rerun, in the same order as in
                // updateView.
                if (mOptionalExpressType == ExpressMultiple) {
                    ExpressDialog dialog = ExpressDialog.newInstance(mDolls.expressConfList, mExpressType);
                    dialog.setConfirmListener(view -> {
                        // 更改快递方式
                        mExpressType = dialog.getExpressType();
                        mExpress = dialog.getExpress();
                        updateViewExpressChange();
                        updateDollStatus();
                    }).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.nj://微信
                // Marks the WeChat row as chosen and swaps the row backgrounds. tryPayByCash reads
                // the choice.
                rmbPayType = 0;
                iv_weixin.setBackgroundResource(R.drawable.oc);
                iv_zhifubao.setBackgroundResource(R.drawable.od);
                break;
            case R.id.nn://支付宝
                rmbPayType = 1;
                iv_weixin.setBackgroundResource(R.drawable.od);
                iv_zhifubao.setBackgroundResource(R.drawable.oc);
                break;
        }
    }

    /**
     * 提交寄送地址
     */
    private void tryCommitOrder() {
        int money = 0;
        if (!TextUtils.isEmpty(App.myAccount.data.amount)) {
            // The coin balance comes from the account's amount string, and an empty string counts
            // as 0.
            money = Integer.parseInt(App.myAccount.data.amount);
        }

        // Submission needs a name, a phone and an address object. Any one missing shows a toast
        // and stops.
        if (TextUtils.isEmpty(newToName) || TextUtils.isEmpty(newPhone) || mAddress == null) {
            ToastUtil.showToast(this, getString(R.string.j0));
            return;
        }
        if (mChecks == 0) {
            ToastUtil.showToast(this, "请先选择一个娃娃");
            return;
        }
        // Every listed doll is copied, since all are checked. handleSetAddress later updates these
        // entries.
        mCheckedDolls.clear();
        for (UserDollsEntity.Dolls dolls : mDolls.list) {
            mCheckedDolls.add(dolls);
        }

        // Normal express below the free count tries a coupon or the single special doll, then
        // cash, then the coin balance. Reaching the free count submits free. Example: free count
        // 3, 2 dolls, no coupon, price 10, balance 8 gives the recharge prompt.
        if (mExpressType == ExpressNormal) {
            if (mChecks < mFreeCount) {
                if (isCouponAvailable() || isOnlyOneFree()) {
                    //使用包邮券提交
                    confirmOrder(false, true);
                } else {
                    if (mExpress.payByRmb()) {
                        showRmbPayTipDialog();
                    } else if (mExpressPrice > money) {
                        onLessGold();
                    } else {
                        //不使用包邮券提交
                        MessageDialog.newCleanIns().setMsg(String.format("是否确认扣除%.0f乐币提交发货申请？", mExpress.getPrice()))
                                .setButton("取消", "确定").setOnClickListener(view -> commitOrder(false, false))
                                .show(getSupportFragmentManager(), null);
                    }
                }
            } else {
                //免费
                confirmOrder(true, false);
            }
        } else {
            // Fast express never uses coupons. It pays in cash or by coins, prompting a recharge
            // when coins fall short.
            if (mExpress.payByRmb()) {
                showRmbPayTipDialog();
            } else if (mExpressPrice > money) {
                onLessGold();
            } else {
                //不使用包邮券提交
                MessageDialog.newCleanIns().setMsg(String.format("是否确认扣除%.0f乐币提交发货申请？", mExpressPrice))
                        .setButton("取消", "确定").setOnClickListener(view -> commitOrder(false, false))
                        .show(getSupportFragmentManager(), null);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void showRmbPayTipDialog() {
        // The cash-payment tip shows while the saved preference is true, which is the default.
        // Confirming it, or skipping it, both lead to tryPayByCash.
        boolean isShow = (boolean) SPUtils.get(App.mContext, MyConstants.ISSHOW_RMB_PAY_TIP, true);
        if (isShow) {
            Spanned msg = Html.fromHtml(String.format(getString(R.string.dh), mExpress.getReturn_bet()));
            MessageDialog.newInstance(R.layout.d4)
                    .setMsg(msg)
                    .setOnClickListener(view -> tryPayByCash())
                    .show(getSupportFragmentManager(), null);
        } else {
            tryPayByCash();
        }

    }

    private void tryPayByCash() {
        // Order ids are joined with a comma after each, for example "a,b,".
        StringBuilder str = new StringBuilder();
        for (UserDollsEntity.Dolls dolls : mDolls.list) {
            str.append(dolls.orderId);
            str.append(",");
        }
        String orderIds = str.toString();
        if (rmbPayType == 0) {
            // WeChat payment starts only if the WeChat check passes. Alipay starts
            // unconditionally.
            if (ShareHelper.isWechatInstalled(getActivity(), true)) {
                payAgent.payExpressWx(orderIds, mExpress.getId(), mAddress.getId());
            }
        } else if (rmbPayType == 1) {
            payAgent.payExpressAli(orderIds, mExpress.getId(), mAddress.getId());
        }
    }

    //确认提交订单
    private void confirmOrder(boolean isFree, boolean useCoupon) {
        // One confirm step shared by the free and coupon paths. The flags pass through unchanged
        // to commitOrder.
        MessageDialog.newCleanIns().setMsg("是否确认提交发货申请？")
                .setButton("取消", "确定").setOnClickListener(view -> commitOrder(isFree, useCoupon))
                .show(getSupportFragmentManager(), null);
    }

    /**
     * 是否已使用了可用优惠券
     */
    private boolean isCouponAvailable() {
        // Needs a non-empty couponList as well as the activated checkbox. couponCount alone is not
        // enough.
        return mDolls.couponList.size() > 0 && cbCoupon.isActivated();
    }

    /**
     * 是否只有一个goods_type大于1的娃娃
     */
    private boolean isOnlyOneFree() {
        // True only for a list with exactly one doll whose goods_type is above 1.
        return mDolls.list.size() == 1 && mDolls.list.get(0).goods_type > 1;
    }

    /**
     * 提交订单
     */
    private void commitOrder(boolean isFree, boolean useCoupon) {
        mUseCoupon = useCoupon;
        // Non-short-circuit OR of two booleans. The order counts as free when either flag is set.
        mFreeOrder = isFree | useCoupon;

        showLoadingProgress();
        StringBuilder aIds = new StringBuilder();
        // Aggregation order ids are appended with no separator between them.
        for (UserDollsEntity.Dolls doll : mDolls.list) {
            aIds.append(doll.aggregationOrderId);
        }

        // A couponId of 0 sends no coupon. The first coupon is used only for a coupon submission
        // that is neither free nor the single special doll.
        int couponId = 0;
        if (!isFree && useCoupon && !isOnlyOneFree()) {
            couponId = mDolls.couponList.get(0);
        }

        // The presenter answers through handleSetAddress on success and hideLoadView to stop the
        // spinner.
        mPresenter.setCatchAddress(App.myAccount.data.sid, aIds.toString(), newToName, newPhone,
                mAddress.getAddr(), mAddress.getProvince(), mAddress.getCity(), mAddress.getArea(), "", couponId,
                mExpress.getId());
    }

    private void onLessGold() {
        // The "recharge" button opens the coin purchase screen. Cancelling leaves the order
        // unsubmitted.
        MessageDialog.newCleanIns().setMsg(getExpressTips())
                .setButton("取消", "充值").setOnClickListener(view -> startActivity(new Intent(this, BuyCoinNewActivity.class)))
                .show(getSupportFragmentManager(), null);
    }

    private String getExpressTips() {
        // Fast express gets a plain low-balance message. Normal express mentions how many dolls
        // ship free.
        if (mExpressType == ExpressFast)
        return "乐币余额不足哦，马上充值？";

        String s = mFreeCount + "";
        // Counts from 1 to 10 are turned into the numeral at index mFreeCount-1 of the string, so
        // 5 picks index 4. Larger counts stay as digits.
        if (mFreeCount <= 10) {
            s = "一二三四五六七八九十".charAt(mFreeCount - 1) + "";
        }
        return String.format("%s只包邮哦，要不要再去尝试抓一只？", s);
    }

    /**
     * Marks every stored Message row with this orderid as clicked, so the notice is treated as
     * handled.
     */
    private void updateDataBase(String orderId) {
        ContentValues values = new ContentValues();
        values.put("isClick", true);
        LitePal.updateAll(Message.class, values, "orderid = ?", orderId);
    }

    @Override
    public void handleSetAddress(OrderEntity entity) {
        if (entity != null) {
            ToastUtil.showToast(this, "操作成功");
            App.myAccount.data.amount = String.valueOf(entity.totalLebei);
        }
        // Database writes run on the disk executor, marking the messages of each submitted doll as
        // clicked.
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (UserDollsEntity.Dolls dolls : mCheckedDolls) {
                    ContentValues values = new ContentValues();
                    values.put("isClick", true);
                    LitePal.updateAll(Message.class, values, "orderid = ?", dolls.orderId);
                }
            }
        });

        // A notice-opened screen only reports IS_FINISH true and closes. Otherwise the checked
        // dolls are filled with the submitted address before moving on.
        if (type == FromNotice) {
            Intent intent = new Intent();
            intent.putExtra(DollsOrderActivity.IS_FINISH, true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            for (UserDollsEntity.Dolls dolls : mCheckedDolls) {
                dolls.finished = 1;
                dolls.addr = mAddress.getAddr();
                dolls.phone = newPhone;
                dolls.toname = newToName;
                dolls.comment = "";
                if (entity != null) {
                    dolls.submitId = entity.submitId;
                    dolls.addrTime = entity.addrTime;
                }
                // Free or coupon orders record a sendMoney of 0. Otherwise the express price is
                // recorded.
                dolls.sendMoney = mFreeOrder ? 0 : mExpressPrice;
            }
            EventBus.getDefault().post(MsgEvent.obtain(1011));

            // Cash-paid orders open the order list and post event 2018. Coin orders open the
            // detail screen with the submitted dolls.
            if (mExpress.payByRmb()) {
                startActivity(new Intent(this, OrderActivity.class));
                EventBus.getDefault().post(2018);
                finish();
            } else {
                //提交完成，进入订单详情界面
                UserDollsEntity data = new UserDollsEntity();
                data.list = mCheckedDolls;
                data.dollAmount = mFreeCount;
                // A price of -1 tells the detail screen that a coupon was used.
                data.price = mUseCoupon ? -1 : mExpressPrice;
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("dolls", data);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void hideLoadView() {
        dismissLoadingProgress();
    }

    /**
     * 请求公告
     */
    private void reqAnnouncement() {
        App.gamehallRetrofit.create(DollService.class).reqAnnounce("Android").enqueue(new Tcallback<BaseEntity<Announcement>>() {
            @Override
            public void onCallback(BaseEntity<Announcement> entity, int code) {
                if (code <= -1) return;
                // The old announcement for this page is read before the cache is replaced, so the
                // two messages can be compared.
                Announcement.Bean cached = MyContext.announcement == null ? null
                        : Announcement.getAnnounce("app://submitOrderPage", MyContext.announcement);
                // The cache must be updated first, because setAnnounceView reads
                // MyContext.announcement.
                MyContext.announcement = entity.data.getBulletinList();
                Announcement.Bean display = Announcement.getAnnounce("app://submitOrderPage", entity.data.getBulletinList());
                // The view is redrawn only when nothing was cached or the message text changed. A
                // missing announcement for this page hides the bar.
                if (display != null) {
                    if (cached == null ||
                            !TextUtils.equals(cached.getMessage(),
                                    display.getMessage())) {
                        setAnnounceView();
                    }
                } else {
                    vAnnounce.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置公告view
     */
    private void setAnnounceView() {
        // Shows the first cached announcement for this page, as title and message in a marquee.
        // With an empty cache or no match, the view is left unchanged.
        if (APPUtils.isListEmpty(MyContext.announcement)) return;
        for (Announcement.Bean bean : MyContext.announcement) {
            if ("app://submitOrderPage".equals(bean.getDisplay_page())) {
                vAnnounce.setVisibility(View.VISIBLE);
                tvAnnounce.setText(bean.getTitle() + "：" + bean.getMessage());
                tvAnnounce.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
            }
        }
    }

    public void onEventMainThread(MsgEvent event) {
        // Event codes 2017 and 2006 are handled as a finished submission.
        switch (event.what) {
            case 2017:
            case 2006:
                handleSetAddress(null);
                break;
            // If the deleted or invalid address id matches the current address, the address is
            // cleared and the input prompt returns.
            case 2022: // 当前收货地址失效时清空
                Integer addrID = (Integer) event.obj;
                if (mAddress != null && mAddress.getId() == addrID) {
                    tvInputReceiveAddr.setVisibility(View.VISIBLE);
                    rlReceiveAddr.setVisibility(View.GONE);
                    mAddress = null;
                }
                break;
        }
    }

    /**
     * A WeChat payment success is handled as a finished submission with no server entity.
     */
    public void onEventMainThread(EventTypes.WeiXinPaySuccess paySuccess) {
        handleSetAddress(null);
    }
}

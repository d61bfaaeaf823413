/*
 * Bottom sheet where the user picks a recharge coupon and a payment channel before paying.
 * newInstance copies the coupon list, appends a "no coupon" entry with id -1, and stores the
 * chosen coupon in the static mBean and the row flags in the static mBooleanArray. A later
 * dialog's newInstance therefore replaces what an earlier one set. The ViewSwitcher holds the main
 * page and the coupon list. Tapping a coupon marks it, records it in mBean and returns to the main
 * page. The pay button hands payType and the coupon id to OnGoToPay. Call newInstance, then the
 * chainable setters, then show.
 */
package com.talrera.module.coin.buycoin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrera.module.coin.PayCoinAdapter;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择充值券和支付方式的dialog
 */

public class PayCoinDialog extends BottomSheetDialogFragment implements BaseQuickAdapter.OnItemClickListener, DialogInterface.OnKeyListener {


    /**
     * Stays 0 until the user taps a payment row. The Alipay row sets PAY_ALIPAY and the WeChat row
     * PAY_WEIXIN, and gotoPay passes whichever is current.
     */
    private int payType;
    /**
     * When null, the pay button does nothing.
     */
    private OnGoToPay onGoToPay;
    private PayCoinAdapter payCoinAdapter;

    @BindView(R.id.e2)
    ConstraintLayout clAli;

    @BindView(R.id.ed)
    ConstraintLayout clWx;

    @BindView(R.id.sb)
    RecyclerView rvDialog;

    @BindView(R.id.l4)
    ImageView ivRecharge;

    @BindView(R.id.y3)
    TextView tvExplain;

    @BindView(R.id.yg)
    TextView tvGoVip;

    @BindView(R.id.ei)
    ImageView close;

    @BindView(R.id.a48)
    ViewSwitcher vs;

    @BindView(R.id.b5)
    ImageView back;

    @BindView(R.id.a0t)
    TextView tvShow;

    @BindView(R.id.ea)
    ConstraintLayout clQuan;

    @BindView(R.id.mq)
    RelativeLayout llCoupon;

    @BindView(R.id.ju)
    ImageView ivEmpty;

    @BindView(R.id.r3)
    RelativeLayout rlEmpty;

    @BindView(R.id.a1h)
    TextView tvTitle;

    @BindView(R.id.zs)
    TextView tvPay;

    @BindView(R.id.kc)
    ImageView ivJiantou;

    @BindView(R.id.lo)
    ImageView ivWeixin;

    @BindView(R.id.it)
    ImageView ivAli;
    @BindView(R.id.lp)
    ImageView ivWx;
    @BindView(R.id.iu)
    ImageView ivAlipay;

    @BindView(R.id.a3k)
    View vTop;

    @BindView(R.id.a2o)
    View vBg;

    /**
     * Filled only by newInstance. When non-empty, its last element is the id -1 "no coupon" entry.
     */
    private List<CouponBean.DataBean.ChargeCouponBean> mData = new ArrayList<>();
    /**
     * Static and recreated by each newInstance that gets a non-empty list. It maps each row
     * position to whether that row is selected.
     */
    public static SparseBooleanArray mBooleanArray;
    /**
     * Index into mData of the selected row. -1 means none.
     */
    private int curPos = -1;
    private String money = "";
    /**
     * Records the direction the back key should switch. GO means the main page is showing and the
     * back key is left to the dialog. BACK means the coupon page is showing.
     */
    private int curFlag = 0;
    private static final int GO = 0;
    private static final int BACK = 1;
    /**
     * Static selection read at pay time and for the explanation text. It is set by newInstance and
     * by every coupon tap.
     */
    public static CouponBean.DataBean.ChargeCouponBean mBean;

    /**
     * Returns this so it can be chained after newInstance.
     */
    public PayCoinDialog setOnGoToPay(OnGoToPay onGoToPay) {
        this.onGoToPay = onGoToPay;
        return this;
    }

    public PayCoinDialog setRmb(String money) {
        this.money = money;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hu, container, false);

        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Outside taps are ignored. The dialog closes through the close icon, the VIP link or the
        // back key on the main page.
        getDialog().setCanceledOnTouchOutside(false);

        clWx.setVisibility(View.VISIBLE);

        // The list is non-empty only when newInstance received coupons. Then the explanation uses
        // the preselected coupon's condition divided by 100, so a condition of 5000 shows as 50.0.
        if (mData != null && mData.size() > 0) {
            if (mBean != null) {
                tvExplain.setText("满" + (mBean.getCondition() / 100f) + "元" + "加送" + mBean.getExtra() + "乐币");
            }
            rlEmpty.setVisibility(View.GONE);
            llCoupon.setVisibility(View.VISIBLE);
            payCoinAdapter = new PayCoinAdapter(R.layout.g2, mData);
            rvDialog.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDialog.setAdapter(payCoinAdapter);
            payCoinAdapter.setOnItemClickListener(this);
        } else {

            // With no coupons, the empty view replaces the list and a fixed explanation is shown.
            rlEmpty.setVisibility(View.VISIBLE);
            llCoupon.setVisibility(View.GONE);
            tvExplain.setText("无充值加成券");
        }
        // Lets the back key on the coupon page return to the main page instead of closing the
        // dialog.
        getDialog().setOnKeyListener(this);

    }

    @OnClick({R.id.ei, R.id.ea, R.id.b5, R.id.zs, R.id.yg, R.id.e2, R.id.ed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ei:
                dismiss();
                break;
            case R.id.yg:
                startActivity(new Intent(getContext(), VipNewActivity.class));
                dismiss();
                break;
            case R.id.zs:
                // Drops pay taps that arrive too soon after the previous one.
                if (APPUtils.isFastClick()) return;
                if (onGoToPay != null)
                    onGoToPay.gotoPay(payType, mBean != null && mBean.getId() != -1 ? mBean.getId() : 0);
                break;
            case R.id.ea:
                // Opens the coupon page.
                handleSwitchAnim(GO);
                break;

            case R.id.b5:
                handleSwitchAnim(BACK);
                break;
            case R.id.e2: // 支付宝支付
                // The two drawables swap between the rows to show which channel is selected.
                ivWeixin.setBackgroundResource(R.drawable.od);
                ivAlipay.setBackgroundResource(R.drawable.oc);
                this.payType = BuyCoinNewActivity.PAY_ALIPAY;
                break;
            case R.id.ed: // 微信支付
                ivWeixin.setBackgroundResource(R.drawable.oc);
                ivAlipay.setBackgroundResource(R.drawable.od);
                this.payType = BuyCoinNewActivity.PAY_WEIXIN;
                break;
        }
    }

    /**
     * BACK shows the previous (main) page and refreshes the explanation from mBean. GO shows the
     * next (coupon) page. Each direction uses its own pair of animations.
     */
    private void handleSwitchAnim(int flag) {

        if (flag == BACK) {
            vs.setInAnimation(getActivity(), R.anim.ad);
            vs.setOutAnimation(getActivity(), R.anim.ag);
            vs.showPrevious();
            if (mBean != null) {
                // The id -1 entry is the "no coupon" row added by newInstance.
                if (mBean.getId() == -1) {
                    tvExplain.setText("不使用充值券");
                } else {
                    // The float form keeps the fraction, so 50 shows as 0.5 and 1050 as 10.5.
                    // This matches the 10.0 style in initData.
                    tvExplain.setText(
                            "满" +
                                    (mBean.getCondition() / 100f)
                                    + "元" + "加送" + mBean.getExtra() + "金币"
                    );
                }

            }
            // After returning to the main page, the next back key is left to the dialog, which
            // closes it.
            curFlag = GO;
        } else {
            vs.setInAnimation(getActivity(), R.anim.ae);
            vs.setOutAnimation(getActivity(), R.anim.af);
            vs.showNext();
            // After opening the coupon page, the next back key returns to the main page.
            curFlag = BACK;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row that is already selected changes no flags. It only confirms the choice
        // and returns.
        if (curPos == position) {
            mBean = mData.get(position);
            handleSwitchAnim(BACK);
            return;
        }

        // Marks the new row, then clears the previous one so only one row stays flagged.
        mBooleanArray.put(position, true);
        if (curPos > -1) {
            mBooleanArray.put(curPos, false);
            payCoinAdapter.notifyItemChanged(curPos);
        }

        payCoinAdapter.notifyDataSetChanged();
        curPos = position;
        // The choice takes effect at once. The pay button reads mBean.
        mBean = mData.get(position);
        handleSwitchAnim(BACK);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key on the coupon page. Returning false lets the dialog
        // handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (curFlag == GO) return false;
            else {
                handleSwitchAnim(BACK);
                return true;
            }
        }
        return false;
    }

    /**
     * payType is BuyCoinNewActivity.PAY_ALIPAY, PAY_WEIXIN or 0. couponId is the chosen coupon's
     * id, or 0 when none is used.
     */
    public interface OnGoToPay {
        void gotoPay(int payType, int couponId);
    }

    /**
     * mBean is set even when the list is empty. With coupons, the preselected row is found by
     * indexOf. When it is not found, the row falls back to the appended "no coupon" entry. For
     * example, with 3 coupons and one not in the list, mData has 4 entries and curPos becomes 3.
     */
    public static PayCoinDialog newInstance(CouponBean.DataBean.ChargeCouponBean couponBena, List<CouponBean.DataBean.ChargeCouponBean> datas) {
        Bundle args = new Bundle();
        PayCoinDialog fragment = new PayCoinDialog();
        // The arguments bundle stays empty. All state is passed through fields and statics.
        fragment.setArguments(args);
        mBean = couponBena;
        if (datas != null && datas.size() > 0) {
            fragment.mData.addAll(datas);
            CouponBean.DataBean.ChargeCouponBean bean = new CouponBean.DataBean.ChargeCouponBean();
            bean.setName("不使用充值券");
            bean.setId(-1);
            fragment.mData.add(bean);
            mBooleanArray = new SparseBooleanArray(fragment.mData.size());

            if (couponBena != null) {
                fragment.curPos = fragment.mData.indexOf(couponBena);
                if (fragment.curPos < 0) {
                    fragment.curPos = fragment.mData.size() - 1;
                }
                mBooleanArray.put(fragment.curPos, true);
            }
        }
        return fragment;
    }
}

/*
 * Renders coupon rows for one of three list states, and the empty placeholder for that state. The
 * state given to the constructor is compared with Valid, Used and Invalid (0, 1, 2) to choose the
 * empty text, which buttons show, the row background and greyed text. Each item's type string is
 * looked up in types to pick the row text and the screen its button opens. convert first hides the
 * type-specific views and clears R.id.z3, so a recycled holder shows only what the current type
 * turns back on.
 */
package com.talrera.module.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.bean.CouponEntity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.AwardActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.util.FormatUtils;
import com.ruicong.fkwwc.R;

import java.util.Arrays;
import java.util.List;

public class CouponAdapter extends RecyclerAdapter<CouponEntity.DataBean.ListBean> {
    private int mCouponState;

    private final int Valid = 0, Used = 1, Invalid = 2;

    /**
     * Position in this list is the switch key in convert and in the click handler: charge is 0,
     * express 1, revive 2. Any other type, or null, gives -1 and falls to default.
     */
    private List<String> types = Arrays.asList(new String[]{"charge", "express", "revive"});

    public CouponAdapter(Context context, int couponState) {
        super(context, R.layout.g1);
        this.mCouponState = couponState;
    }

    @Override
    protected void convertEmpty(BaseViewHolder holder) {
        holder.setImageResource(R.id.ju, R.drawable.qd);
        if (mCouponState == Valid) {
            holder.setText(R.id.xw, "暂无优惠券");
        } else if (mCouponState == Used) {
            holder.setText(R.id.xw, "暂无已使用的优惠券");
        } else if (mCouponState == Invalid) {
            holder.setText(R.id.xw, "暂无已失效的优惠券");
        }

        // Only the Valid state shows R.id.c3, which opens the VIP screen. Its listener is set in
        // every state, but the view is hidden in the others.
        holder.setVisible(R.id.c3, mCouponState == Valid);
        holder.setText(R.id.c3, "购买会员，领取优惠券");
        holder.setOnClickListener(R.id.c3, view -> mContext.startActivity(new Intent(mContext, com.talrera.module.vip.VipNewActivity.class)));
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponEntity.DataBean.ListBean item) {
        holder.hideView(R.id.x6, R.id.a1m, R.id.wm);

        final int index = types.indexOf(item.getType());
        holder.setText(R.id.a1k, item.getName());
        holder.setText(R.id.z3, "");
        switch (index) {
            case 0:
                // Condition is in hundredths of a yuan. Below 100 it keeps its fraction (50 shows
                // 0.5); otherwise integer division is used (300 shows 3).
                if (item.getCondition() < 100) {
                    holder.setText(R.id.a0j, "单次充值满" + (item.getCondition() / 100.0f) + "元送" + item.getExtra() + "乐币");
                } else {
                    holder.setText(R.id.a0j, "单次充值满" + (item.getCondition() / 100) + "元送" + item.getExtra() + "乐币");
                }
                holder.showView(R.id.x6, R.id.a1m);
                break;
            case 1:
                holder.showView(R.id.wm).setText(R.id.wm, R.string.eg);
                holder.setText(R.id.a0j, R.string.hw);
                break;
            case 2:
                // The revive label shows total uses through getCnum. The remaining count is added
                // only when it differs from the total, e.g. 3 total with 1 left.
                holder.showView(R.id.wm).setText(R.id.wm, mContext.getString(R.string.eh, getCnum(item.getTotal_times())));
                holder.setText(R.id.a0j, item.getDescr());
                if (item.getNoused_times() != item.getTotal_times()) {
                    holder.setText(R.id.z3, mContext.getString(R.string.ei, item.getNoused_times()));
                }
                break;
            default:
                holder.hideView(R.id.wm, R.id.a1m);
                holder.setText(R.id.a1k, R.string.kl);
                holder.setText(R.id.a0j, R.string.kk);
                break;
        }

        // Start and end are seconds; multiplying by 1000L gives milliseconds as a long before
        // formatting.
        final String end = FormatUtils.transformToDateYMDHM(item.getEnd() * 1000L);
        final String start = FormatUtils.transformToDateYMDHM(item.getStart() * 1000L);
        holder.setText(R.id.xi, mContext.getString(R.string.en, start, end));
        holder.setText(R.id.x6, "" + item.getExtra());
        // R.id.cl shows only for Valid coupons. R.id.lc shows in the other two states and is
        // disabled for Invalid.
        holder.setVisible(R.id.cl, mCouponState == Valid);
        holder.setVisible(R.id.lc, mCouponState != Valid);
        holder.setEnabled(R.id.lc, mCouponState != Invalid);
        holder.setBackgroundRes(R.id.ba, mCouponState == Invalid ? R.drawable.xy : R.drawable.xx);
        // For Invalid rows each direct TextView child of the item root is greyed; TextViews nested
        // deeper are not reached by this loop.
        if (mCouponState == Invalid) {
            ViewGroup vg = (ViewGroup) holder.itemView;
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (vg.getChildAt(i) instanceof TextView) {
                    TextView tv = (TextView) vg.getChildAt(i);
                    tv.setTextColor(0xff878787);
                }
            }
        }

        holder.setOnClickListener(R.id.cl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is looked up again at click time. An unknown type matches no case, so
                // the tap does nothing.
                switch (types.indexOf(item.getType())) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, BuyCoinNewActivity.class));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, AwardActivity.class));
                        break;
                    case 2:
                        HomeActivity.start(mContext, 0);
                        break;
                }
            }
        });
    }

    private String cNum = "一两三四五六七八九十";

    /**
     * Maps 1 to 10 onto one character of cNum: 3 takes substring(2, 3), the third character. 0,
     * negatives and numbers above 10 come back as plain digits, e.g. 12 gives "12".
     */
    private String getCnum(int num) {
        if (num <= 0 || num > cNum.length()) {
            return num + "";
        }
        return cNum.substring(num - 1, num);
    }
}

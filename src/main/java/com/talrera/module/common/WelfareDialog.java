/*
 * Shows an expiring coupon: a charge coupon with its amount and spending condition, or, for any
 * other type, an express coupon with a description, plus how long the coupon stays usable.
 * ButterKnife binds the views in onCreateView. onViewCreated fills them from the ExpireCoupon
 * given to newInstance, and the positive button opens the screen where that coupon type is used.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.ExpireCoupon;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.dolls.AwardActivity;
import com.ruicong.fkwwc.R;

/**
 * description: 福利类弹窗，包括充值券和快递券
 */
public class WelfareDialog extends ExposedDialogFragment {

    private ExpireCoupon mCoupon;
    @BindView(R.id.xy)
    TextView tvExp;
    @BindView(R.id.a1a)
    TextView tvTime;
    @BindView(R.id.lg)
    ImageView ivTitle;
    @BindView(R.id.pb)
    TextView positive;
    @BindView(R.id.x6)
    TextView tvCount;
    @BindView(R.id.a1m)
    TextView tvUnit;
    @BindView(R.id.message)
    TextView tvCondition;
    Unbinder unbinder;

    public static WelfareDialog newInstance(ExpireCoupon info) {

        Bundle args = new Bundle();

        WelfareDialog fragment = new WelfareDialog();
        fragment.mCoupon = info;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ct, container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a coupon there is nothing to show, so the dialog closes before any bound view is
        // touched.
        if (mCoupon == null) {
            dismissAllowingStateLoss();
            return;
        }

        if ("charge".equals(mCoupon.getType())) {
            ivTitle.setImageResource(R.drawable.m1);
            // The condition is divided by 100 with integer division before display, so both 3000
            // and 3050 show as 30.
            tvCondition.setText(String.format("单笔充值%d元可用", mCoupon.getCondition() / 100));
            tvCount.setText("" + mCoupon.getExtra());
            tvCount.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            tvExp.setVisibility(View.GONE);
        } else { // 快递券逻辑
            ivTitle.setImageResource(R.drawable.m2);
            tvCount.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            tvExp.setVisibility(View.VISIBLE);
            // An empty description falls back to the default free-shipping text.
            tvCondition.setText(TextUtils.isEmpty(mCoupon.getDescr()) ? "普通快递\n免费包邮一次" : mCoupon.getDescr());
        }

        // Whole hours left, truncated, computed from the end time in seconds plus 55 minutes: an
        // end 30 minutes away gives 85 minutes, which shows as 1 hour.
        int left = (int) ((mCoupon.getEnd() * 1000L + 55 * 60 * 1000 - System.currentTimeMillis()) / 1000L / 60 / 60);
        // Below 25 hours only hours are shown, so 24 shows as 24 hours rather than 1 day.
        if (left < 25) {
            tvTime.setText(left + "小时内可用");
        } else {
            // From 25 hours up the count is split into days and remaining hours: 51 gives 2 days 3
            // hours, and 48 gives 2 days with the hour part left out.
            int dayleft = left / 24;
            if (dayleft > 0) {
                left = left % 24;
            }
            StringBuilder sb = new StringBuilder();
            if (dayleft > 0) {
                sb.append(dayleft + "天");
            }
            if (left > 0) {
                sb.append(left + "小时");
            }
            tvTime.setText(sb.toString() + "内可用");
        }
    }

    @OnClick(R.id.pb)
    public void onViewClicked() {
        // The click checks for "express" while onViewCreated checks for "charge", so a type
        // matching neither shows the express layout but opens BuyCoinNewActivity.
        if ("express".equals(mCoupon.getType())) {
            AwardActivity.start(getContext());
        } else {
            startActivity(new Intent(getContext(), BuyCoinNewActivity.class));
        }
        dismiss();
    }
}

/*
 * Shows one expiring coupon as a dialog, choosing which parts of the layout to show from the
 * coupon's type. newInstance stores the coupon on the fragment, onCreateView inflates and binds
 * the layout, and onViewCreated configures it. It sets visibility and the title image for the
 * "express" and "charge" types, and closes the dialog for any other type or if reading the type
 * throws. A dialog that stays open gets the amount, an end date and a condition message. Its
 * single button opens the award screen for express coupons or the coin purchase screen otherwise,
 * then dismisses.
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
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.bean.ExpireCoupon;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.dolls.AwardActivity;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券
 * <p>
 */
public class CouponDialog extends ExposedDialogFragment {


    @BindView(R.id.x6)
    TextView tvCount;
    @BindView(R.id.a1m)
    TextView tvUnit;

    @BindView(R.id.a1a)
    TextView tvTime;
    Unbinder unbinder;
    private ExpireCoupon mCoupon;
    @BindView(R.id.xy)
    TextView tvExp;
    @BindView(R.id.lg)
    ImageView ivTitle;

    public CouponDialog() {
    }

    /**
     * The coupon is kept in a field rather than in the argument bundle, which is attached empty.
     */
    public static CouponDialog newInstance(ExpireCoupon coupon) {
        Bundle args = new Bundle();
        CouponDialog fragment = new CouponDialog();
        fragment.setArguments(args);

        fragment.mCoupon = coupon;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate;
        // STYLE_NO_TITLE drops the title bar and the theme is applied with it.
        setStyle(STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ct, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null mCoupon makes getType throw here, and the catch turns that into a dismiss instead
        // of a crash.
        try {
            if ("express".equals(mCoupon.getType())) {
                tvCount.setVisibility(View.GONE);
                tvUnit.setVisibility(View.GONE);
                ivTitle.setImageResource(R.drawable.qx);
            } else if ("charge".equals(mCoupon.getType())) {

                ivTitle.setImageResource(R.drawable.qw);
                tvExp.setVisibility(View.GONE);
            } else {
                tvCount.setVisibility(View.GONE);
                tvUnit.setVisibility(View.GONE);
                tvExp.setVisibility(View.GONE);
                // Unknown types dismiss and return, so everything below only runs for "express" or
                // "charge".
                dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            return;
        }

        // Local lookups by the same ids as the bound fields; the rest of this method uses these
        // locals.
        TextView tvCount = view.findViewById(R.id.x6);
        TextView tvTime = view.findViewById(R.id.a1a);
        TextView message = view.findViewById(org.litepal.R.id.message);

        tvCount.setText(mCoupon.getExtra() + "");
        // getEnd is read as seconds and multiplied by 1000L to give the milliseconds Date expects;
        // the long literal makes the multiplication use long arithmetic.
        tvTime.setText(new SimpleDateFormat("使用期限：yyyy年M月d日").format(new Date(mCoupon.getEnd() * 1000L)));
        // The condition is stored in hundredths, so 5000 becomes 50.0 here and prints as "50"
        // through %.0f below.
        float conditionMoney = mCoupon.getCondition() / 100f;

        if ("charge".equals(mCoupon.getType())) {
            message.setText(String.format("充值满%.0f元使用", conditionMoney));
        } else if ("express".equals(mCoupon.getType())) {
            // Uses a fixed free-shipping text when the coupon has no description.
            message.setText(TextUtils.isEmpty(mCoupon.getDescr()) ? "普通快递\n免费包邮一次" : mCoupon.getDescr());
        } else {
            message.setVisibility(View.INVISIBLE);
        }

        View btn = view.findViewById(R.id.pb);

        btn.setOnClickListener(v -> {
            // Express coupons lead to the award screen and every other type, here only charge, to
            // the coin purchase screen; both paths then dismiss.
            if ("express".equals(mCoupon.getType())) {
                AwardActivity.start(getContext());
            } else {
                startActivity(new Intent(getContext(), BuyCoinNewActivity.class));
            }
            dismiss();
        });
    }


}

/*
 * Shows the reward for a successful invite: coins, a recharge bonus coupon, or both, depending on
 * the coupon's condition and inviteCoin. newInstance stores the coupon on the fragment, and
 * onViewCreated picks which rows to show and fills their text. The close click dismisses the
 * dialog and the invite-again click opens the invite QR screen. Views bound in onCreateView are
 * unbound in onDestroyView.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.ExpireCoupon;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.ruicong.fkwwc.R;

/**
 * 邀请成功
 */
public class InviteRewardDialog extends ExposedDialogFragment {
    @BindView(R.id.jh)
    ImageView ivClose;

    @BindView(R.id.j7)
    View ivBg;

    @BindView(R.id.ke)
    ImageView ivLebi;
    @BindView(R.id.yy)
    TextView tvLebi;

    @BindView(R.id.kx)
    ImageView ivQuan;
    @BindView(R.id.a07)
    TextView tvQuan;

    @BindView(R.id.yz)
    TextView tvLebi2;

    @BindView(R.id.kf)
    ImageView ivLebi2;

    @BindView(R.id.w7)
    TextView tvAgainInvite;

    private Unbinder bind;
    private ExpireCoupon mCoupon;

    public InviteRewardDialog() {
    }

    public static InviteRewardDialog newInstance(ExpireCoupon coupon) {
        Bundle args = new Bundle();
        InviteRewardDialog fragment = new InviteRewardDialog();
        fragment.mCoupon = coupon;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fw, container, false);
        bind = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no coupon there is nothing to show, so the dialog closes and all text setup is
        // skipped.
        if (mCoupon == null) {
            dismissAllowingStateLoss();
            return;
        }
        String lebiText = mCoupon.inviteCoin + "乐币";
        // The coupon label shows getExtra divided by 10 followed by the bonus-coupon wording; both
        // strings are built once and used by whichever branch runs.
        String quanText = mCoupon.getExtra() / 10 + "元充值加成券";

        // Both rewards are shown only when the condition is positive and inviteCoin is non-empty;
        // then the second coin row and the coupon row appear and the single row is hidden.
        if (mCoupon.getCondition() > 0 && !TextUtils.isEmpty(mCoupon.inviteCoin)) {
            show(ivLebi2, tvLebi2, ivQuan, tvQuan);
            hide(ivLebi, tvLebi);
            tvLebi2.setText(lebiText);
            tvQuan.setText(quanText);

        } else {
            hide(ivLebi2, tvLebi2, ivQuan, tvQuan);
            show(ivLebi, tvLebi);

            // In the single-row case, condition 0 shows coins and any other condition, including a
            // positive one with empty inviteCoin, shows the coupon with its own icon.
            if (mCoupon.getCondition() == 0) {
                // 乐币
                ivLebi.setImageResource(R.drawable.vu);
                tvLebi.setText(lebiText);
            } else {
                // 充值加成券
                ivLebi.setImageResource(R.drawable.vv);
                tvLebi.setText(quanText);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bind is set in onCreateView, which always runs before this, and unbinding clears the
        // bound view fields once the view is gone.
        bind.unbind();
    }

    /**
     * GONE removes each view from the layout so it takes no space; show reverses it with VISIBLE.
     */
    public void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close dismisses with state loss allowed; invite-again opens the QR screen but leaves the
     * dialog open.
     */
    @OnClick({R.id.jh, R.id.w7})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jh:
                dismissAllowingStateLoss();
                break;
            case R.id.w7:
                // 再次邀请
                startActivity(new Intent(getActivity(), InviteQRCodeActivity.class));
                break;
        }
    }
}

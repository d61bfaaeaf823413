/*
 * Shows a coupon promotion dialog in which both the whole content view and its button open the VIP
 * screen and then close the dialog. It takes no data; newInstance attaches an empty argument
 * bundle.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.module.vip.VipNewActivity;
import com.ruicong.fkwwc.R;

/**
 * 优惠券
 * <p>
 */
public class FetchCouponDialog extends ExposedDialogFragment {


    public FetchCouponDialog() {
    }

    public static FetchCouponDialog newInstance() {
        Bundle args = new Bundle();
        FetchCouponDialog fragment = new FetchCouponDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.eq);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dj, container, false);


        // Root-view listener, so a tap anywhere in the layout, not just on the button, leads to
        // the VIP screen.
        view.setOnClickListener(v -> {

            startActivity(new Intent(getContext(), VipNewActivity.class));
            dismiss();
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View btn = view.findViewById(R.id.cb);

        // The button gets the same action as the root; its own listener handles taps on it, so
        // they do not reach the root's listener.
        btn.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), VipNewActivity.class));
            dismiss();
        });
    }
}

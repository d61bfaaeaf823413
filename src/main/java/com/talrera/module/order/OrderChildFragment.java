/*
 * Shows a single status label in a TextView, chosen from a page position: 0, 1 and every other
 * value each map to one of three fixed texts.
 */
package com.talrera.module.order;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.talrera.module.base.BaseFragment;
import com.ruicong.fkwwc.R;

public class OrderChildFragment extends BaseFragment {

    private int mPosition;
    @BindView(R.id.a16)
    TextView mTvStatus;

    public static OrderChildFragment newInstance(final int position) {

        OrderChildFragment fragment = new OrderChildFragment();
        // The position is kept both in the field and in the arguments. The arguments are what
        // survive when the framework re-creates the fragment, and setContentView reads them back.
        fragment.mPosition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        if (getArguments() != null) {
            // Keeps the current field value when the key is absent.
            mPosition = getArguments().getInt("position", mPosition);
        }
        Log.i("TAG", "加载不同的fragment mPosition == " + mPosition);
        return R.layout.g5;
    }

    @Override
    protected void initData() {
        // Any position other than 0 or 1, for example 3, falls into the last branch.
        if (mPosition == 0) {
            mTvStatus.setText("全部");
        } else if (mPosition == 1) {
            mTvStatus.setText("待收货");
        } else {
            mTvStatus.setText("已完成");
        }

    }

    /**
     * Same mapping as initData. It needs the view bound, because mTvStatus is null before binding
     * and after unbind.
     */
    public void refresh(final int position) {
        if (position == 0) {
            mTvStatus.setText("全部");
        } else if (position == 1) {
            mTvStatus.setText("待收货");
        } else {
            mTvStatus.setText("已完成");
        }
    }
}

/*
 * A dialog that lets the user pick one recharge coupon, or an extra "no coupon" entry, and passes
 * the choice to a listener. newInstance keeps the list, the dialog, the sentinel entry and the
 * selection array in static fields, and adds the sentinel (id -1) to the end of the caller's list.
 * onViewCreated shows the coupon list, or an alternate view whose button opens VipNewActivity when
 * the list is null or empty. Tapping a row marks its position; rebinding that row stores its item
 * in mBean, and the confirm button sends it with flag 1. cleanUp clears the static dialog and
 * removes the sentinel from the list.
 */
package com.talrera.module.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.vip.VipNewActivity;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class CouponPayDialog extends ExposedDialogFragment {

    private BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder> mAdapter;
    /**
     * Set by the latest newInstance call. The fluent setters return it, and the listener callbacks
     * receive it.
     */
    private static CouponPayDialog fragment;
    /**
     * This is the caller's own list: newInstance adds the sentinel to it and cleanUp takes it out,
     * so the caller sees the extra entry in between.
     */
    private static List<CouponBean.DataBean.ChargeCouponBean> mData;
    private static CouponBean.DataBean.ChargeCouponBean bean;
    /**
     * Adapter position of the checked row, or -1 until the first tap.
     */
    private int mLastCheckedPosition = -1;
    /**
     * Checked state for each position. It is created only when the list is non-empty, which is
     * also the only case in which the adapter that reads it is set up.
     */
    private static SparseBooleanArray mBooleanArray;
    /**
     * The item of the most recently bound checked row; null until a checked row has been bound.
     */
    private CouponBean.DataBean.ChargeCouponBean mBean;

    public interface OnCouponPayChildClick {

        /**
         * flag is 0 with a null bean from the jh button, and 1 with the selected bean from the zs
         * button.
         */
        void onClick(CouponPayDialog dialog, CouponBean.DataBean.ChargeCouponBean bean, int flag);

    }

    private OnCouponPayChildClick onCouponPayChildClick;

    public CouponPayDialog setOnCouponPayChildClick(OnCouponPayChildClick onCouponPayChildClick) {
        this.onCouponPayChildClick = onCouponPayChildClick;
        return fragment;
    }

    public CouponBean.DataBean.ChargeCouponBean getmBean() {
        return mBean;
    }

    public static CouponPayDialog newInstance(Context context, List<CouponBean.DataBean.ChargeCouponBean> list) {

        Bundle args = new Bundle();
        mData = list;

        fragment = new CouponPayDialog();
        fragment.setArguments(args);

        // 追加“不使用充值券”选项

        if (mData != null && mData.size() > 0) {
            // The sentinel is added only to a non-empty list; a null or empty list stays as it is,
            // and the dialog shows the alternate view.
            bean = new CouponBean.DataBean.ChargeCouponBean();
            bean.setName("不使用充值券");
            bean.setId(-1);
            mData.add(bean);

            // The array starts with no entries, so every position reads false until it is tapped.
            mBooleanArray = new SparseBooleanArray(mData.size());

        }

        return fragment;
    }

    public CouponPayDialog setCouponCancelable(boolean cancle) {
        fragment.setCancelable(cancle);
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
        return inflater.inflate(R.layout.d6, container, true);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        RecyclerView recyclerView = v.findViewById(R.id.sb);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (mData != null && mData.size() > 0) {
            // With data, the r3 view is hidden and mq is shown; the else branch reverses this.
            v.findViewById(R.id.r3).setVisibility(View.GONE);
            v.findViewById(R.id.mq).setVisibility(View.VISIBLE);
            recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder>(R.layout.g2, mData) {
                @Override
                protected void convert(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean item) {

                    ImageView imageView = helper.getView(R.id.kz);
                    TextView tv = helper.getView(R.id.xc);

                    // The sentinel row shows its name; real coupons show their threshold and bonus
                    // amount.
                    if (item.getId() != -1) {
                        // Condition is in hundredths of a yuan: 50 shows as "0.5", 250 as "2.5"
                        // and 300 as "3".
                        if (item.getCondition() < 100 || item.getCondition() % 100 != 0) {
                            tv.setText("满" + item.getCondition() / 100f + "元加送" + item.getExtra() + "乐币");
                        } else {
                            // Integer division loses nothing here, because this branch only runs
                            // when the condition is a whole multiple of 100 of at least 100, such
                            // as 300 giving 3.
                            tv.setText("满" + item.getCondition() / 100 + "元加送" + item.getExtra() + "乐币");
                        }
                    } else {
                        tv.setText(item.getName());
                    }

                    // mBean is only updated while a checked row is being bound, so the new choice
                    // is recorded when notifyDataSetChanged below rebinds the rows.
                    if (mBooleanArray.get(helper.getAdapterPosition())) {
                        imageView.setImageResource(R.drawable.oc);
                        mBean = item;
                    } else {
                        imageView.setImageResource(R.drawable.oh);
                    }

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int adapterPosition = helper.getAdapterPosition();
                            // Tapping the row that is already checked does nothing.
                            if (mLastCheckedPosition == adapterPosition) {
                                return;
                            }
                            mBooleanArray.put(adapterPosition, true);
                            // The previously checked row is unchecked and redrawn; on the first
                            // tap there is none.
                            if (mLastCheckedPosition > -1) {
                                mBooleanArray.put(mLastCheckedPosition, false);
                                notifyItemChanged(mLastCheckedPosition);
                            }
                            // Rebinding every row draws the new check mark and sets mBean to the
                            // tapped item.
                            notifyDataSetChanged();
                            mLastCheckedPosition = adapterPosition;
                        }
                    });
                }
            });
        } else {
            v.findViewById(R.id.r3).setVisibility(View.VISIBLE);
            v.findViewById(R.id.mq).setVisibility(View.GONE);

            v.findViewById(R.id.yg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), VipNewActivity.class));
                    // Opens the VIP screen, then closes this dialog.
                    dismiss();
                }
            });
        }

        v.findViewById(R.id.jh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCouponPayChildClick != null) {
                    // Always sends a null bean with flag 0, whatever row is selected.
                    onCouponPayChildClick.onClick(fragment, null, 0);
                }
            }
        });

        v.findViewById(R.id.zs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCouponPayChildClick != null) {
                    // With no row chosen, a toast asks the user to choose and the listener is not
                    // called. With no listener set, the tap does nothing.
                    if (mBean != null) {
                        onCouponPayChildClick.onClick(fragment, mBean, 1);
                    } else {
                        ToastUtil.showToast(getContext(), "请选择");
                    }
                }
            }
        });

    }

    /**
     * Only runs its body while a dialog is stored, so a second call leaves the list alone.
     * List.remove(Object) removes the first element equal to the stored sentinel.
     */
    public static void cleanUp() {
        if (fragment != null) {
            fragment = null;
            if (mData != null) {
                mData.remove(bean);
            }
        }
    }
}

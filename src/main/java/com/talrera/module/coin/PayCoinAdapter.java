/*
 * Binds coupon rows in a list. Each row shows either the coupon's spend-and-bonus text or, for id
 * -1, the coupon's name. Its icon is chosen from the shared selection array in PayCoinDialog.
 */
package com.talrera.module.coin;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.coin.buycoin.PayCoinDialog;
import com.ruicong.fkwwc.R;

import java.util.List;

public class PayCoinAdapter extends BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean,BaseViewHolder> {
    public PayCoinAdapter(int layoutResId, @Nullable List<CouponBean.DataBean.ChargeCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean coupon) {
        ImageView ivIcon =  helper.getView(R.id.kz);

         TextView tvDesc =  helper.getView(R.id.xc);
        // An id of -1 marks an entry shown by its name instead of by a condition.
        if (coupon.getId() != -1) {
            // Condition is in hundredths of a yuan. Float division keeps a fraction (50 gives "0.5",
            // 150 gives "1.5"); whole yuan from 100 up show without one (300 gives "3").
            if (coupon.getCondition() < 100 || coupon.getCondition() % 100 != 0) {
                tvDesc.setText("满" + coupon.getCondition() / 100f + "元加送" + coupon.getExtra() + "乐币");
            } else {
                // Integer division here: a condition of 300 gives 3, shown as 满3元.
                tvDesc.setText("满" + coupon.getCondition() / 100 + "元加送" + coupon.getExtra() + "乐币");
            }
        } else {
            tvDesc.setText(coupon.getName());
        }

        // Selection is looked up by adapter position in the static PayCoinDialog.mBooleanArray.
        // Binding a selected row also stores its coupon in PayCoinDialog.mBean, so that field
        // holds the selected row bound last.
        if( true==PayCoinDialog.mBooleanArray.get(helper.getAdapterPosition())) {
            ivIcon.setImageResource(R.drawable.oc);
            PayCoinDialog.mBean = coupon;
        }else {
            ivIcon.setImageResource(R.drawable.od);
        }
    }
}

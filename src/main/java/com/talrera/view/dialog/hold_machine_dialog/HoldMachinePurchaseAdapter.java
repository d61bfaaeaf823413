/*
 * Fills each row of a purchase list from a PurchaseEntity: an amount label, a picture loaded by
 * ImageUtil, a price label and a selected state copied onto three views. The adapter only reads
 * isSelected, so a change shows only after the row is bound again.
 */
package com.talrera.view.dialog.hold_machine_dialog;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class HoldMachinePurchaseAdapter extends BaseQuickAdapter<PurchaseEntity, BaseViewHolder> {
    public HoldMachinePurchaseAdapter(int layoutResId, @Nullable List<PurchaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseEntity item) {
        int amount = item.getAmount();
        String picture = item.getPicture();
        double rmb = item.getRmb();
        // The amount is concatenated with a string resource, so an amount of 60 gives "60"
        // followed by that text.
        helper.setText(R.id.w9, amount + App.mContext.getString(R.string.e3));
        ImageUtil.loadImg(helper.getView(R.id.ku), picture);
        // String.valueOf on a double keeps the decimal part: 6 gives "6.0" inside the formatted
        // string.
        helper.setText(R.id.a0f, App.mContext.getString(R.string.ja, String.valueOf(rmb)));

        // The same flag goes to three views, so they always change their selected look together.
        helper.getView(R.id.a2o).setSelected(item.isSelected());
        helper.getView(R.id.a3f).setSelected(item.isSelected());
        helper.getView(R.id.a0f).setSelected(item.isSelected());
    }
}

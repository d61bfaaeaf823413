/*
 * Fills one record row per PlayListBean: rounded icon, name, start time to the second, a status
 * label with its colour, and two visibility toggles. An appeal state above zero takes priority
 * over the catch result for both the label and the colour. The divider hides on the last row, and
 * one more view shows only when the item's result, appeal state and unCatchState sum to zero.
 */
package com.talrera.module.customerService.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.DollsRecordEntity;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DollsRecordAdapter extends BaseQuickAdapter<DollsRecordEntity.PlayListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Indexed by result; values past the end clamp to the last entry.
     */
    private String[] catchStr = {"未抓中", "成功抓中", "保夹赠送"};

    /**
     * Indexed by appeal_state, clamped the same way; index 0 is never reached because only states
     * above zero use this array.
     */
    private String[] statusStr = {"未抓中", "申诉中", "已驳回", "已补币", "已补娃娃", "申诉中"};

    public DollsRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DollsRecordEntity.PlayListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DollsRecordEntity.PlayListBean item) {
        ImageUtil.loadConnerImg((ImageView) holder.getView(R.id.ex), item.getIcon(), 10);

        holder.setText(R.id.zf, item.getDollname());
        Date date = new Date(Long.parseLong(item.getStart_time()) * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");

        holder.setText(R.id.xi, format.format(date));

        // Compares the holder's position with the last index, so only the final row hides its
        // divider.
        holder.getView(R.id.mc).setVisibility(holder.getAdapterPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);

        // Writes 0 back into the item, so the array index below and the sum at the end never see a
        // negative result.
        if(item.getResult() < 0) {
            item.setResult(0);
        }

        String statusText;
        if(item.getAppeal_state() > 0) {
            //申诉
            statusText = statusStr[Math.min(statusStr.length - 1, item.getAppeal_state())];
        } else {
            // Result 1 gives entry 1; result 5 clamps to min(2, 5) = 2.
            statusText = catchStr[Math.min(catchStr.length - 1, item.getResult())];
        }

        holder.setText(R.id.a0z, statusText);

        // Default colour for no appeal and result 0; appeals override first, then any positive
        // result.
        int textColor = ContextCompat.getColor(mContext, R.color.bw);
        if(item.getAppeal_state() > 0) {//申诉
            textColor = ContextCompat.getColor(mContext, R.color.b6);
        } else if(item.getResult() > 0) {
            textColor = ContextCompat.getColor(mContext, R.color.b2);
        }

        holder.setTextColor(R.id.a0z, textColor);

        // Result 0, appeal 0 and unCatchState 0 sum to 0, so the view shows; a result of 1 hides
        // it.
        boolean isGone = (item.getResult() + item.getAppeal_state() + item.getUnCatchState()) != 0;
        holder.setVisible(R.id.ix, !isGone);
    }


}

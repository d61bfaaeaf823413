/*
 * Binds each machine row from a GashaponBean: the title, the price text built from play coins, up
 * to three award icons and a tap that passes the machine id to GashaponGameActivity.start.
 */
package com.talrera.module.gashapon;

import android.content.Context;

import com.talrera.bean.GashaponBean;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.ruicong.fkwwc.R;

import java.util.List;

/**
 * Rows of GpListFragment: one capsule machine each, with its price and the first awards. A tap
 * opens the machine's game screen.
 */
public class GashaponAdapter extends RecyclerAdapter<GashaponBean> {

    /**
     * Only three award slots exist, so any awards beyond the third are not shown.
     */
    private static final int[] AWARD_IDS = {R.id.gashapon_award1, R.id.gashapon_award2, R.id.gashapon_award3};

    public GashaponAdapter(Context context) {
        super(context, R.layout.gashapon_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, GashaponBean item) {
        holder.setText(R.id.gashapon_title, item.getTitle());
        holder.setText(R.id.gashapon_price, mContext.getString(R.string.game_gashapon_price, item.getPlayCoin()));
        List<GashaponBean.Inner> awards = item.getAwardInfos();
        // A null award list counts as zero and hides every slot.
        int count = awards == null ? 0 : awards.size();
        for (int i = 0; i < AWARD_IDS.length; i++) {
            // Each slot is shown or hidden on every bind because rows are recycled. With 2 awards,
            // slots 0 and 1 get icons and slot 2 is hidden.
            holder.setVisible(AWARD_IDS[i], i < count);
            if (i < count) holder.setImageUrl(AWARD_IDS[i], awards.get(i).getIcon());
        }
        holder.setOnItemClickListener(v -> GashaponGameActivity.start(mContext, item.getId()));
    }
}

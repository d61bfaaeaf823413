/*
 * Fills one row per LipstickRecordPlayInfo: rounded icon, name, start time to the second, a pass
 * or fail label and colour, and three star images. status 1 alone counts as a pass. The lit stars
 * follow the level and the status.
 */
package com.talrera.module.customerService.adpater;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.LipstickRecordPlayInfo;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LipstickRecordAdapter extends BaseQuickAdapter<LipstickRecordPlayInfo, BaseViewHolder> {

    public LipstickRecordAdapter(int layoutResId, @Nullable List<LipstickRecordPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LipstickRecordPlayInfo item) {
        ImageUtil.loadConnerImg((ImageView) holder.getView(R.id.ex), item.icon, 10);

        holder.setText(R.id.zf, item.name);
        // game_start is seconds as a string; parsing throws NumberFormatException on null or
        // non-numeric text.
        Date date = new Date(Long.parseLong(item.game_start) * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");

        holder.setText(R.id.xi, format.format(date));

        // Any status other than 1, including negatives, reads as a failure.
        String statusText = (item.status == 1) ? "闯关成功" : "闯关失败";

        holder.setText(R.id.a0z, statusText);

        // mContext comes from BaseQuickAdapter, since this class declares none.
        int textColor = ContextCompat.getColor(mContext, (item.status == 1) ? R.color.b2 : R.color.bw);

        holder.setTextColor(R.id.a0z, textColor);

        int totalLevel = item.level;

        ImageView star1 = holder.getView(R.id.k1);
        ImageView star2 = holder.getView(R.id.k2);
        ImageView star3 = holder.getView(R.id.k3);

        // Stars light in order up to litStars, at most three: level 2 with status 1 lights two
        // stars, with status 0 lights one.
        int litStars = (totalLevel + item.status - 1);

        // A count of 0 or below leaves all stars dark: level 0 with status 0 gives -1. Counts
        // above 3 still light only three.
        star1.setActivated(litStars > 0);
        star2.setActivated(litStars > 1);
        star3.setActivated(litStars > 2);
    }


}

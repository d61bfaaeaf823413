package com.talrera.module.gashapon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.GashaponRecordInfo;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of GashaponRecordFragment: one play with its machine, time and award.
 */
public class GashaponRecordAdapter extends BaseQuickAdapter<GashaponRecordInfo, BaseViewHolder> {

    public GashaponRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GashaponRecordInfo item) {
        ImageUtil.loadImg(holder.getView(R.id.ex), item.awardIcon);
        holder.setText(R.id.zf, item.title);
        holder.setText(R.id.xi, formatTime(item.playTime));
        holder.setText(R.id.a0z, item.awardDesc);
    }

    /**
     * playTime in epoch seconds is shown as a date; any other text as it is.
     */
    static String formatTime(String playTime) {
        if (playTime == null || !playTime.matches("\\d+")) return playTime;
        return new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(playTime) * 1000L));
    }
}

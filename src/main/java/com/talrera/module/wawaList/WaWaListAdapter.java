/*
 * Renders each room cell in the grid. Layout position decides which decorative views show, status
 * 1 sets an activated state, and the cover loads with a timestamp query. Only the cover is
 * registered for child clicks, which the activity handles.
 */
package com.talrera.module.wawaList;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.WaWaListInfo;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class WaWaListAdapter extends BaseQuickAdapter<WaWaListInfo, BaseViewHolder> {
    /**
     * Static, so every adapter instance appends the same timestamp to cover URLs.
     */
    static long time;

    private Context mContext;


    public WaWaListAdapter(Context mContext, int layoutResId, @Nullable List<WaWaListInfo> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WaWaListInfo item) {
        // 封面地址附带的时间戳每分钟最多更新一次
        long nowTime = System.currentTimeMillis();
        // Starts at 0, so the first bind sets it to now; binds within the next 60 seconds reuse
        // it, keeping the URLs unchanged.
        if (nowTime - time > 60000) {
            time = nowTime;
        }
        // Layout position counts the header as 0, so the first room is at 1 and odd positions get
        // isShow true.
        int pos = helper.getLayoutPosition() % 2;//每行两个
        boolean isShow = pos == 1;

        helper.setGone(R.id.mb, isShow);
        helper.setGone(R.id.qp, isShow);
        // True for positions 0 to 2, meaning the header and the first two rooms.
        helper.setGone(R.id.vt, helper.getLayoutPosition() <= 2);

        int state = item.getStatus();
        helper.getView(R.id.lc).setActivated(state == 1);


        // The "?" timestamp makes the image URL change at most once a minute.
        ImageUtil.loadImg(helper.getView(R.id.p4), item.getCover() + "?" + time);
        helper.addOnClickListener(R.id.p4);
    }
}

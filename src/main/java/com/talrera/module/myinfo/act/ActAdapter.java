/*
 * Binds each ActInfo to a list row for the activity center: the row image is loaded from the
 * item's image value, and one marker view is shown only when the item's expire flag equals 1.
 */
package com.talrera.module.myinfo.act;


import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.ActInfo;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class ActAdapter extends BaseQuickAdapter<ActInfo, BaseViewHolder> {
    public ActAdapter(int layoutResId, @Nullable List<ActInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActInfo item) {
        ImageUtil.loadImg(holder.getView(R.id.ir), item.getImage());
        holder.setVisible(R.id.w1, item.getExpire() == 1);
    }
}

/*
 * Fills one catch-record row per item with an avatar image, a relative time, the nickname and a
 * caption built from the doll name.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.TransitionTime;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class DollsCatchRecordAdpater extends BaseQuickAdapter<DollsCatchRecordEntity.CatchRecords, BaseViewHolder> {

    private TransitionTime transitionTime;

    public DollsCatchRecordAdpater(@LayoutRes int layoutResId, @Nullable List<DollsCatchRecordEntity.CatchRecords> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DollsCatchRecordEntity.CatchRecords item) {
        // A null or empty avatar URL shows a bundled drawable instead of a network image.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageUtil.loadImg(helper.getView(R.id.j2), item.avatar);
        } else {
            ImageUtil.loadImg(helper.getView(R.id.j2), Integer.valueOf(R.drawable.uo));
        }
        // A new TransitionTime anchored to the current clock is made on each bind, so the distance
        // shown is measured from when the row is bound, not from when the adapter was created.
        transitionTime = new TransitionTime(System.currentTimeMillis());
        helper.setText(R.id.wq, transitionTime.twoDateDistanceOfDay(item.time));
        helper.setText(R.id.zj, item.nick);
        helper.setText(R.id.xr, "抓到  " + item.dollName);
    }
}

/*
 * Binds each VIP power entry into a list row: its name and description fill two text views, and
 * its icon URL is loaded into an image view.
 */
package com.talrera.module.vip.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.VipInfo;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipInfo.DataBean.PowersBean, BaseViewHolder> {
    private Context mContext;

    public VipAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfo.DataBean.PowersBean item) {
        helper.setText(R.id.a1h, item.getName());
        helper.setText(R.id.y3, item.getDescribe());
        // TextUtils.isEmpty is true for both null and an empty string, so either case loads the
        // app launcher drawable instead of a URL.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageUtil.loadImg(helper.getView(R.id.kb), item.getIcon());
        } else
            ImageUtil.loadImg(helper.getView(R.id.kb), R.drawable.app_launcher);
    }
}

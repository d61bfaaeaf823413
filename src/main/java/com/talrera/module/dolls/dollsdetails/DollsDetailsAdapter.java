/*
 * Shows one detail image per string item; each non-empty item is loaded into an image slot sized
 * from the screen width.
 */
package com.talrera.module.dolls.dollsdetails;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class DollsDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DollsDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Rows with an empty URL have their image cleared and their height reset to wrap content.
        if (TextUtils.isEmpty(item)) {
            ImageView emptyView = holder.getView(R.id.js);
            // Also cancels a load still running for the row's previous URL.
            Glide.with(emptyView).clear(emptyView);
            emptyView.setImageDrawable(null);
            ViewGroup.LayoutParams emptyParams = emptyView.getLayoutParams();
            emptyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.setLayoutParams(emptyParams);
        } else {
            ImageView view = holder.getView(R.id.js);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The available width is the screen width minus 20dp, converted to pixels for the
            // current density.
            int screenWidth = ALDisplayMetricsManager.getScreenWidth(App.mContext) - ALDisplayMetricsManager.dip2px(App.mContext, 20.0F);
            // The height keeps a 71:47 width-to-height ratio using integer division. For example,
            // a 1080px screen where 20dp is 60px gives 1020 * 47 / 71 = 675px.
            params.height = screenWidth * 47 / 71;
            // Setting the height here also restores a fixed size on a recycled row that the empty
            // branch had reset to wrap content.
            view.setLayoutParams(params);
            ImageUtil.loadImg(holder.getView(R.id.js), item);
        }
    }
}

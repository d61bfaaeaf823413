/*
 * Binds MainDolls into cards through BaseQuickAdapter: convert mirrors the card padding by
 * layout-position parity, then setInfo sizes the images, builds the status label with its icon,
 * and sets price, name and an optional marker overlay. getItemId returns the position itself, so
 * ids follow slots, not items.
 */
package com.talrera.module.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

public class MainAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MainDolls, BaseViewHolder> {

    private Context mContext;

    public MainAdapter(Context context, int layoutResId, @Nullable List<MainDolls> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDolls item) {
        int pos = helper.getLayoutPosition();
        RelativeLayout relativeLayout = helper.getView(R.id.rr);
        // Odd positions get 5dp left and 10dp right, even ones the reverse; both get 8dp top and
        // no bottom padding.
        if (pos % 2 != 0) {
            relativeLayout.setPadding(ALDisplayMetricsManager.dip2px(mContext, 5), ALDisplayMetricsManager.dip2px(mContext, 8), ALDisplayMetricsManager.dip2px(mContext, 10), 0);
        } else {
            relativeLayout.setPadding(ALDisplayMetricsManager.dip2px(mContext, 10), ALDisplayMetricsManager.dip2px(mContext, 8), ALDisplayMetricsManager.dip2px(mContext, 5), 0);
        }
        setInfo(helper, item);
    }

    private void setInfo(BaseViewHolder helper, MainDolls item) {
        ImageView imageView = helper.getView(R.id.ii);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is screen width minus three 6dp gaps, halved. Example: a 1080px screen at density
        // 3 gives 6dp = 18px, so (1080 − 54) / 2 = 513px.
        layoutParams.height = (ALDisplayMetricsManager.getScreenWidth(App.mContext) - ALDisplayMetricsManager.dip2px(mContext, 6) * 3) / 2;
        imageView.setLayoutParams(layoutParams);
        ImageView imageView1 = helper.getView(R.id.kn);
        // kn receives the same LayoutParams instance, so the overlay matches the main image's
        // size.
        imageView1.setLayoutParams(layoutParams);

        TextView textView = helper.getView(R.id.a0z);
        TextView textView1 = helper.getView(R.id.x6);
        textView1.setVisibility(View.GONE);

        int stateIcon = 0;
        String stateName = "";
        // isFree values 0, 1 and 2 pick an icon and label; any other number leaves no icon and an
        // empty label, so the text starts with " / ". A non-numeric value throws
        // NumberFormatException.
        switch (Integer.parseInt(item.getIsFree())) {
            case 0:
                stateIcon = R.drawable.eo;
                stateName = "空闲";
                break;
            case 1:
                stateIcon = R.drawable.ep;
                stateName = "火爆";
                break;
            case 2:
                stateIcon = R.drawable.en;
                stateName = "维修";
                break;
        }
        helper.setText(R.id.a0z, stateName + " / " + mContext.getString(R.string.l7, item.getAmount()));
        Drawable drawable = stateIcon != 0 ? ContextCompat.getDrawable(mContext, stateIcon) : null;
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would not appear at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(ALDisplayMetricsManager.dip2px(mContext, 2.5f));
        ImageUtil.loadImg(helper.getView(R.id.ii), item.getIcon());
        if (!TextUtils.isEmpty(item.getMarkeIcon())) {
            // BaseViewHolder.setGone shows the view when passed true and sets it GONE when passed
            // false, so the marker appears only for a non-empty marker URL.
            helper.setGone(R.id.kn, true);
            ImageUtil.loadImg(helper.getView(R.id.kn), item.getMarkeIcon());
        } else {
            helper.setGone(R.id.kn, false);
        }
        helper.setText(R.id.zf, item.getDollName());
        helper.setText(R.id.a04, mContext.getString(R.string.fm, item.getPrice()));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}

/*
 * Fills one grid cell per caught-doll record: the doll name, its image (or the launcher icon when
 * the record has no image URL), and the catch time. RecyclerAdapter inflates layout h5 for each
 * row and calls convert with the item for that position.
 */
package com.talrera.module.myinfo.userdolls;

import android.content.Context;
import android.text.TextUtils;

import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DollsAdapter extends RecyclerAdapter<UserDollsEntity.Dolls> {

    /**
     * Fifteen days in milliseconds: 1000*60*60*24 = 86,400,000 fits in an int, and multiplying by
     * 15L makes the product a long, 1,296,000,000.
     */
    private final long Day15 = 1000 * 60 * 60 * 24 * 15L;

    public DollsAdapter(Context context) {
        super(context, R.layout.h5);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserDollsEntity.Dolls item) {

        holder.setText(R.id.xt, item.dollName);

        if (!TextUtils.isEmpty(item.dollImage)) {
            ImageUtil.loadImg(holder.getView(R.id.ks), item.dollImage);
        } else {
            ImageUtil.loadImg(holder.getView(R.id.ks), R.drawable.app_launcher);
        }


        // catchTime is in seconds
        Date date = new Date(item.catchTime * 1000L);
        // Uses the device's default locale and time zone, so the same catchTime can print a
        // different hour on another device; catchTime 0 prints 1970.01.01 00:00 only under UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        holder.setText(R.id.xi, format.format(date));
    }
}

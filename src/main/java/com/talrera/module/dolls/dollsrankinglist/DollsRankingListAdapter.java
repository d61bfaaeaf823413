/*
 * Fills each ranking row with a place marker, an avatar, a nickname and a formatted count. The
 * row's adapter position decides the marker: the first three rows show an image and later rows
 * show a number.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.DollsRankingListEntity;
import com.talrera.module.app.App;
import com.talrera.util.image.ImageUtil;
import com.ruicong.fkwwc.R;

import java.util.List;

/**
 * 排行榜列表适配
 */
public class DollsRankingListAdapter extends BaseQuickAdapter<DollsRankingListEntity.Ranking, BaseViewHolder> {

    /**
     * The data list is handed to the base adapter, which the fragment then fills page by page
     * through addData.
     */
    public DollsRankingListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DollsRankingListEntity.Ranking item) {

        helper.getLayoutPosition();

        // Uses the adapter position rather than any field of item, so a row's rank depends only on
        // where it sits in the list.
        setItemRanking(helper, helper.getAdapterPosition(), item);

        if (!TextUtils.isEmpty(item.avatar)) {
            // Without an avatar URL, a fixed drawable is loaded into the same round image view, so
            // a recycled row never keeps another user's picture.
            ImageUtil.loadRoundImg(helper.getView(R.id.j2), item.avatar);
        } else {
            ImageUtil.loadRoundImg(helper.getView(R.id.j2), Integer.valueOf(R.drawable.uo));
        }

        helper.setText(R.id.zj, item.nick);
        
        // The count is formatted into a string resource through the application context.
        helper.setText(R.id.wo, App.mContext.getString(R.string.di, item.count));
    }

    // 设置排名
    private void setItemRanking(BaseViewHolder helper, int mPosition, DollsRankingListEntity.Ranking item) {
        // Every branch sets both the image and the text views' visibility, so a recycled row never
        // shows both. For example, position 0 shows drawable u5, and position 3 hides the image
        // and shows the text "4".
        switch (mPosition) {
            case 0:
                helper.setImageResource(R.id.l0, R.drawable.u5);
                helper.setVisible(R.id.l0, true);
                helper.setVisible(R.id.a09, false);
                break;
            case 1:
                helper.setImageResource(R.id.l0, R.drawable.u6);
                helper.setVisible(R.id.l0, true);
                helper.setVisible(R.id.a09, false);
                break;
            case 2:
                helper.setImageResource(R.id.l0, R.drawable.u7);
                helper.setVisible(R.id.l0, true);
                helper.setVisible(R.id.a09, false);
                break;
            default:
                helper.setText(R.id.a09, "" + (mPosition + 1));
                helper.setVisible(R.id.l0, false);
                helper.setVisible(R.id.a09, true);
                break;
        }
    }
}

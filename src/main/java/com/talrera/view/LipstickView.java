/*
 * Builds a product grid from a list of LipstickMainInfo items. setData copies the items, and
 * createView inflates up to two RecyclerView sections: a two-column grid for the first twoStyle*2
 * items and a three-column grid for everything after them. The twoStyle and threeStyle values come
 * from XML attributes or the setters and must be set before createView, which rebuilds all
 * children on each call. Each cell shows a name, a price, an icon and an optional marker image.
 * Items whose status is zero or less open a detail URL when tapped.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.lipstick.LipstickMainInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.voicebroadcast.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LipstickView extends LinearLayout {

    /**
     * Owned copy of the items, refilled by setData, so later changes to the caller's list do not
     * reach it.
     */
    private List<LipstickMainInfo> list = new ArrayList<>();
    private Context context;
    private int threeStyle;
    private int twoStyle;

    public LipstickView(Context context) {
        super(context);
        this.context = context;
    }

    public LipstickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LipstickView);
        // Orientation is applied only when the attribute is above zero, so an absent attribute
        // (-1) or a 0 keeps LinearLayout's own default.
        int orientation = typedArray.getInt(0, -1);
        if (orientation > 0) {
            setOrientation(orientation);
        }
        // twoStyle is the number of two-item rows in the first section, while threeStyle only acts
        // as a switch (above zero). The other constructors leave both at 0, so createView adds
        // nothing until the setters are called.
        threeStyle = typedArray.getInteger(1, 0);
        twoStyle = typedArray.getInteger(2, 0);
        typedArray.recycle();
    }

    public LipstickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getThreeStyle() {
        return threeStyle;
    }

    public void setThreeStyle(int threeStyle) {
        this.threeStyle = threeStyle;
    }

    public int getTwoStyle() {
        return twoStyle;
    }

    public void setTwoStyle(int twoStyle) {
        this.twoStyle = twoStyle;
    }

    public void setData(List<LipstickMainInfo> list) {
        // A null or empty argument is ignored and the previous items stay in place; it does not
        // clear the view.
        if (list != null && !list.isEmpty()) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    public void createView() {
        // Existing sections are removed first, so calling createView again after setData replaces
        // the grids instead of appending to them.
        if (getChildCount() > 0) removeAllViews();
        if (list == null || list.isEmpty()) return;
        // index tracks where the three-column section starts. With twoStyle 2, the two-column grid
        // gets subList(0, -1 + 4 + 1), which is items 0..3, and index becomes 3 and then 4 after
        // the increment below, so the three-column grid starts at item 4. With twoStyle 0, index
        // reaches 0 and the three-column grid takes the whole list.
        int index = -1;
        if (twoStyle > 0) {
            View view = LayoutInflater.from(context).inflate(com.ruicong.fkwwc.R.layout.go, null);
            setNewStyleView(true, view, index);
            addView(view);
            index += twoStyle * 2;
        }
        if (threeStyle > 0) {
            index += 1;
            View view = LayoutInflater.from(context).inflate(com.ruicong.fkwwc.R.layout.go, null);
            setNewStyleView(false, view, index);
            addView(view);
        }
    }

    private void setNewStyleView(boolean isTwoStyle, View view, int index) {
        RecyclerView recyclerView = view.findViewById(com.ruicong.fkwwc.R.id.so);
        // Vertical scrolling is turned off in the layout manager, so the grid does not scroll by
        // itself inside this view.
        GridLayoutManager layoutManager = new GridLayoutManager(context, isTwoStyle ? 2 : 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(layoutManager);
        List<LipstickMainInfo> lipList;
        int itemLayoutId;
        if (isTwoStyle) {
            // subList is a view backed by the field, not a copy. It requires the list to hold at
            // least twoStyle*2 items, otherwise it throws IndexOutOfBoundsException.
            lipList = list.subList(0, index + twoStyle * 2 + 1);
            itemLayoutId = com.ruicong.fkwwc.R.layout.gp;
        } else {
            lipList = list.subList(index, list.size());
            itemLayoutId = com.ruicong.fkwwc.R.layout.gn;
        }

        recyclerView.setAdapter(new RecyclerAdapter<LipstickMainInfo>(context, itemLayoutId, lipList) {
            @Override
            protected void convert(BaseViewHolder holder, final LipstickMainInfo item) {
                if (isTwoStyle) {
                    ConstraintLayout constraintLayout = holder.getView(com.ruicong.fkwwc.R.id.s1);
                    ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(constraintLayout.getLayoutParams());
                    // In the two-column grid, even positions fall in the left column and odd ones
                    // in the right, so the margins are mirrored: 3 dp on the outer edge and 8 dp
                    // on the inner edge of each column.
                    if (holder.getLayoutPosition() % 2 == 0) {
                        layoutParam.leftMargin = UIUtil.dip2px(App.mContext, 3);
                        layoutParam.rightMargin = UIUtil.dip2px(App.mContext, 8);
                    } else {
                        layoutParam.leftMargin = UIUtil.dip2px(App.mContext, 8);
                        layoutParam.rightMargin = UIUtil.dip2px(App.mContext, 3);
                    }
                    constraintLayout.setLayoutParams(layoutParam);
                }
                // The marker is hidden for a null or empty URL and is loaded only when one is
                // present.
                holder.setVisible(com.ruicong.fkwwc.R.id.km, !TextUtils.isEmpty(item.getMarkeIcon()));
                if (!TextUtils.isEmpty(item.getMarkeIcon()))
                    holder.setImageUrl(com.ruicong.fkwwc.R.id.km, item.getMarkeIcon());
                holder.setText(com.ruicong.fkwwc.R.id.zf, item.getLipstick_name());
                holder.setText(com.ruicong.fkwwc.R.id.x2, item.getAmount() + "乐币/次");
                ImageUtil.loadInto(LipstickView.this.context, item.getLipstick_icon(), holder.getView(com.ruicong.fkwwc.R.id.ks));
                // A status above zero shows the a3g overlay and removes tapping, while zero or
                // less leaves the cell clickable.
                holder.setVisible(com.ruicong.fkwwc.R.id.a3g, item.getStatus() > 0);
                if (item.getStatus() <= 0) {
                    holder.getView(com.ruicong.fkwwc.R.id.ba).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            APPUtils.jumpUrl(LipstickView.this.context, AppConfig.LipStickUrl + item.getId());
                        }
                    });
                } else {
                    // Clearing the listener matters because holders are recycled; a holder last
                    // bound to a clickable item would otherwise keep its old listener and open
                    // that item's URL.
                    holder.getView(com.ruicong.fkwwc.R.id.ba).setOnClickListener(null);
                }
            }
        });
    }
}

/*
 * Pager tab title built from two text views in one layout, a normal one and a selected one, which
 * always hold the same text. The indicator's select and deselect callbacks for this tab's index
 * swap them by visibility. No scroll-progress animation is done, so the switch is instant.
 */
package com.talrera.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OrderTitleView extends FrameLayout implements IPagerTitleView {
    private TextView normal;
    private TextView select;
    protected int mSelectedColor;
    protected int mNormalColor;
    /**
     * Tab position this title belongs to; selection callbacks for any other index are ignored.
     */
    private final int index;

    public OrderTitleView(Context context, int index) {
        super(context);
        this.index = index;
        final View view = LayoutInflater.from(context).inflate(R.layout.hr, this);
        normal = view.findViewById(R.id.zk);
        select = view.findViewById(R.id.a0m);
    }

    /**
     * 中间对齐
     */
    public void setLayoutCenter() {
        // Changes the gravity on the selected text's existing layout params object.
        FrameLayout.LayoutParams params = (LayoutParams) select.getLayoutParams();
        params.gravity = Gravity.CENTER;

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (this.index == index) {
            // INVISIBLE rather than GONE keeps the hidden view's space, so the tab size does not
            // change on selection.
            normal.setVisibility(View.INVISIBLE);
            select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (this.index == index) {
            normal.setVisibility(View.VISIBLE);
            select.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置文字
     */
    public void setText(CharSequence text) {
        normal.setText(text);
        select.setText(text);
    }

    public void setTextSize(float normal, float seleted) {
        // Sizes are in raw pixels, not sp, so callers convert scaled values themselves.
        this.normal.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal);
        this.select.setTextSize(TypedValue.COMPLEX_UNIT_PX, seleted);
    }

    /**
     * Only the normal text view is returned, so changes made through it do not reach the selected
     * one.
     */
    public TextView getTextView() {
        return normal;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }
}

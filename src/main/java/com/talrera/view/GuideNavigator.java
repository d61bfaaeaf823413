/*
 * Page-dot navigator. The setters only store the page count, spacing, dot images and an optional
 * listener. build() turns them into one ImageView child per page and then re-applies the current
 * selection. onPageSelected repaints every child and forwards the position to the listener, and
 * notifyDataSetChanged simply rebuilds. Changes to the setters show only after build() or
 * notifyDataSetChanged runs.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Row of page dots for a MagicIndicator: one ImageView per page, the current one shown with the
 * selected background. Configure (page size, margin in dp, backgrounds, listener), then build().
 */
public class GuideNavigator extends LinearLayout implements IPagerNavigator {
    private int mPageSize;
    private float mMarginDp = 5;
    private int mNormalBg;
    private int mSelectedBg;
    /**
     * Selected page index, kept across rebuilds so build() can restore it.
     */
    private int mCurrent;
    private CustomListener mListener;

    public interface CustomListener {
        void onPageSelected(int position);
    }

    public GuideNavigator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public GuideNavigator setPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public GuideNavigator setMargin(float marginDp) {
        mMarginDp = marginDp;
        return this;
    }

    public void setNormalBg(int drawableRes) {
        mNormalBg = drawableRes;
    }

    public void setSelectedBg(int drawableRes) {
        mSelectedBg = drawableRes;
    }

    public void setCustomListener(CustomListener listener) {
        mListener = listener;
    }

    public void build() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Half the configured gap goes on each side of a dot, so the dp value is the space between
        // neighbours. With the default 5 dp at density 2, each side gets (int)(5*2/2)=5 px, and
        // dots sit 10 px apart.
        int margin = (int) (mMarginDp * density / 2);
        int dot = (int) (8 * density);
        for (int i = 0; i < mPageSize; i++) {
            ImageView view = new ImageView(getContext());
            // Without a normal image the dots are drawn circles with no size of their own, so they
            // get a fixed 8 dp square. Image dots wrap their drawable instead.
            LayoutParams params = mNormalBg == 0 ? new LayoutParams(dot, dot)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
        }
        // New ImageViews start empty, so this paints them and also repeats the listener call for
        // the current page.
        onPageSelected(mCurrent);
    }

    private void showDot(ImageView view, boolean selected) {
        // An unset image (0) falls back to a drawn oval: opaque yellow when selected,
        // half-transparent white otherwise.
        int res = selected ? mSelectedBg : mNormalBg;
        if (res != 0) {
            view.setImageResource(res);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selected ? 0xFFFEBB1E : 0x80FFFFFF);
            view.setImageDrawable(circle);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no matching child leaves every dot shown as unselected.
            showDot((ImageView) getChildAt(i), i == position);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }
}

/*
 * Extends Toolbar so its content sits below the status bar: when the parent does not fit system
 * windows or is not a View, onMeasure adds the platform status bar height to the measured height
 * and keeps that height in mStatusBarHeight. onLayout replaces the Toolbar layout with its own
 * pass, which groups children by horizontal gravity: left children stack from the left padding,
 * right children stack inward from the right edge, and the first centered child is centered.
 * getChildTop places every child vertically, shifting the usable area down by mStatusBarHeight.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制的高度适配
 * 父布局未设置 fitsSystemWindows 时在高度上加上状态栏高度
 */
public class AutoToolbar extends Toolbar {
    /**
     * Only the vertical part of this default is used, for children whose own gravity names no
     * vertical alignment.
     */
    private int mGravity = Gravity.CENTER | Gravity.START;
    private int mStatusBarHeight;
    /**
     * Scratch list reused for each gravity group during layout and cleared at the end of onLayout.
     */
    private final ArrayList<View> mTempViews = new ArrayList<>();

    public AutoToolbar(Context context) {
        super(context);
    }

    public AutoToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean measure = true;
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            measure = !parent.getFitsSystemWindows();
        }

        if (measure) {
            mStatusBarHeight = getStatusBarHeight();
            // Only the height grows; the width and its measure state stay as Toolbar measured
            // them.
            setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeight() + mStatusBarHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called; every visible child is placed by the gravity passes below,
        // except that only the first centered child is placed.
        final int width = getWidth();
        final int height = getHeight();

        int paddingStart = getPaddingLeft();

        int paddingEnd = width - getPaddingRight();
        // The right-side stack starts at the inner edge of the right padding minus the current
        // right content inset; a width of 1080, no right padding and an inset of 48 give 1032.
        int startRight = Math.min(paddingEnd, paddingEnd - getCurrentContentInsetRight());
        int endLeft = startRight;

        // First layout the custom views on both sides of the toolbar

        // LEFT VIEWS
        addCustomViewsWithGravity(mTempViews, Gravity.LEFT);
        final int leftViewsCount = mTempViews.size();
        for (int i = 0; i < leftViewsCount; i++) {
            // Each call returns the x where the next left child starts: a start of 16, left margin
            // 8, width 48 and right margin 4 place the child from 24 to 72 and return 76.
            paddingStart = layoutChildLeft(mTempViews.get(i), paddingStart, 0);
        }

        // Layout the custom views on the right
        addCustomViewsWithGravity(mTempViews, Gravity.RIGHT);
        final int rightViewsCount = mTempViews.size();
        for (int i = 0; i < rightViewsCount; i++) {
            // Mirrors the left pass, moving leftward past each child's right margin, width and
            // left margin.
            endLeft = layoutChildRight(mTempViews.get(i), endLeft, 0);
        }

        // Next, layout the first centered view in the middle
        addCustomViewsWithGravity(mTempViews, Gravity.CENTER_HORIZONTAL);
        if(!mTempViews.isEmpty()){
            final View centerView = mTempViews.get(0);
            final int measuredWidth = centerView.getMeasuredWidth();
            final int measuredHeight = centerView.getMeasuredHeight();

            final int top = getChildTop(centerView,0);
            // Centered on the whole toolbar width, ignoring padding and the side stacks.
            int childLeft = (int)((width - measuredWidth) / (float)2);
            centerView.layout(childLeft, top, childLeft + measuredWidth, top + measuredHeight);
        }

        mTempViews.clear();
    }

    private int layoutChildLeft(View child, int left, int collapsingMargins) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int l = left + Math.max(0, lp.leftMargin);
        final int top = getChildTop(child, collapsingMargins);
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        child.layout(l, top, l + childWidth, top + childHeight);
        return l + childWidth + lp.rightMargin;
    }

    private int layoutChildRight(View child, int right, int collapsingMargins) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int r = right - Math.max(0, lp.rightMargin);
        final int top = getChildTop(child, collapsingMargins);
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        child.layout(r - childWidth, top, r, top + childHeight);
        return r - childWidth - lp.leftMargin;
    }

    private void addCustomViewsWithGravity(List<View> views, int gravity) {
        views.clear();

        final int childCount = getChildCount();
        final int absGrav = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        views.clear();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Both sides are compared as absolute gravities for the current layout direction, so
            // START and END children land on the matching side in right-to-left layouts.
            if (shouldLayout(child) && getChildHorizontalGravity(lp.gravity) == absGrav) {
                views.add(child);

            }
        }
    }

    private boolean shouldLayout(View view) {
        return view != null && view.getParent() == this && view.getVisibility() != GONE;
    }

    private int getChildTop(View child, int collapsingTopMargin) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int childHeight = child.getMeasuredHeight();
        // Every caller in this class passes 0, so space is 0.
        final int space = collapsingTopMargin > 0 ? (childHeight - collapsingTopMargin) / 2 : 0;
        int gravity = getChildVerticalGravity(lp.gravity);

        switch (gravity) {
            case Gravity.TOP:
                // Top-aligned children start below the status bar area; bottom-aligned children
                // are measured from the real bottom and get no shift.
                return getPaddingTop() + mStatusBarHeight - space;
            case Gravity.BOTTOM:
                return getHeight() - getPaddingBottom() - childHeight
                        - lp.bottomMargin - space;
            case Gravity.CENTER_VERTICAL:
            default:
                final int paddingTop = getPaddingTop() + mStatusBarHeight;
                final int paddingBottom = getPaddingBottom();
                final int height = getHeight();
                // Centers the child within the area below the status bar: a height of 200, status
                // bar of 60, no padding and a child of 40 give 50 here, so with zero margins the
                // child sits from 110 to 150.
                final int centeredChildTop = (height - paddingTop - paddingBottom - childHeight) / 2;
                // Align views within the minimum and maximum margins
                if (centeredChildTop < lp.topMargin) {
                    return paddingTop + lp.topMargin;
                } else {
                    final int centeredChildBottom = height - paddingBottom
                            - childHeight - centeredChildTop - paddingTop;
                    if (centeredChildBottom < lp.bottomMargin) {
                        // If centering leaves less than the bottom margin below the child, the
                        // child moves up by the shortfall, but never above the top of the content
                        // area.
                        return Math.max(0, centeredChildTop - (lp.bottomMargin - centeredChildBottom)) + paddingTop;
                    } else {
                        return centeredChildTop + paddingTop;
                    }
                }
        }
    }

    private int getChildHorizontalGravity(int gravity) {
        final int layoutDirection = ViewCompat.getLayoutDirection(this);
        final int absGrav = GravityCompat.getAbsoluteGravity(gravity, layoutDirection);
        final int hGrav = absGrav & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (hGrav) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.LEFT:
            case Gravity.RIGHT:
                return hGrav;
            default:
                // Children with no horizontal gravity fall on the starting side, which is left in
                // left-to-right layouts and right in right-to-left layouts.
                return layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        }
    }

    private int getChildVerticalGravity(int gravity) {
        final int vGrav = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vGrav) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.CENTER_VERTICAL:
                return vGrav;
            default:
                return mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
    }

    private int getStatusBarHeight() {
        final Resources resources = getResources();
        int result = 0;

        // Use the internal dimension resource to get the status bar height
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing, and the height then
        // stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }
}

/*
 * Builds a picture tab for a navigator. The constructor inflates the layout into itself and takes
 * the first ImageView found depth-first. If the layout has none, it adds a plain ImageView, so
 * setImageRes always has a target. The select and deselect callbacks change the selected state
 * only when they name this tab's index, which lets a selector drawable switch the picture. The
 * scroll-progress callbacks do nothing.
 */
package com.talrera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title made of a picture: the given layout is inflated and its first ImageView shows the
 * image (a selector); the tab of the current page is set selected.
 */
public class ImageTitleView extends FrameLayout implements IPagerTitleView {
    /**
     * This tab's position, compared with the index passed to onSelected and onDeselected.
     */
    private final int index;
    private final ImageView image;

    public ImageTitleView(Context context, int layoutId, int index) {
        super(context);
        this.index = index;
        LayoutInflater.from(context).inflate(layoutId, this);
        ImageView found = findImage(this);
        image = found != null ? found : new ImageView(context);
        if (found == null) {
            addView(image);
        }
    }

    /**
     * Pre-order search: a view is tested before its children, and children are tested in order.
     * The earliest ImageView in layout order wins, and the result is null when there is none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setImageRes(int resId) {
        image.setImageResource(resId);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // A call naming another index leaves this tab's state unchanged.
        if (this.index == index) {
            setSelected(true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (this.index == index) {
            setSelected(false);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}

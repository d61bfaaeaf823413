// Stand-in for the (unserved) tab indicator library: a pager with an indicator; here it only passes page
// changes to its ViewPager.
package com.shizhefei.view.indicator;

import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {
    private final ViewPager viewPager;

    public IndicatorViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }
}

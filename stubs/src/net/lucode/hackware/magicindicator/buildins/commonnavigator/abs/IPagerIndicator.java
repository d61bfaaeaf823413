// Stand-in for the (unserved) page-indicator library: the mark a CommonNavigator draws
// under its titles; it is told where the titles lie and which page is shown.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title inside the navigator, in page order. */
    void onPositionDataProvide(List<Rect> titleBounds);
}

/*
 * Hosts an order list screen with two tab rows over one four-page ViewPager. A two-entry row picks
 * the order source, 0 or 1, kept in mSrcIndex. A four-entry row picks the status page. Each page
 * is an OrderFragment that MyAdapter creates lazily, using a status code from staMap and the
 * source in force at creation. A source change reloads only the visible page at once; other pages
 * compare their own type with getSource when selected and reload then.
 */
package com.talrera.module.order;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.view.OrderTitleView;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.uu)
    MagicIndicator tabType;

    @BindView(R.id.ut)
    MagicIndicator tabStatus;

    @BindView(R.id.a42)
    ViewPager mPager;

    /**
     * Status tab titles. Their count sets the status tab count and must equal MyAdapter's four
     * pages, because a title's index is used directly as a page index.
     */
    String[] mStateStr = new String[]{"全部", "待发货", "待收货", "已结束"};

    /**
     * Maps page index to the state code sent with each order request. A key that was never put
     * would read as 0.
     */
    private SparseIntArray staMap = new SparseIntArray();

    int mSrcIndex = 0;  //0:奖品 1：兑换

    @Override
    protected int getContentView() {
        return R.layout.b_;
    }

    @Override
    protected void initData() {
        // Tab i requests state states[i]: tab 0 "全部" asks for state 4, tab 1 for state 1. This
        // must line up with mStateStr, and it must be filled before the pager adapter creates
        // fragments.
        int[] states = new int[]{4, 1, 2, 3};
        for (int i = 0; i < states.length; i++) {
            staMap.put(i, states[i]);
        }

        initTypeIndicator();
        initStatusIndicator();
    }

    /**
     * Builds the status row, attaches the pager adapter and ties the row to the pager. Clicking a
     * title moves the pager to the page with the same index, and every page selection, by click or
     * swipe, lets that page reload if the source changed since it last loaded.
     */
    private void initStatusIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode spreads the four titles across the full row width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mStateStr.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                OrderTitleView titleView = new OrderTitleView(context, index);
                titleView.setText(mStateStr[index]);
                titleView.setOnClickListener(v -> mPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the status titles.
                return null;
            }
        });

        tabStatus.setNavigator(navigator);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                refreshIfSourceChanged();
            }
        });
        // Forwards the pager's scroll and selection events to tabStatus, so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(tabStatus, mPager);
    }

    /**
     * Builds the source row. It is not bound to any pager, so its selection moves only through the
     * onPageSelected call in the click handler.
     */
    private void initTypeIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(index == 0 ? "奖品订单" : "兑换订单");
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size read from the
                // dimension.
                colorTransitionPagerTitleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.hi));
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setNormalColor(0xFF767676);
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    // Clicking the current source again does nothing. Otherwise mSrcIndex is set
                    // before handyRefresh, so the visible page reads the new value through
                    // getSource. For example, tapping index 1 while on 0 reloads the current page
                    // with source 1.
                    if (mSrcIndex != index) {
                        tabType.onPageSelected(index);
                        tabType.getNavigator().notifyDataSetChanged();
                        mSrcIndex = index;
                        handyRefresh();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.hz));
                indicator.setColors(0xFFFFFFFF);
                indicator.setRoundRadius(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(context.getResources().getDimension(R.dimen.i5));
                return indicator;
            }
        });
        tabType.setNavigator(navigator);
    }

    /**
     * Called on each page selection. The page reloads only if its order type differs from
     * mSrcIndex.
     */
    void refreshIfSourceChanged() {
        ((MyAdapter) mPager.getAdapter()).getItem(mPager.getCurrentItem()).refreshIfSourceChanged();
    }

    /**
     * Called after a source tab change. The visible page reloads unconditionally with the current
     * source.
     */
    void handyRefresh() {
        ((MyAdapter) mPager.getAdapter()).getItem(mPager.getCurrentItem()).refreshOnOutside();
    }

    int getSource() {
        return mSrcIndex;
    }

    /**
     * Caches each of the four pages, so the activity's getItem calls reach the same fragment the
     * pager shows instead of creating a new one.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        OrderFragment[] data = new OrderFragment[4];

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public OrderFragment getItem(int position) {
            if (data[position] != null) return data[position];
            // A page receives the source current at its creation. If the source changes later,
            // refreshIfSourceChanged corrects it when the page is selected.
            data[position] = OrderFragment.newInstance(staMap.get(position), mSrcIndex);
            return data[position];
        }

        @Override
        public int getCount() {
            return data.length;
        }
    }

}

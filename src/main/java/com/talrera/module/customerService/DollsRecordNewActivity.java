/*
 * Hosts three record tabs in a ViewPager with a title strip above it. initData reads the from mode
 * and the optional itemFrom extra, then builds the pager adapter. The adapter hands both values to
 * the first tab's DollsRecordFragment, while the lipstick and gashapon tabs are created without
 * arguments. initIndicator links the title strip to the pager so that taps and swipes stay in
 * step. Callers open the screen through either startDollsSelectorActivity overload.
 */
package com.talrera.module.customerService;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.gashapon.GashaponRecordFragment;
import com.talrera.view.AutoToolbar;
import com.talrera.view.OrderTitleView;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class DollsRecordNewActivity extends BaseActivity {
    /**
     * Intent extra keys used by the start helpers and by initData.
     */
    public static final String FROM = "from";
    public static final String USER_ID ="userid";
    public static final String ITEMFROM ="itemFrom";

    @BindView(R.id.i7)
    MagicIndicator indicator;
    @BindView(R.id.vm)
    AutoToolbar toolbar;
    @BindView(R.id.a42)
    ViewPager viewPager;


    public static final int FROM_APPEAL = 1;
    /**
     * Values for the from extra; FROM_OTHERS is also the default when the extra is missing.
     */
    public static final int FROM_OTHERS = 0;

    private MyAdapter myAdapter;
    private int from;

    String[] tabTitles = new String[]{"娃娃机", "口红机", "扭蛋机"};
    private String roomId;


    @Override
    protected int getContentView() {
        return R.layout.ab;
    }

    @Override
    protected void initData() {
        from = getIntent().getIntExtra(FROM, FROM_OTHERS);
        // Without an ITEMFROM extra roomId is null, which the record fragment treats as empty, so
        // taps there open AppealActivity instead of posting an id.
        roomId = getIntent().getStringExtra(ITEMFROM);
        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                OrderTitleView orderTitleView = new OrderTitleView(context, index);
                orderTitleView.setLayoutCenter();
                orderTitleView.setText(String.format("%s", tabTitles[index]));
                orderTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return orderTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Leaves ITEMFROM unset, so the record tab gets a null itemFrom.
     */
    public static void startDollsSelectorActivity(Context context, int from) {
        Intent intent = new Intent(context, DollsRecordNewActivity.class);
        intent.putExtra(FROM, from);

        context.startActivity(intent);
    }


    public static void startDollsSelectorActivity(Context context, int from, String itemFrom) {
        Intent intent = new Intent(context, DollsRecordNewActivity.class);
        intent.putExtra(FROM, from);
        intent.putExtra(ITEMFROM, itemFrom);

        context.startActivity(intent);
    }


    private class MyAdapter extends FragmentPagerAdapter {
        /**
         * Caches one fragment per tab, so repeated getItem calls for a position return the same
         * instance.
         */
        Fragment[] fragments = new Fragment[tabTitles.length];

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments[position] != null) {
                return fragments[position];
            }
            if (position == 0) {
                fragments[position] = DollsRecordFragment.newInstance(from, roomId);
            } else if (position == 1) {
                fragments[position] = LipstickRecordFragment.newInstance();
            } else {
                fragments[position] = GashaponRecordFragment.newInstance();
            }


            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }
}

/*
 * Shows the prize screen as a ViewPager under a tab strip, with a title action that opens the
 * points conversion screen. TITLES sets both the page count and the tab count, so the two always
 * match. Position 0 is built as DepositedDollFragment, and every other position p as
 * DollFragment.newInstance(p). The MagicIndicator navigator makes one OrderTitleView per title,
 * and ViewPagerHelper.bind keeps the selected tab and the current page in step in both directions.
 */
package com.talrera.module.dolls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.credit.ConvertCreaditActivity;
import com.talrera.view.OrderTitleView;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 我的奖品: page 0 is the deposit store (dolls at hand, chosen by set for shipping); pages 1-4 are
 * DollFragment(page): on their way ("2"), received ("3"), expired ("-1"), exchanged ("-2").
 * DollFragment(0) ("", dolls at hand) is not shown, the deposit store lists the same dolls.
 */
public class AwardActivity extends BaseActivity {

    /**
     * Index i names page i. getItem passes indexes 1 to 4 straight to DollFragment, so reordering
     * this array relabels the tabs without changing the pages.
     */
    private static final int[] TITLES = {R.string.award_tab_deposited, R.string.award_tab_sending,
            R.string.award_tab_finished, R.string.award_tab_expired, R.string.award_tab_exchanged};

    private ViewPager mPager;

    public static void start(Context context) {
        // An open prize screen is brought back (e.g. after converting prizes to points from it)
        // instead of stacking a second one.
        Intent intent = new Intent(context, AwardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.award_activity;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.award_title));
        // Prizes can also be turned into points.
        TextView convert = findViewById(R.id.account_title_action);
        convert.setText(R.string.award_convert);
        convert.setVisibility(View.VISIBLE);
        convert.setOnClickListener(v -> startActivity(new Intent(this, ConvertCreaditActivity.class)));

        mPager = findViewById(R.id.award_pager);
        // Keeps one page on each side of the visible one alive. On page 2, for example, pages 1
        // and 3 stay created.
        mPager.setOffscreenPageLimit(1);
        // FragmentPagerAdapter keeps the fragments it creates in the support FragmentManager.
        // getItem is asked only for a position that has no fragment there yet.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? DepositedDollFragment.newInstance() : DollFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });

        MagicIndicator tabs = findViewById(R.id.award_tabs);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly over the strip's width instead of letting it
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                OrderTitleView titleView = new OrderTitleView(context, index);
                titleView.setText(getString(TITLES[index]));
                // A tap moves the pager. The bind below then updates the strip from the pager's
                // page change.
                titleView.setOnClickListener(v -> mPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No pager indicator is supplied for the strip.
                return null;
            }
        });
        tabs.setNavigator(navigator);
        ViewPagerHelper.bind(tabs, mPager);
    }
}

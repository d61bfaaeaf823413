/*
 * Hosts three pages (doll details, catch record and ranking list) in a ViewPager, with a
 * MagicIndicator title strip above it. initData reads the two ids, builds the pages only when both
 * are present, and attaches the pager adapter and the navigator. Title clicks and EventBus
 * integers switch pages by index. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.talrera.module.dolls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.dolls.dollscatchrecord.DollsCatchRecordFragment;
import com.talrera.module.dolls.dollsdetails.DollsDetailsFragment;
import com.talrera.module.dolls.dollsrankinglist.DollsRankingListFragment;
import com.talrera.view.ImageTitleView;
import com.ruicong.fkwwc.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 娃娃详情和抓中记录的tab
 */
public class DollsTabFragment extends BaseFragment {

    @BindView(R.id.i7)
    MagicIndicator indicator;
    @BindView(R.id.a47)
    ViewPager vpDolls;
    @BindView(R.id.a3n)
    View vTopView;

    /**
     * Built by initData and read by index through MyAdapter, so the insertion order fixes each
     * page's position.
     */
    private List<BaseFragment> fragments;
    private String dollId, roomId;
    private DollsDetailsFragment detailsFragment;
    private DollsCatchRecordFragment recordFragment;
    /**
     * The navigator count follows this array, so it always shows three titles, independent of how
     * many pages were added.
     */
    String[] names = {"娃娃详情", "抓中记录", "排行榜"};
    private LayoutInflater inflater;
    private IndicatorViewPager indicatorViewPager;

    public static DollsTabFragment newInstance(String dollId, String roomId) {

        Bundle args = new Bundle();
        args.putString("dollId", dollId);
        args.putString("roomId", roomId);
        DollsTabFragment fragment = new DollsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so page-switch events arrive for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // A new list is built on each initData call.
        fragments = new ArrayList<>();
        Bundle bundle = getArguments();
        dollId = bundle.getString("dollId");
        roomId = bundle.getString("roomId");

        // If either id is empty, no pages are added and the pager has zero items.
        if (!TextUtils.isEmpty(dollId) && !TextUtils.isEmpty(roomId)) {
            detailsFragment = DollsDetailsFragment.newInstance(dollId);
            recordFragment = DollsCatchRecordFragment.newInstance(roomId);
            fragments.add(detailsFragment);
            fragments.add(recordFragment);
            // The order is details at 0, record at 1 and ranking at 2, which the event handler and
            // the title clicks rely on.
            fragments.add(new DollsRankingListFragment());
        }

        vpDolls.setAdapter(new MyAdapter(getChildFragmentManager()));
        inflater = LayoutInflater.from(App.mContext);

        setUpIndicator();
    }

    private void setUpIndicator() {

        CommonNavigator navigator = new CommonNavigator(getContext());
        // In adjust mode the navigator spreads its titles over the full width instead of
        // scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ImageTitleView titleView = new ImageTitleView(context, R.layout.id, i);
                // The first title uses a drawable from another R class; the others share one
                // drawable.
                titleView.setImageRes(i == 0 ? com.talrera.voicebroadcast.R.drawable.sel_wawa_detail : R.drawable.dp);
                // Each title captures its own index i, so clicking it selects that page.
                titleView.setOnClickListener(v -> vpDolls.setCurrentItem(i));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        // Keeps the title selection in step with the pager's scroll and page changes.
        ViewPagerHelper.bind(indicator, vpDolls);
    }

    public void onEventMainThread(Integer integer) {
        // 1006 jumps to page 2 and 1007 to page 0, without animation. The current-item check skips
        // redundant moves.
        if (integer == 1006) {
            if (vpDolls.getCurrentItem() != 2) {
                vpDolls.setCurrentItem(2, false);
            }
        } else if (integer == 1007) {
            if (vpDolls.getCurrentItem() != 0) {
                vpDolls.setCurrentItem(0, false);
            }
        }
    }


    public void showTopView(boolean visible) {
        // vTopView is null before binding and after unbinding, so the call does nothing then.
        if (vTopView != null) {
            vTopView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Serves the pre-built fragments from the list instead of creating them in getItem.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.ea;
    }
}

/*
 * Loads the category list when the view is created. It loads again when the tab becomes visible,
 * or when MsgEvent 2002 arrives, but only while the list is still empty. Each load rebuilds the
 * pager and the tab strip from mTypes. mTypes is shared by the PageAdapter, the tab titles and
 * getDollType, so all of them read the same list. Every successful load posts MsgEvent 2021. The
 * notice dot is refreshed on resume, on becoming visible and on each incoming Message.
 */
package com.talrera.module.gashapon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.GashaponType;
import com.talrera.bean.im.Message;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.CompatFragment;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.main.HomeFragment;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 扭蛋 (HomeActivity tab 2): one GpListFragment per category of eggMachine/category. A page asks
 * getDollType(its position) for its category, so a reloaded list only needs MsgEvent 2021.
 */
public class GashaponFragment extends CompatFragment {

    /**
     * Filled in place with clear and addAll and never reassigned, so the adapters always see the
     * current list.
     */
    private final List<GashaponType.ListBean> mTypes = new ArrayList<>();
    private ViewPager mPager;
    private TextView tvDot;
    private PageAdapter mAdp;
    private CommonNavigator mNavigator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gashapon_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = view.findViewById(R.id.hu);
        tvDot = view.findViewById(R.id.xu);
        view.findViewById(R.id.c8).setOnClickListener(v -> HomeFragment.openNotice(getContext(), tvDot));
        view.findViewById(R.id.bn).setOnClickListener(v -> BuyCoinNewActivity.start(getContext()));

        // The child fragment manager keeps the pages tied to this fragment's lifecycle.
        mAdp = new PageAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdp);
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setAdapter(HomeFragment.tabs(mPager, 0xFF53FCA8));
        MagicIndicator kindIndicator = view.findViewById(R.id.ht);
        kindIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(kindIndicator, mPager);

        // Registered after the views exist and unregistered in onDestroyView, so events reach only
        // a live view.
        EventBus.getDefault().register(this);
        reFetchDollCategory();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeFragment.showNoticeDot(tvDot);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            HomeFragment.showNoticeDot(tvDot);
            // Retries only when an earlier load left the list empty. A filled list is not
            // refreshed here.
            if (mTypes.isEmpty()) reFetchDollCategory();
        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // Event 2002 triggers a retry only while no categories have been loaded.
        if (event.what == 2002 && mTypes.isEmpty()) reFetchDollCategory();
    }

    /**
     * Any incoming Message refreshes the notice dot.
     */
    public void onEventMainThread(Message message) {
        HomeFragment.showNoticeDot(tvDot);
    }

    /**
     * The category shown at position pos; an empty one when the list no longer reaches pos.
     */
    public GashaponType.ListBean getDollType(int pos) {
        // Returns a new empty ListBean instead of null or an exception. With 3 categories, pos 3
        // gets the empty one.
        return pos < mTypes.size() ? mTypes.get(pos) : new GashaponType.ListBean();
    }

    public void reFetchDollCategory() {
        App.gamehallRetrofit.create(DollService.class).getGashaponTypes().enqueue(new Tcallback<BaseEntity<GashaponType>>() {
            @Override
            public void onCallback(BaseEntity<GashaponType> entity, int code) {
                // A failed load keeps the old list. A null getView() means the view is gone, so
                // nothing is touched.
                if (code <= 0 || entity.data == null || entity.data.getList() == null || getView() == null) {
                    return;
                }
                mTypes.clear();
                mTypes.addAll(entity.data.getList());
                // Both are notified because the pages and the tab titles are both built from
                // mTypes.
                mAdp.notifyDataSetChanged();
                mNavigator.notifyDataSetChanged();
                // The pages already shown compare their category with getDollType(pos).
                EventBus.getDefault().post(MsgEvent.obtain(2021));
            }
        });
    }

    private class PageAdapter extends FragmentPagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The position is passed to the page, and getItemPosition reads it back from the "pos"
            // argument.
            return GpListFragment.newInstance(mTypes.get(position), position);
        }

        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTypes.get(position).getCategory_name();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int pos = ((Fragment) object).getArguments().getInt("pos");
            // A page whose pos is still inside the list is kept and updated through event 2021.
            // Pages beyond it are dropped. If the list shrinks from 4 to 2, pages 2 and 3 get
            // POSITION_NONE.
            return pos < mTypes.size() ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
        }
    }
}

/*
 * Builds a pager whose page count follows mTypes and ties it to a tab indicator, then loads the
 * category list from the server once the view exists. While mTypes is still empty, the list is
 * requested again each time the tab is shown and on event 2002, so a failed first load is retried.
 * Showing the tab starts the light animation and refreshes the notice dot; hiding or stopping it
 * cancels the animation. The EventBus registration made in onViewCreated is undone in
 * onDestroyView.
 */
package com.talrera.module.lipstick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.im.Message;
import com.talrera.bean.lipstick.LipstickTypeInfo;
import com.talrera.bean.lipstick.LipstickTypeListInfo;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.CompatFragment;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.main.HomeFragment;
import com.talrera.net.Tcallback;
import com.talrera.view.AutoToolbar;
import com.talrera.view.BackgroundView;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 口红机 (HomeActivity tab 1): the lipstick home page (LipstickMainFragment) followed by one
 * LipstickListFragment per category of lipstick/category.
 */
public class LipstickFragment extends CompatFragment {

    /**
     * Views bound by ButterKnife in onCreateView; they are usable only until unbinder.unbind()
     * runs in onDestroyView.
     */
    @BindView(R.id.c8)
    ImageView bnMsg;
    @BindView(R.id.xu)
    TextView tvDot;
    @BindView(R.id.bn)
    ImageView bnCharge;
    @BindView(R.id.vm)
    AutoToolbar toolbar;
    @BindView(R.id.ht)
    MagicIndicator kindIndicator;
    @BindView(R.id.hu)
    ViewPager mPager;
    @BindView(R.id.bd)
    BackgroundView bgView;
    @BindView(R.id.kh)
    FrameAnimiImage ivLight;
    @BindView(R.id.lg)
    ImageView ivTitle;

    private Unbinder unbinder;
    /**
     * Categories from the last successful load, used by PageAdapter for the page count, the items
     * and the titles; empty means none have arrived yet.
     */
    private final List<LipstickTypeInfo> mTypes = new ArrayList<>();
    private PageAdapter mAdp;
    private CommonNavigator mNavigator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lipstick_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and navigator are set up before any data arrives, so the pager starts with
        // page 0 only.
        mAdp = new PageAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdp);
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setAdapter(HomeFragment.tabs(mPager, 0xFFFC8AF9));
        kindIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(kindIndicator, mPager);

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        reqCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, so the animation starts only when the
        // tab is visible.
        if (!isHidden()) onShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        ivLight.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ivLight.cancel();
        } else {
            onShown();
            // Retries the category load on every showing until one load has filled mTypes.
            if (mTypes.isEmpty()) reqCategory();
        }
    }

    private void onShown() {
        ivLight.startAnimation();
        HomeFragment.showNoticeDot(tvDot);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are unbound, so no event handler runs against views
        // already cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // A 2002 event reloads only while no categories are loaded; a filled list is kept as it
        // is.
        if (event.what == 2002 && mTypes.isEmpty()) reqCategory();
    }

    /**
     * A system message was stored: recount the unread notices.
     */
    public void onEventMainThread(Message message) {
        HomeFragment.showNoticeDot(tvDot);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c8:
                HomeFragment.openNotice(getContext(), tvDot);
                break;
            case R.id.bn:
                BuyCoinNewActivity.start(getContext());
                break;
        }
    }

    private void reqCategory() {
        getApi().getLipstickTypeList().enqueue(new Tcallback<BaseEntity<LipstickTypeListInfo>>() {
            @Override
            public void onCallback(BaseEntity<LipstickTypeListInfo> entity, int code) {
                // A non-positive code, a missing list or a view that is already gone leaves the
                // current pages unchanged.
                if (code <= 0 || entity.data == null || entity.data.getList() == null || getView() == null) {
                    return;
                }
                // The list is replaced, not appended to, and both the pager and the tabs are
                // refreshed so their counts match mTypes.
                mTypes.clear();
                mTypes.addAll(entity.data.getList());
                mAdp.notifyDataSetChanged();
                mNavigator.notifyDataSetChanged();
            }
        });
    }

    /**
     * Page 0 is the lipstick home page; page i > 0 lists category i - 1. Pages are keyed by the
     * category id, so a reloaded list keeps the pages whose category stayed.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) return LipstickMainFragment.newInstance();
            return LipstickListFragment.newInstance(mTypes.get(position - 1));
        }

        @Override
        public int getCount() {
            // One more than the category count, for the home page: with 3 categories the pages are
            // 0 to 3.
            return mTypes.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            // Page 0 gets id 0, and a category page gets the hash of "type" plus its id, so a
            // category keeps its fragment across reloads even when it moves.
            return position == 0 ? 0 : ("type" + mTypes.get(position - 1).getId()).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof LipstickMainFragment) return 0;
            // Expects each list page to carry its category as the serializable argument "type".
            LipstickTypeInfo type = (LipstickTypeInfo) ((Fragment) object).getArguments().getSerializable("type");
            for (int i = 0; i < mTypes.size(); i++) {
                // Ids are compared as text; a category found at index i sits at page i + 1, and
                // one no longer listed gets POSITION_NONE so the pager drops its page.
                if (String.valueOf(mTypes.get(i).getId()).equals(String.valueOf(type.getId()))) return i + 1;
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.game_lipstick_home) : mTypes.get(position - 1).getCategory_name();
        }
    }
}

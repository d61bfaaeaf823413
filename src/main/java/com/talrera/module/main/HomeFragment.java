package com.talrera.module.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeInfo;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.bean.im.Message;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.AppExecutors;
import com.talrera.repository.MsgType;
import com.talrera.repository.dao.MsgTypeDao;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 大厅 (HomeActivity tab 0): one HomeNavigationFrag per doll category of roomController/dollTypeConf,
 * a category indicator, the notice entry with its unread dot and the charge entry.
 */
public class HomeFragment extends BaseFragment<IMainMVP.Model, MainPresenter> implements IMainMVP.View {

    /**
     * The system message kinds NoticeActivtiy lists; their unread counts make the dot.
     */
    private static final String[] NOTICE_TYPES = {Message.Inform, Message.NewDoll, Message.Activity, Message.Order};

    private final List<DollTypeItemInfo> mTypes = new ArrayList<>();
    private MagicIndicator kindIndicator;
    private ViewPager mPager;
    private TextView tvDot;
    private CategoryAdapter mAdp;
    private CommonNavigator mNavigator;

    @Override
    protected int setContentView() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initData() {
        // Runs inside onCreateView before the root is returned: the views are set up in
        // onViewCreated.
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kindIndicator = view.findViewById(R.id.ht);
        mPager = view.findViewById(R.id.hu);
        tvDot = view.findViewById(R.id.xu);
        view.findViewById(R.id.c8).setOnClickListener(v -> openNotice(getContext(), tvDot));
        view.findViewById(R.id.bn).setOnClickListener(v -> BuyCoinNewActivity.start(getContext()));

        mAdp = new CategoryAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdp);
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setAdapter(tabs(mPager, Color.WHITE));
        kindIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(kindIndicator, mPager);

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
        showNoticeDot(tvDot);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showNoticeDot(tvDot);
            // A failed first load left the lobby without pages: try again when the tab comes back.
            if (mTypes.isEmpty()) reFetchDollCategory();
        }
    }

    /**
     * 2002: the session is ready (HomeActivity's login); load the categories if that failed before.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == 2002 && mTypes.isEmpty()) reFetchDollCategory();
    }

    /**
     * A system message was stored (IMReceiverHandler): recount on the same disk queue.
     */
    public void onEventMainThread(Message message) {
        showNoticeDot(tvDot);
    }

    /**
     * Asks the server for the categories again (a category page's pull-to-refresh calls this).
     */
    public void reFetchDollCategory() {
        mPresenter.getWaWaType();
    }

    @Override
    public void showWaWaType(BaseEntity<DollTypeInfo> data, int code) {
        if (data == null || data.code != 200 || data.data == null || data.data.getList() == null || getView() == null) {
            return;
        }
        List<DollTypeItemInfo> types = data.data.getList();
        if (sameTypes(types)) return;
        mTypes.clear();
        mTypes.addAll(types);
        mAdp.notifyDataSetChanged();
        mNavigator.notifyDataSetChanged();
    }

    private boolean sameTypes(List<DollTypeItemInfo> types) {
        if (types.size() != mTypes.size()) return false;
        for (int i = 0; i < types.size(); i++) {
            DollTypeItemInfo a = types.get(i), b = mTypes.get(i);
            if (!a.getDollType().equals(b.getDollType()) || !String.valueOf(a.getTypeName()).equals(b.getTypeName())) {
                return false;
            }
        }
        return true;
    }

    // The category pages request their own banners and dolls; this view asks only for categories.
    @Override
    public void showBanner(BaseEntity<BannerBaseInfo> info, int code) {
    }

    @Override
    public void showLoginSignInfo(LoginSignBaseInfo info, int code) {
    }

    @Override
    public void showSignReward(LoginSignBaseInfo data, int code) {
    }

    @Override
    public void showWaWaData(BaseEntity<MainBaseDolls> info, int code) {
    }

    /**
     * Shows the number of unread notices on dot (hidden at 0).
     */
    public static void showNoticeDot(TextView dot) {
        if (dot == null || App.myAccount == null || App.myAccount.data == null) return;
        String uid = App.myAccount.data.user_id;
        AppExecutors.diskIO().execute(() -> {
            MsgTypeDao dao = AppDatabase.getInstance(App.mContext).unreadDao();
            int unread = 0;
            for (String type : NOTICE_TYPES) {
                MsgType msgType = dao.get(uid, type);
                if (msgType != null) unread += msgType.getUnread();
            }
            final int count = unread;
            AppExecutors.mainThread().execute(() -> {
                dot.setText(count > 99 ? "99+" : String.valueOf(count));
                dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * Opens the notice list and marks every notice read.
     */
    public static void openNotice(Context context, TextView dot) {
        dot.setVisibility(View.GONE);
        String uid = App.myAccount.data.user_id;
        AppExecutors.diskIO().execute(() -> {
            MsgTypeDao dao = AppDatabase.getInstance(App.mContext).unreadDao();
            for (String type : NOTICE_TYPES) {
                MsgType msgType = dao.get(uid, type);
                if (msgType != null && msgType.getUnread() > 0) {
                    msgType.setUnread(0);
                    dao.insert(msgType);
                }
            }
        });
        NoticeActivtiy.start(context);
    }

    /**
     * Pages are keyed by dollType, so a changed category list replaces only the pages that changed.
     */
    /** The titles of a category pager (its adapter's page titles), the selected one underlined in the given colour. */
    public static CommonNavigatorAdapter tabs(ViewPager pager, int lineColor) {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(pager.getAdapter().getPageTitle(index));
                title.setTextSize(16);
                title.setNormalColor(0xB3FFFFFF);
                title.setSelectedColor(Color.WHITE);
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(lineColor);
                return indicator;
            }
        };
    }

    private class CategoryAdapter extends FragmentPagerAdapter {

        CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return HomeNavigationFrag.newInstance(mTypes.get(position));
        }

        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public long getItemId(int position) {
            return mTypes.get(position).getDollType().hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            DollTypeItemInfo type = (DollTypeItemInfo) ((Fragment) object).getArguments().getSerializable("key");
            for (int i = 0; i < mTypes.size(); i++) {
                if (mTypes.get(i).getDollType().equals(type.getDollType())) return i;
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTypes.get(position).getTypeName();
        }
    }
}

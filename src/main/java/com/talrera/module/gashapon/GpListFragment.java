/*
 * Shows one page of a paged gashapon machine list inside a parent GashaponFragment, with a header
 * row above the list that depends on the tab position. Position 0 shows a looping banner fetched
 * separately. Any other position shows the category's description text and banner image, and that
 * header is present only when the category has a banner image. The category comes from the parent:
 * whenever this page is both resumed and user-visible, or event 2021 arrives, it compares its
 * category id with the parent's entry and reloads the list if the id differs. Pull-to-refresh
 * calls request() with the adapter in refresh mode and load-more calls it with refresh mode off,
 * and request() hands each result to GashaponAdapter.
 */
package com.talrera.module.gashapon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.GashaponList;
import com.talrera.bean.GashaponType;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.home.BannerAdapter;
import com.talrera.module.main.BannerBaseInfo;
import com.talrera.module.main.BannerInfo;
import com.talrera.module.main.IMainMVP;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.LoopViewPager;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GpListFragment extends RefreshFragment implements OnLoadMoreListener{
    /**
     * Current category, set by newInstance as a plain field rather than through the arguments, so
     * a recreated fragment has null here until onCreateView substitutes an empty bean or the
     * parent's entry replaces it.
     */
    private GashaponType.ListBean mType;
    private GashaponAdapter mAdp;

    private View typeTopView;
    /**
     * Inflated banner header, kept so reqBanner can attach it again as the list's top view after a
     * response with no banners removed it.
     */
    private View bannerTopView;

    private TextView tvTop;
    private ImageView ivTop;

    private LoopViewPager mBanner;
    private BannerAdapter mBannerAdp;
    private MagicIndicator bannerIndicator;
    /**
     * Tab position read from the "pos" argument; 0 selects the home layout with the banner header,
     * as isHomePage checks.
     */
    private int mPos;

    /**
     * The category is assigned directly to the field, while only pos goes into the arguments
     * bundle.
     */
    public static GpListFragment newInstance(GashaponType.ListBean dollcategory, int pos) {
        Bundle args = new Bundle();
        GpListFragment fragment = new GpListFragment();
        fragment.setArguments(args);
        fragment.mType = dollcategory;
        args.putInt("pos", pos);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPos = bundle.getInt("pos");
        }
        // The adapter is built here, before any view exists, so initBanner and initTypeDescript
        // can set its top view during onCreateView.
        mAdp = new GashaponAdapter(getContext());
        mAdp.setOnLoadMoreListener(this);
        mAdp.setShowEndHint(true);
        // Only the home page gets a banner adapter; initBanner and reqBanner rely on it being
        // non-null there.
        if (isHomePage()) {
            mBannerAdp = new BannerAdapter(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated fragment arrives without its category; an empty bean keeps mType non-null
        // for initTypeDescript and equalType.
        if (mType == null) {
            mType = new GashaponType.ListBean();
        }
        if (isHomePage()) {
            initBanner(inflater, container);
        } else {
            initTypeDescript(inflater, container);
        }
        // Registration here is paired with unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.i6, container, false);
    }

    private void initBanner(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(com.talrera.voicebroadcast.R.layout.fr_lipstick_main_top, container, false);
        bannerTopView = view;
        mBanner = view.findViewById(R.id.b7);
        bannerIndicator = view.findViewById(R.id.b8);
        // The top layout may contain a view with id k5; it is hidden when present.
        final View top = view.findViewById(R.id.k5);
        if (top != null) {
            hide(top);
        }

        // The pager, banner adapter and indicator are linked both ways; onDestroyView later clears
        // the adapter's pager reference.
        mBanner.setAdapter(mBannerAdp);
        mBannerAdp.setViewPager(mBanner);
        bannerIndicator.setNavigator(mBannerAdp.getIndicator());
        mBanner.bindIndicator(bannerIndicator);


        mAdp.setTopView(view);
    }

    private void initTypeDescript(LayoutInflater inflater, ViewGroup container) {
        typeTopView = inflater.inflate(R.layout.ib, container, false);
        typeTopView.findViewById(R.id.bh).setBackgroundResource(R.drawable.k9);
        tvTop = typeTopView.findViewById(R.id.xn);
        ivTop = typeTopView.findViewById(R.id.jo);

        tvTop.setText(TextUtils.isEmpty(mType.getCategory_desc()) ? "" : mType.getCategory_desc());
        ImageUtil.loadInto(getContext(), mType.getBanner_img(), ivTop);

        // The header row is shown only when the category has a banner image, even if it has
        // description text.
        if (TextUtils.isEmpty(mType.getBanner_img())) {
            mAdp.setTopView(null);
        } else {
            mAdp.setTopView(typeTopView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter already holds the top view chosen in onCreateView and is attached here once
        // the layout exists.
        RecyclerView mRv = view.findViewById(R.id.q4);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and setUserVisibleHint(true) call this because either may come last; the
        // method returns early unless both conditions hold.
        onTotallyVisivisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onTotallyVisivisible();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimation();
    }

    /**
     * fragment 和 activity都可见时
     */
    public void onTotallyVisivisible() {
        if (!isResumed() || !getUserVisibleHint()) {
            return;
        }
        if (mBanner != null) {
            mBanner.play();
        }
        checkDollTypeChange();
    }

    private void stopAnimation() {
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    private void checkDollTypeChange() {
        if (!getUserVisibleHint()) {
            return;
        }
        // The cast expects the parent to be a GashaponFragment; getDollType(mPos) supplies the
        // category for this tab.
        GashaponFragment parentFragment = (GashaponFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }
        GashaponType.ListBean other = parentFragment.getDollType(mPos);
        // changed must be computed before updateDollTypeDescript, because that call overwrites
        // mType with other and the comparison would then always match.
        boolean changed = !equalType(other);
        updateDollTypeDescript(other);
        if (changed) {
            onDollTypeChanged(other);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the pager reference stops the banner adapter from holding the destroyed view's
        // pager.
        if (mBannerAdp != null) {
            mBannerAdp.setViewPager(null);
        }

        typeTopView = null;
        EventBus.getDefault().unregister(this);
    }

    private void reqBanner() {
        App.retrofit.create(IMainMVP.Model.class).getBanner("egg", App.myAccount.data.sid, App.getAppName()).enqueue(new Tcallback<BaseEntity<BannerBaseInfo>>() {
            @Override
            public void onCallback(BaseEntity<BannerBaseInfo> info, int code) {
                // A positive code means success; on failure the current banners and header stay as
                // they are.
                if (code > 0) {
                    boolean hasTop = mAdp.getTopCount() > 0;
                    boolean changeTopView = false;
                    boolean hasBanners = !APPUtils.isListEmpty(info.data.getList());
                    if (hasBanners) {
                        // new list and old compare
                        ArrayList<BannerInfo> list = info.data.getList();
                        // The list is replaced when any entry's fileid is not among the current
                        // items.
                        for (BannerInfo target : list) {
                            // For example, with current fileids A and B and a response of B and C,
                            // C is not found, so the list is replaced; a response of just A finds
                            // every entry, so the old list, including B, is kept.
                            boolean isNew = true;
                            for (int i = 0; i < mBannerAdp.getCount(); i++) {
                                BannerInfo info1 = mBannerAdp.getItem(i);
                                if (TextUtils.equals(target.getFileid(), info1.getFileid())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            changeTopView |= isNew;
                        }
                        if (changeTopView) {
                            mBannerAdp.setDataWithNotify(list);
                        }
                    }

                    // The header is toggled only when its presence disagrees with the response: it
                    // is added if banners arrived and none is shown, and removed if the response
                    // is empty while one is shown.
                    if (hasTop != hasBanners) {
                        mAdp.setTopView(hasBanners ? bannerTopView : null);
                        mAdp.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 更新类别描述
     */
    private void updateDollTypeDescript(GashaponType.ListBean another) {
        if (isHomePage()) {
            return;
        }
        // Text and image are updated only for a non-empty banner image; with an empty one the
        // header is hidden below, so its contents are left as they were.
        boolean emptyBanner = TextUtils.isEmpty(another.getBanner_img());
        boolean noHeaderShown = mAdp.getTopCount() == 0;
        if (!emptyBanner) {
            tvTop.setText(TextUtils.isEmpty(another.getCategory_desc()) ? "" : another.getCategory_desc());
            // The image is reloaded only when its URL differs from the current category's.
            if (!TextUtils.equals(mType.getBanner_img(), another.getBanner_img())) {
                ImageUtil.loadInto(getContext(), another.getBanner_img(), ivTop);
            }
        }
        mType = another;
        // The two flags differ only when the header must change: an empty image while a header is
        // shown removes it, and an image while none is shown adds typeTopView back.
        if (emptyBanner != noHeaderShown) {
            mAdp.setTopView(emptyBanner ? null : typeTopView);
            mAdp.notifyDataSetChanged();
        }
    }

    /**
     * 类别改变后重新请求列表
     */
    private void onDollTypeChanged(GashaponType.ListBean dollcategory) {
        mType = dollcategory;
        // Clearing mInit means a following onRefresh will not ask the parent to refetch categories
        // until mInit is set again.
        mInit = false;
        // Refresh mode is set so request() runs as a refresh for the new category rather than as a
        // load-more.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    protected void request() {
        // Without a category no request is sent, but endRefresh still runs so the refresh state
        // ends.
        if (mType == null) {
            endRefresh();
            return;
        }
        // The page number comes from the adapter, and each request asks for 20 items.
        App.gamehallRetrofit.create(DollService.class).getGashaponList(App.myAccount.data.sid, mType.getId(), mAdp.getNextPage(), 20).enqueue(new Tcallback<BaseEntity<GashaponList>>() {
            @Override
            public void onCallback(BaseEntity<GashaponList> item, int code) {
                if (code > 0) {
                    mAdp.onLoadSuccess(item.data.getEggMachineList());
                } else {
                    mAdp.onLoadError();
                }
                // endRefresh runs after both success and failure.
                endRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The parent is asked to refetch categories only while mInit is true, and the banner is
        // requested only on the home page with a non-empty session id.
        refreshCatedgory();

        if (isHomePage() && !TextUtils.isEmpty(App.myAccount.data.sid)) {
            reqBanner();
        }
        mAdp.setRefresh(true);
        request();
    }

    /**
     * 是否是首页，第一项
     */
    private boolean isHomePage() {
        return mPos == 0;
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more turns refresh mode off before the same request() that onRefresh uses.
        mAdp.setRefresh(false);
        request();
    }

    /**
     * 通知父Fragment重新获取类别
     */
    private void refreshCatedgory() {
        if (mInit) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof GashaponFragment) {
                ((GashaponFragment) fragment).reFetchDollCategory();
            }
        }
    }


    @Override
    public void onEventMainThread(MsgEvent event) {
        // Event 2002 reloads banners only on the home page; event 2021 re-syncs the category with
        // the parent, which checkDollTypeChange does only while this page is user-visible.
        if (event.what == 2002 && isHomePage()) {
            // 重新请求Banner数据
            reqBanner();
        } else if (event.what == 2021) {
            checkDollTypeChange();
        }
    }

    /**
     * Compares by id only; a null id matches only a null id.
     */
    public boolean equalType(@NonNull GashaponType.ListBean b) {
        return mType.getId() == null ? b.getId() == null : mType.getId().equals(b.getId());
    }


}

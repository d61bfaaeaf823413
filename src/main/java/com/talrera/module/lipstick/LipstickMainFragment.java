/*
 * Shows the lipstick home screen: a header with an auto-playing banner and dot indicator above a
 * vertical list of modules. onCreateView inflates the header and binds the annotated fields to it.
 * onViewCreated builds both adapters and adds the header to the list. onRefresh loads the banner,
 * but only with a session id, and then the module list. request sorts each module into an item
 * type and counts of two-image and three-image rows before notifying the adapter. The banner plays
 * only while the fragment is both resumed and visible to the user, and it stops when hidden or
 * stopped.
 */
package com.talrera.module.lipstick;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.lipstick.LipstickMainInfo;
import com.talrera.bean.lipstick.LipstickMainModuleInfo;
import com.talrera.bean.lipstick.LipstickMainMoulde;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.MyContext;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.home.BannerAdapter;
import com.talrera.module.main.BannerBaseInfo;
import com.talrera.module.main.BannerInfo;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.IMainMVP;
import com.talrera.module.main.WebViewActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.CRNavigator;
import com.talrera.view.LoopViewPager;
import com.talrera.view.OverShapeImage;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * description: 口红主界面
 */

public class LipstickMainFragment extends RefreshFragment {

    /**
     * Returned by binding the header view and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * These bindings resolve against topView, the header, not the fragment's root view.
     */
    @BindView(R.id.b7)
    LoopViewPager mBanner;
    @BindView(R.id.b8)
    MagicIndicator bannerIndicator;
    @BindView(R.id.tg)
    OverShapeImage shapeImage;
    @BindView(R.id.be)
    View bgBanner;
    @BindView(R.id.k5)
    ImageView ivGif;

    /**
     * The adapter receives this same list instance. request clears and refills it in place, and
     * then notifies the adapter.
     */
    private List<LipstickMainModuleInfo> data = new ArrayList<>();
    private View topView;
    private LipstickMainAdapter mAdp;
    private BannerAdapter mBannerAdp;
    /**
     * Set in onCreate. The cast throws if the host activity is not a HomeActivity.
     */
    private HomeActivity mAct;

    public LipstickMainFragment() {
    }


    public static LipstickMainFragment newInstance() {
        return new LipstickMainFragment();
    }

    @Override
    protected void request() {
        mAct.getApi().getLipstickHomeMouldeList(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<LipstickMainMoulde>>() {
            @Override
            public void onCallback(BaseEntity<LipstickMainMoulde> item, int code) {
                // The list is cleared before any check, so an empty or failed response leaves the
                // screen with no modules.
                data.clear();
                mHandler.removeCallbacks(showRefreshDelay);
                mRefresh.setRefreshing(false);
                endRefresh();
                // No code check is made here. A missing body only shows the cleared list.
                if (item == null || item.data == null) {
                    mAdp.notifyDataSetChanged();
                    return;
                }
                List<LipstickMainModuleInfo> moduleInfos = item.data.getModuleList();
                if (moduleInfos != null && !moduleInfos.isEmpty()) {
                    for (LipstickMainModuleInfo moduleInfo : moduleInfos) {
                        List<LipstickMainInfo> infos = moduleInfo.getLipstickInfos();
                        int num = infos == null ? 0 : infos.size();
                        // An empty or missing list gets type 3. Because num is 0, none of the
                        // branches below override it.
                        if (infos == null || infos.isEmpty()) {
                            moduleInfo.setItemType(3);
                        }
                        // Each module's items are passed on before its type is chosen.
                        if (infos != null) MyContext.marketInfo.dealLipstickMarket(infos);

                        if (num == 1) {
                            //只会有一种类型的itemType
                            moduleInfo.setItemType(1);
                        } else if (num == 2) {
                            //只会有两图的条目
                            moduleInfo.setItemType(2);
                            moduleInfo.setTwoStyleNum(1);
                        } else if (num > 2) {
                            moduleInfo.setItemType(2);
                            // Items are split into rows of three and two. For 7 items the
                            // remainder is 1, giving (7-4)/3 = 1 three-row and 2 two-rows (3+2+2).
                            // For 8 items the remainder is 2, giving 2 three-rows and 1 two-row
                            // (3+3+2). For 4 items the result is 0 three-rows and 2 two-rows.
                            int index = num % 3;
                            if (index == 0) {
                                //只会有3图的条目
                                moduleInfo.setThreeStyleNum(num / 3);
                            } else if (index == 1) {
                                //会有两图和三图的条目
                                moduleInfo.setThreeStyleNum((num - 4) / 3);
                                moduleInfo.setTwoStyleNum(2);
                            } else {
                                //会有两图和三图的条目
                                moduleInfo.setThreeStyleNum((num - 2) / 3);
                                moduleInfo.setTwoStyleNum(1);
                            }
                        }
                    }
                    // The modules are added only after every one has been classified.
                    data.addAll(moduleInfos);
                }
                mAdp.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onRefresh() {
        // The banner needs a non-empty session id, but the module list is requested either way.
        if (!TextUtils.isEmpty(App.myAccount.data.sid)) {
            reqBanner();
        }
        mRefresh.setRefreshing(true);
        request();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured before any view exists, because request uses its API.
        mAct = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header layout comes from the voicebroadcast module's R class, not this app's R.
        topView = inflater.inflate(com.talrera.voicebroadcast.R.layout.fr_lipstick_main_top, container, false);
        // With sticky registration, the latest sticky events are delivered as soon as the fragment
        // registers.
        EventBus.getDefault().registerSticky(this);
        // Binds the @BindView fields and the @OnClick handler against the header.
        unbinder = ButterKnife.bind(this, topView);
        // The returned root is the list layout. The header joins the list later as an adapter
        // header.
        return inflater.inflate(R.layout.i6, container, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist, so the hide branch checks mBanner for null.
        // onTotallyVisible guards itself with isResumed.
        if (isVisibleToUser) {
            onTotallyVisible();
        } else {
            if (mBanner != null) mBanner.stop();
        }
    }

    public void onTotallyVisible() {
        // Both conditions must hold, so a page that is resumed but off screen does not play the
        // banner.
        if (isResumed() && getUserVisibleHint()) {
            mBanner.play();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.q4);
        recyclerView.setItemAnimator(null);
        mBannerAdp = new BannerAdapter(getContext());
        // mAdp exists only from here on, and the request callback relies on it.
        mAdp = new LipstickMainAdapter(getContext(), data);
        // setupTopView uses both mBannerAdp and mAdp, so it must run after both are created.
        setupTopView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdp);

        Glide.with(this).load(R.drawable.jt).apply(ImageUtil.glideOptions).into(ivGif);

        // pause image loading while the list is scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image requests are paused while the list scrolls and resumed once it is
                    // idle.
                    Glide.with(getContext()).resumeRequests();
                } else {
                    Glide.with(getContext()).pauseRequests();
                }
            }
        });
    }


    private void setupTopView() {
        mBannerAdp.setViewPager(mBanner);

        CRNavigator navigator = new CRNavigator(getContext());
        navigator.setColor(0xFFFC8AF9, 0xFF53FCA8);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of dots follows the number of banner pages being shown.
                return mBannerAdp.getShowingCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return null;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // The same dimension sets the dot size and the banner page margin.
        navigator.setCircleSize(getResources().getDimension(R.dimen.ic), getResources().getDimension(R.dimen.ic));
        bannerIndicator.setNavigator(navigator);

        mBanner.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ic));
        mBanner.setAdapter(mBannerAdp);
        mBanner.bindIndicator(bannerIndicator);
        // Adds the header as the first row of the list.
        mAdp.addHeaderView(topView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // This releases the header bindings and pairs with the bind in onCreateView.
        unbinder.unbind();
    }

    /**
     * A tap on the header's ao view opens the demo page in a web view.
     */
    @OnClick(R.id.ao)
    public void onViewClicked() {
        WebViewActivity.toWebView(getActivity(), AppConfig.LipStickDemoUrl);
    }

    private void reqBanner() {
        App.retrofit.create(IMainMVP.Model.class).getBanner("lipstick", App.myAccount.data.sid, App.getAppName())
                .enqueue(new Tcallback<BaseEntity<BannerBaseInfo>>() {

                    @Override
                    public void onCallback(BaseEntity<BannerBaseInfo> item, int code) {
                        // An empty banner list hides all three banner views. They stay hidden
                        // until a later non-empty result shows them again.
                        if (code > 0) {
                            ArrayList<BannerInfo> bannerInfo = item.data.getList();
                            if (bannerInfo == null || bannerInfo.isEmpty()) {
                                hide(bgBanner, mBanner, shapeImage);
                                return;
                            }
                            show(bgBanner, mBanner, shapeImage);

                            // Hands the new pages to the banner adapter and notifies it.
                            mBannerAdp.setDataWithNotify(bannerInfo);

                        }
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming goes through the same guard as a visibility change.
        onTotallyVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops, whatever its visibility hint.
        mBanner.stop();
    }
}

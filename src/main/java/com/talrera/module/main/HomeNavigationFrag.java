/*
 * Builds one category tab of the home screen: a header of banner carousel, scrolling nav
 * shortcuts, a ticker of recent catch and lipstick wins, and three flip reels of popular dolls
 * driven by a rocker animation, above a paged two-column grid of machines. onCreate builds
 * adapters that outlive the view, onCreateView inflates the header and binds every @BindView field
 * to it, and onViewCreated puts that header into the grid adapter. onRefresh fetches banner, home
 * data and page one; EventBus results push new lines into the ticker. Animations start only while
 * the fragment is both resumed and user-visible, and stop on hide, stop or view destroy.
 */
package com.talrera.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.bean.HomeBean;
import com.talrera.bean.HomeBean.CatchedLine;
import com.talrera.bean.WaWaListInfo;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.LipStickResultIq;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.MyContext;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.common.adapter.SpanSize;
import com.talrera.module.home.BannerAdapter;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.repository.AppExecutors;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.view.ActionNavigator;
import com.talrera.view.FastFlipView;
import com.talrera.view.LoopViewPager;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * <b>功能描述：</b> 首页的二级界面
 */
public class HomeNavigationFrag extends RefreshFragment implements OnLoadMoreListener {

    /**
     * Grid adapter for the paged machine list; it also carries topView as its header and reports
     * load-more back to this fragment.
     */
    private MachineAdapter mAdp;

    /**
     * Pool of popular dolls from the last home-data reply that setHotDoll samples from; it is
     * padded in place to at least three entries.
     */
    List<HomeBean.PopularDoll> mAllFlipData;

    FlipAdapter mFlipAdp;
    /**
     * Each reel's list is a fragment field, so it survives view recreation and setupTopView can
     * restore the reels from it.
     */
    private List<HomeBean.PopularDoll> mFlipData1;
    private List<HomeBean.PopularDoll> mFlipData2;
    private List<HomeBean.PopularDoll> mFlipData3;
    /**
     * Animated times read from the reels in onDestroyView and written back in setupTopView; zero
     * means no view has been destroyed yet.
     */
    private long mFliptime1;
    private long mFliptime2;
    private long mFliptime3;

    /**
     * Category read from the arguments in onCreate; its doll type filters the machine list
     * requested in request().
     */
    private DollTypeItemInfo mType;
    @BindView(R.id.b7)
    LoopViewPager mBanner;
    private BannerAdapter mBannerAdp;
    Unbinder unbinder;
    @BindView(R.id.b8)
    MagicIndicator bannerIndicator;
    @BindView(R.id.b9)
    View bannerOverlap;
    @BindView(R.id.cg)
    View bnRocker;
    @BindView(R.id.ae)
    LottieAnimationView anRocker;
    @BindView(R.id.gv)
    AdapterViewFlipper flipHead;
    @BindView(R.id.gw)
    FastFlipView flipper1;
    @BindView(R.id.gx)
    FastFlipView flipper2;
    @BindView(R.id.gy)
    FastFlipView flipper3;
    @BindView(R.id.be)
    View bgBanner;

    @BindView(R.id.s5)
    RecyclerView rvAction;               //活动和导航列表
    @BindView(R.id.ia)
    MagicIndicator indyAction;          //指示器

    /**
     * Horizontal nav shortcut adapter, filled from the home-data reply and shown five per screen
     * width.
     */
    RecyclerAdapter<HomeBean.HomeNavsBean> mActionAdp;

    /**
     * Progress fractions of the rocker animation: 0 to Stage1pro loops while idle, Stage2pro to
     * Stage3pro plays once on a spin, then Stage3pro to 1 loops.
     */
    private final float Stage1pro = 0.3f;
    private final float Stage2pro = 0.575f;
    private final float Stage3pro = 0.825f;

    /**
     * Runs once when the one-shot stage-two segment ends; it removes itself first so later
     * animation ends don't restart stage three, then loops the final segment.
     */
    private AnimatorListenerAdapter mToplayStage3Listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            anRocker.removeAnimatorListener(this);
            anRocker.cancelAnimation();
            anRocker.loop(true);
            anRocker.setMinAndMaxProgress(Stage3pro, 1.0f);
            anRocker.playAnimation();
        }
    };

    private View topView;

    /**
     * The category travels in the arguments under "key"; onCreate reads it back, so the fragment
     * must be built here or given the same argument.
     */
    public static HomeNavigationFrag newInstance(DollTypeItemInfo type) {
        Bundle args = new Bundle();
        args.putSerializable("key", type);
        HomeNavigationFrag frag = new HomeNavigationFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds only when the fragment came from
        // newInstance.
        mType = (DollTypeItemInfo) getArguments().getSerializable("key");

        mFlipData1 = new ArrayList<>();
        mFlipData2 = new ArrayList<>();
        mFlipData3 = new ArrayList<>();

        // Adapters are built here rather than with the view, so their data stays when the view is
        // destroyed and recreated.
        mActionAdp = new RecyclerAdapter<HomeBean.HomeNavsBean>(getContext(), R.layout.gz) {
            @Override
            protected void convert(BaseViewHolder holder, HomeBean.HomeNavsBean bean) {
                //根据屏幕宽度设定元素宽度，1屏5个元素
                APPUtils.setPercentSize(holder.itemView, 0, 20.0f);
                holder.setText(R.id.w4, bean.getDesci());
                holder.setImageUrlQuick(R.id.kb, bean.getIcon());
                holder.setOnItemClickListener(view -> {
                    // Each shortcut opens its own URL through APPUtils.jumpUrl.
                    APPUtils.jumpUrl(mContext, bean.getUrl());
                });
            }
        };

        mAdp = new MachineAdapter(getContext());
        mAdp.setOnLoadMoreListener(this);
        mAdp.setShowEndHint(true);
        // Page size 20 is passed to the server in request() as the number of machines per page.
        mAdp.setPageSize(20);

        mBannerAdp = new BannerAdapter(getContext());
        mFlipAdp = new FlipAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header view is inflated separately and every @BindView field binds to it, not to the
        // returned root; the grid later shows it as its header.
        topView = inflater.inflate(R.layout.ic, container, false);
        unbinder = ButterKnife.bind(this, topView);
        // Registered sticky here so sticky events already posted are delivered at once;
        // onDestroyView unregisters to match.
        EventBus.getDefault().registerSticky(this);
        // The returned root holds only the grid; header and grid are joined in onViewCreated.
        return inflater.inflate(R.layout.i6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.q4);
        // With no item animator, the notifyItemRangeChanged in request() rebinds rows without a
        // change animation.
        rv.setItemAnimator(null);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        lm.setSpanSizeLookup(new SpanSize(mAdp, 2));
        rv.setLayoutManager(lm);

        // The header must be wired before it is handed to the grid adapter below.
        setupTopView(savedInstanceState);

        mAdp.setTopView(topView);
        rv.setAdapter(mAdp);
    }

    @Override
    public void onDestroyView() {
        // Reel positions are saved before the views go away so setupTopView can resume them at the
        // same point.
        mFliptime1 = flipper1.getAnimatedTime();
        mFliptime2 = flipper2.getAnimatedTime();
        mFliptime3 = flipper3.getAnimatedTime();
        anRocker.cancelAnimation();
        // Drops a pending 60-second replay so it can't run against views that are gone.
        AppExecutors.mainThread().remove(mReplayHotDoll);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can come before the view exists; onTotallyVisivisible checks
            // isResumed, and stopAnimation checks each view for null.
            onTotallyVisivisible();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onTotallyVisivisible();
    }

    /**
     * 当看到Fragment
     */
    public void onTotallyVisivisible(){
        // Both conditions must hold: a resumed fragment in a hidden pager page, or a visible page
        // not yet resumed, leaves the animations stopped.
        if (isResumed() && getUserVisibleHint()){
            mBanner.play();
            flipHead.startFlipping();
            // Each time the fragment becomes visible, the rocker returns to its idle loop.
            playRockerStage1();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAnimation();
        }else {
            onTotallyVisivisible();
        }
    }

    private void stopAnimation(){
        if (mBanner != null){
            mBanner.stop();
        }
        if (flipHead != null){
            flipHead.stopFlipping();
        }
        if (anRocker != null){
            anRocker.cancelAnimation();
        }
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // On event code 2002 both the banner and the home data are fetched again; other codes are
        // ignored.
        if (event.what == 2002) {
            reqBanner();
            reqHomedata();
        }
    }

    public void onEventMainThread(LipStickResultIq iq) {
        // Results without a hit are dropped; a hit becomes one ticker line for the lipstick
        // column.
        if (iq.hit == null) return;
        HomeBean.CatchedLine line = new HomeBean.CatchedLine();
        line.setRoomId(iq.hit.roomid);
        line.setNick(iq.hit.nick);
        line.setDoll_name(iq.hit.dollname);

        mFlipAdp.insertLipstick(line);
    }

    public void onEventMainThread(GameResultIq iq) {
        // Every result of a room goes out, misses too: only catches belong on the ticker.
        if (iq.hit == null || !iq.hit.ret) return;
        // A catch becomes a ticker line in the doll column, with the room id used when the line is
        // tapped.
        HomeBean.CatchedLine line = new HomeBean.CatchedLine();
        line.setRoomId(iq.hit.roomid);
        line.setNick(iq.hit.nick);
        line.setDoll_name(iq.hit.dollname);

        mFlipAdp.insertDoll(line);
    }

    /**
     * 获取最新的捕抓记录数据,大厅热门游戏推荐(同时包含热门游戏推荐)
     */
    private void reqHomedata() {
        // The API object comes from the host activity, so this fragment only works inside
        // HomeActivity.
        DollService api = ((HomeActivity) getActivity()).getApi();

        api.reqHomeData(App.myAccount.data.sid, App.curVersion).enqueue(new Tcallback<BaseEntity<HomeBean>>() {
            @Override
            public void onCallback(BaseEntity<HomeBean> homeBeanBaseEntity, int code) {
                // A reply that arrives after the view is destroyed is ignored, because the bound
                // views would no longer be valid.
                if (code > 0 && getView() != null) {
                    List<HomeBean.CatchedLine> historyList = homeBeanBaseEntity.data.getCatchHistoryList();
                    List<HomeBean.CatchedLine> lipstickList = homeBeanBaseEntity.data.getLipstickHistoryList();

                    // A missing lipstick list becomes empty so the ticker's setData doesn't
                    // receive null; the catch list gets no such guard.
                    if (lipstickList == null) lipstickList = new ArrayList<>();
                    //活动和导航列表
                    List<HomeBean.HomeNavsBean> homeNavsList = homeBeanBaseEntity.data.getHomeNavs();

                    // Emptiness is read before setData so the ticker advances once only when the
                    // first data arrives, not on every reload.
                    boolean isFlipperEmpty = mFlipAdp.isEmpty();

                    mFlipAdp.setData(historyList, lipstickList);

                    if (isFlipperEmpty) flipHead.showNext();

                    mActionAdp.setNewData(homeNavsList);

                    // Hot dolls are replaced only while neither the first nor the last reel is
                    // spinning, so a running spin keeps its lists.
                    if (!flipper1.isPlaying() && !flipper3.isPlaying()) {

                        // Whether the pool was empty before this reply decides the mode: on the
                        // first load the reels spin by themselves after 2 seconds and the rocker
                        // goes to stage two after 1 second; later loads only refill the reels.
                        boolean empty = APPUtils.isListEmpty(mAllFlipData);

                        mAllFlipData = homeBeanBaseEntity.data.getHomePopDolls();

                        setHotDoll(empty, 2000L);

                        if (empty){
                            anRocker.postDelayed(() -> playRockerStage2(), 1000L);
                        }
                    }

                    // Five shortcuts fill one screen width: with 4 the row is hidden, with 5 it
                    // shows without an indicator, and with 6 or more both the row and the two-dot
                    // indicator show.
                    rvAction.setVisibility(homeNavsList.size() >= 5 ? View.VISIBLE : View.GONE);

                    indyAction.setVisibility(homeNavsList.size() <= 5 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Refills the three reels from the pool. The rocker button is disabled while a spin runs and
     * re-enabled by the last reel's end listener; with autoPlay false the reels only get new
     * photos and the button stays enabled.
     */
    final void setHotDoll(boolean autoPlay, long delay) {

        if (APPUtils.isListEmpty(mAllFlipData)) return;

        bnRocker.setEnabled(!autoPlay);

        int dataSize = mAllFlipData.size();
        // Pads a short pool by repeating its first doll, so one doll becomes three copies and
        // every reel has at least three frames.
        while (dataSize < 3) {
            mAllFlipData.add(mAllFlipData.get(0));
            dataSize = mAllFlipData.size();
        }

        List<HomeBean.PopularDoll>[] datas = new List[]{mFlipData1, mFlipData2, mFlipData3};

        Random rand = new Random();
        for (List<HomeBean.PopularDoll> data : datas) {
            int start = 0;
            // A reel that already has data keeps the doll at the current position as its first
            // frame, so a new spin starts from what is on screen; the rest are filled until the
            // list again has dataSize entries.
            if (data.size() > 0) {
                HomeBean.PopularDoll doll = data.get(flipper1.getCurPos());
                data.clear();
                data.add(doll);
                start = 1;
            }

            for (int i = start; i < dataSize; i++) {
                // Picks are random with repeats: with a pool of 5, a refilled reel keeps 1 doll
                // and gets 4 random picks, while an empty reel gets 5.
                data.add(mAllFlipData.get(rand.nextInt(dataSize)));
            }
        }

        flipper1.setPhotos(mFlipData1);
        flipper2.setPhotos(mFlipData2);
        flipper3.setPhotos(mFlipData3);

        if (autoPlay) {
            // The start times are staggered 300 ms apart, so the reels stop one after another and
            // the third always finishes last.
            flipper1.play(delay);
            flipper2.play(delay + 300);
            flipper3.play(delay + 600);
        }
    }

    /**
     * Maps each popular doll to the full image URL of its picture, keeping the list order.
     */
    private List<String> dollToStr(List<HomeBean.PopularDoll> dolls) {
        List<String> s = new ArrayList<>();
        for (HomeBean.PopularDoll popularDoll : dolls) {
            s.add(APPUtils.getImgUrl(popularDoll.getDollImage()));
        }

        return s;
    }

    /**
     * Wires every header widget: banner and its indicator, shortcut row and indicator, ticker,
     * reels with their saved state, and the rocker button.
     */
    private void setupTopView(Bundle savedInstanceState) {
        //banner
        mBannerAdp.setViewPager(mBanner);

        bannerIndicator.setNavigator(mBannerAdp.getIndicator());
        mBanner.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ic));
        mBanner.setAdapter(mBannerAdp);
        // The banner and indicator are bound to each other in both directions, so paging and the
        // dots stay in step.
        mBanner.bindIndicator(bannerIndicator);

        //活动和导航列表
        rvAction.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        rvAction.setAdapter(mActionAdp);
        setActionIndicator();

        rvAction.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //到达最左，最右，边界的回调
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                // The indicator has only two dots: it moves to dot 0 when the row can no longer
                // scroll left and to dot 1 when it can no longer scroll right; mid-scroll, when
                // both directions are open, it is left as is.
                if (canScrollLeft != canScrollRight) {
                    indyAction.onPageSelected(canScrollLeft ? 1 : 0);

                }
            }
        });


        //轮播
        flipHead.setAdapter(mFlipAdp);

        // The reel lists are non-empty only when the view was recreated after an earlier load; the
        // reels get their old photos back.
        if (!mFlipData1.isEmpty()) {
            flipper1.setPhotos(mFlipData1);
            flipper2.setPhotos(mFlipData2);
            flipper3.setPhotos(mFlipData3);

            // A saved time means the old view was destroyed during or after a spin, so all three
            // reels restart at once from their saved times.
            if (mFliptime1 != 0) {
                flipper1.setAnimatedTime(mFliptime1);
                flipper2.setAnimatedTime(mFliptime2);
                flipper3.setAnimatedTime(mFliptime3);

                flipper1.play(0);
                flipper2.play(mFliptime1 == 0 ? 300 : 0);
                flipper3.play(mFliptime1 == 0 ? 600 : 0);
            }
        }

        flipper1.setMyClickListener(mFlipClicker);
        flipper2.setMyClickListener(mFlipClicker);
        flipper3.setMyClickListener(mFlipClicker);
        // The third reel starts last and so ends last, which marks the end of a whole spin: the
        // button is re-enabled, the rocker goes back to idle, and a replay is set for 60 seconds
        // later.
        flipper3.setEndListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bnRocker.setEnabled(true);
                playRockerStage1();

                // Removing before posting leaves at most one pending replay.
                AppExecutors.mainThread().remove(mReplayHotDoll);
                AppExecutors.mainThread().post(mReplayHotDoll, 60000L);
            }
        });
        topView.findViewById(R.id.cg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during a spin are ignored; otherwise the reels get new dolls and spin after
                // 400 ms, while the rocker plays stage two.
                if (flipper1.isPlaying() || flipper3.isPlaying()) return;
                setHotDoll(true, 400L);
                playRockerStage2();

                // A manual spin cancels the pending automatic replay; a new one is posted when
                // this spin ends.
                AppExecutors.mainThread().remove(mReplayHotDoll);
            }
        });
    }

    /**
     * Plays the middle segment once and registers the listener that switches to the looping final
     * segment when it ends.
     */
    final void playRockerStage2(){
        anRocker.cancelAnimation();
        anRocker.loop(false);
        anRocker.setMinAndMaxProgress(Stage2pro, Stage3pro);
        anRocker.addAnimatorListener(mToplayStage3Listener);
        anRocker.playAnimation();
    }

    private void playRockerStage1(){
        // The stage-three listener is removed first so a stage-two run cut short here can't start
        // the final loop.
        anRocker.removeAnimatorListener(mToplayStage3Listener);
        anRocker.cancelAnimation();
        anRocker.loop(true);
        anRocker.setMinAndMaxProgress(0, Stage1pro);
        anRocker.playAnimation();
    }

    /**
     * Spins the three reels again on their current lists without new picks and without touching
     * the rocker button.
     */
    private Runnable mReplayHotDoll = new Runnable() {
        @Override
        public void run() {
            flipper1.play(0);
            flipper2.play(300);
            flipper3.play(600);
        }
    };

    private FastFlipView.FlipClicker mFlipClicker = new FastFlipView.FlipClicker() {
        @Override
        public void onClick(View v, int position) {
            List<HomeBean.PopularDoll> datas = null;
            // The reel's view id selects which list the tapped position indexes; an unknown id
            // leaves the list null, and the check below ignores it.
            switch (v.getId()) {
                case R.id.gw:
                    datas = mFlipData1;
                    break;
                case R.id.gx:
                    datas = mFlipData2;
                    break;
                case R.id.gy:
                    datas = mFlipData3;
                    break;
            }

            if (APPUtils.isListEmpty(datas)) return;

            // Only the doll id is copied into a grid item, and the grid's own click handler is
            // reused so a reel tap acts like a tap on that machine.
            MainDolls doll = new MainDolls();
            doll.setDollId(datas.get(position).getDollId());
            new MachineAdapter.Clicker(doll, getContext()).onClick(v);
        }
    };

    private void setActionIndicator() {
        ActionNavigator actionNavigator = new ActionNavigator(getContext());
        // Two dots, matching the two edges reported by the scroll listener; the indicator starts
        // on the left dot.
        actionNavigator.setColor(0x8031074e, 0xff31074e);
        actionNavigator.setItemCount(2);
        indyAction.setNavigator(actionNavigator);
        indyAction.onPageSelected(0);
    }

    @Override
    protected void request() {
        // Requests one page of machines for this category, using the grid adapter's next page
        // number and page size.
        App.retrofit.create(IMainMVP.Model.class).getWaWaData(App.myAccount.data.sid
                , mAdp.getNextPage()
                , mAdp.getPageSize()
                , mType.getDollType()).enqueue(new Tcallback<BaseEntity<MainBaseDolls>>() {
            @Override
            public void onCallback(BaseEntity<MainBaseDolls> entity, int code) {
                if (code > 0) {
                    List<MainDolls> data = entity.data.getDolls();
                    boolean refresh = false;
                    int notifyPos = 0;
                    // The grid has two columns, so an odd page gets one placeholder item with the
                    // adapter's TOKEN id: a page of 7 becomes 8.
                    if (data.size() % 2 != 0) {
                        MainDolls mainDolls = new MainDolls();
                        mainDolls.setDollId(MachineAdapter.TOKEN);
                        data.add(mainDolls);
                    }
                    MyContext.marketInfo.dealDollMarket(data);
                    // On pages after the first, the range to rebind is taken before new items are
                    // added: with 23 items, positions 20 and 21 are rebound after the load.
                    if (mAdp.getNextPage() > 1 && !data.isEmpty()) {
                        refresh = true;
                        notifyPos = mAdp.getItemCount() - 3;
                    }
                    mAdp.onLoadSuccess(data);
                    if (refresh) mAdp.notifyItemRangeChanged(notifyPos, 2);
                } else {
                    // On failure the adapter is told of the error, and endRefresh still runs
                    // below, so the refresh spinner stops in both cases.
                    mAdp.onLoadError();
                }
                endRefresh();
            }
        });
    }

    /**
     * Feeds the ticker: each row pairs one catch line with one lipstick line, taken from two
     * queues of their own.
     */
    class FlipAdapter extends BaseAdapter {

        private final Context ctx;

        LayoutInflater lif;

        LinkedList<CatchedLine> mDolls = new LinkedList<>();
        LinkedList<CatchedLine> mLipSticks = new LinkedList<>();

        public FlipAdapter(Context context) {
            ctx = context;
            lif = LayoutInflater.from(context);
        }

        /**
         * Replaces both queues with the server lists and redraws the ticker.
         */
        public void setData(List<CatchedLine> hisList, List<CatchedLine> lipList) {
            mDolls.clear();
            mDolls.addAll(hisList);
            mLipSticks.clear();
            mLipSticks.addAll(lipList);
            notifyDataSetChanged();
        }

        public void insertDoll(CatchedLine line) {
            // Drops the oldest line before adding the new one, so the queue length stays fixed; on
            // an empty queue poll returns null and the queue grows to one.
            mDolls.poll();
            mDolls.add(line);

            notifyDataSetChanged();
        }

        public void insertLipstick(CatchedLine line) {
            mLipSticks.poll();
            mLipSticks.add(line);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The longer queue sets the row count; the shorter one wraps in getItem.
            return Math.max(mDolls.size(), mLipSticks.size());
        }

        @Override
        public Pair<CatchedLine, CatchedLine> getItem(int position) {
            CatchedLine line1 = null;
            CatchedLine line2 = null;
            if (!mDolls.isEmpty()) line1 = mDolls.get(position % mDolls.size());
            if (!mLipSticks.isEmpty()) line2 = mLipSticks.get(position % mLipSticks.size());

            return Pair.create(line1, line2);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns the same id, 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = lif.inflate(R.layout.gy, viewGroup, false);
            }

            TextView text1 = view.findViewById(R.id.a24);
            TextView text2 = view.findViewById(R.id.yw);
            // Missing sides are hidden instead of left blank; the separator view yv is hidden
            // together with the lipstick line.
            int visible = View.VISIBLE;

            final Pair<CatchedLine, CatchedLine> item = getItem(i);
            CatchedLine line1 = item.first;
            CatchedLine line2 = item.second;
            if (line1 != null) {
                text1.setText(Html.fromHtml(String.format(ctx.getString(R.string.ha), item.first.getNick()
                        , item.first.getDoll_name())));
            }

            if (line2 != null) {
                text2.setText(Html.fromHtml(String.format(ctx.getString(R.string.h_), item.second.getNick()
                        , item.second.getDoll_name())));
            }

            text1.setVisibility(line1 == null ? View.GONE : visible);
            text2.setVisibility(line2 == null ? View.GONE : visible);
            view.findViewById(R.id.yv).setVisibility(line2 == null ? View.GONE : visible);

            // The listener captures this row's pair, so a tap opens the live room of the catch
            // shown even after the flipper moves on.
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WaWaListInfo info = new WaWaListInfo();
                    info.setRoomId(item.first.getRoomId());
                    info.setDollName(item.first.getDoll_name());

                    WaWaLiveRoomActivity.start(ctx, info);
                }
            });

            // A lipstick line opens the lipstick page URL with the line's room id appended.
            text2.setOnClickListener(view1 -> APPUtils.jumpUrl(ctx, AppConfig.LipStickUrl + item.second.getRoomId()));

            return view;
        }
    }

    @Override
    public void onRefresh() {
        // 更新首页分类
        refreshCategory();
        // Banner and home data need a session id, so they are fetched only once the account has a
        // non-empty sid; the machine list is requested in any case.
        if (!TextUtils.isEmpty(App.myAccount.data.sid)) {
            reqBanner();
            reqHomedata();
        }

        // Refresh mode tells the adapter to load from the first page and replace its items;
        // load-more below appends the next page.
        mAdp.setRefresh(true);
        request();
    }

    @Override
    public void onLoadMoreRequested() {

        mAdp.setRefresh(false);
        request();
    }

    private void reqBanner() {
        // On success an empty list hides the banner, its overlay and its background; otherwise the
        // banner is shown and updated only when new banners were detected.
        App.retrofit.create(IMainMVP.Model.class).getBanner(null, App.myAccount.data.sid, App.getAppName())
                .enqueue(new Tcallback<BaseEntity<BannerBaseInfo>>() {
                    @Override
                    public void onCallback(BaseEntity<BannerBaseInfo> entity, int code) {
                        if (code > 0) {
                            if (APPUtils.isListEmpty(entity.data.getList())) {
                                hide(mBanner, bannerOverlap, bgBanner);
                            } else {
                                boolean newBanner = false;
                                ArrayList<BannerInfo> bannerInfoList = entity.data.getList();

                                // 以最后一条 banner 是否已存在为准
                                for (BannerInfo bannerInfo : bannerInfoList) {
                                    boolean exist = false;
                                    for (int i = 0; i < mBannerAdp.getCount(); i++) {

                                        if (TextUtils.equals(bannerInfo.getFileid(), mBannerAdp.getItem(i).getFileid())) {
                                            exist = true;
                                            break;
                                        }
                                    }

                                    newBanner = !exist;
                                }

                                //banner 更新, 同时缓存数据
                                if (newBanner) {
                                    // New banners replace the adapter data, and the same list is
                                    // written as JSON to the disk cache on the disk IO thread, off
                                    // the main thread.
                                    mBannerAdp.setDataWithNotify(bannerInfoList);
                                    AppExecutors.diskIO()
                                            .execute(() -> ACache.get(App.mContext).put("main_banner", JSON.toJSONString(bannerInfoList)));
                                }

                                show(mBanner, bannerOverlap, bgBanner);
                            }
                        } else {
                            // On failure the cache is read only when nothing is shown yet, so a
                            // banner already on screen is kept.
                            if (mBannerAdp.getCount() == 0) {
                                //请求失败,加载缓存
                                String cache = ACache.get(App.mContext).getAsString("main_banner");
                                if (TextUtils.isEmpty(cache)) {
                                    return;
                                }
                                List<BannerInfo> bannerInfoList = JSON.parseArray(cache, BannerInfo.class);
                                if (!APPUtils.isListEmpty(bannerInfoList)) mBannerAdp.setDataWithNotify(bannerInfoList);
                            }
                        }
                    }
                });
    }


    /**
     * Asks the parent HomeFragment to fetch its categories again, except on the first call, which
     * mInit excludes; it does nothing under any other parent.
     */
    private void refreshCategory() {
        if (mInit) {//首次不调用
            Fragment fragment = getParentFragment();
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).reFetchDollCategory();
            }
        }
    }
}

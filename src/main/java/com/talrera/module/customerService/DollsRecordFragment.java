/*
 * Pages claw-machine game records from the server into a list adapter, 20 rows at a time, with
 * pull-to-refresh and load-more. request builds each call from mNextRequestPage. Its callback
 * replaces the list after a refresh, appends after a load-more, or shows the empty view, and
 * failures go through showLoadFail, which may step the page counter back. isRefresh is shared by
 * onRefresh, the callback and showLoadFail so that only one refresh is in flight. Tap handling
 * depends on from and itemFrom, which only newInstance sets.
 */
package com.talrera.module.customerService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollsRecordEntity;
import com.talrera.module.app.App;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.customerService.adpater.DollsRecordAdapter;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.IUserDollsMVP;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists claw-machine game records a page at a time. Tapping an eligible record returns it to the
 * caller, posts its id, opens the question screen (from 0) or the appeal screen.
 */
public class DollsRecordFragment extends RefreshFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.s3)
    RecyclerView rv;


    /**
     * Page size sent to the server; a response shorter than this marks the end of the list.
     */
    private int PAGE_SIZE = 20;
    /**
     * Remaining appeal count from the latest successful response; the appeal path of onItemClick
     * stops when it is zero or less.
     */
    private int leftNum;

    public static final int FROM_APPEAL = 1;

    /**
     * Caller mode from newInstance. With 2 the tapped record goes back as an activity result,
     * FROM_OTHERS opens the question screen, and any other value takes the appeal path.
     */
    private int from;

    /**
     * Backing list handed to the adapter; onItemClick reads the tapped record from it by position.
     */
    private List<DollsRecordEntity.PlayListBean> dolls = new ArrayList<>();
    private DollsRecordAdapter adapter;
    private View emptyView;
    /**
     * Handler created with the fragment, used to restore a tapped row's background 500 ms later.
     */
    private Handler handler = new Handler();
    /**
     * True when itemFrom is non-empty; set in onViewCreated. It decides whether an appeal tap
     * posts the record id or opens AppealActivity.
     */
    private boolean roomAppeal;

    private String itemFrom;

    public static DollsRecordFragment newInstance(int from, String itemFrom) {
        DollsRecordFragment fragment = new DollsRecordFragment();
        fragment.from = from;
        fragment.itemFrom = itemFrom;
        return fragment;
    }

    /**
     * Page requested next, starting at 1. onRefresh resets it, onLoadMoreRequested advances it,
     * and showLoadFail steps it back after a failed load-more.
     */
    private int mNextRequestPage = 1;

    Unbinder unbinder;

    @Override
    protected void request() {
        App.retrofit.create(IUserDollsMVP.Model.class).requestGetGameRecord(App.myAccount.data.sid, mNextRequestPage, PAGE_SIZE, itemFrom).enqueue(new Tcallback<BaseEntity<DollsRecordEntity>>() {
            @Override
            public void onCallback(BaseEntity<DollsRecordEntity> entityBaseEntity, int errorCode) {
                // Cancels the base class's delayed refresh display and clears the refreshing state
                // before the result is examined, whatever the outcome.
                mHandler.removeCallbacks(showRefreshDelay);
                mRefresh.setRefreshing(false);
                // A null body or data, a code other than 200, and a negative errorCode are all
                // treated as failure.
                if (entityBaseEntity == null || entityBaseEntity.data == null) {
                    showLoadFail();
                    return;
                }
                if (entityBaseEntity.code != 200 || errorCode < 0) {
                    showLoadFail();
                    return;
                } else {
                    List<DollsRecordEntity.PlayListBean> data = entityBaseEntity.data.getPlayList();
                     leftNum = entityBaseEntity.data.leftNum;
                    int size = data == null ? 0 : data.size();
                    // Example: a refresh that gets 20 rows replaces the list and re-enables
                    // load-more, and a later page of 20 is appended. An empty first page clears
                    // the list and shows emptyView; an empty later page changes nothing here.
                    if (data != null && size > 0) {
                        if (isRefresh) {
                            adapter.replaceData(data);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(data);
                        }
                    } else if (mNextRequestPage == 1 && size == 0) {
                        adapter.replaceData(new ArrayList<DollsRecordEntity.PlayListBean>());
                        adapter.setEmptyView(emptyView);
                    }
                    // With PAGE_SIZE 20, a page of 12 rows ends paging, while exactly 20 leaves
                    // load-more open for one more request.
                    if (size < PAGE_SIZE) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }

                }
                // Cleared on every successful path so that the next onRefresh is not ignored.
                isRefresh = false;

            }

        });
    }

    private void showLoadFail() {
        adapter.loadMoreFail();
        // On the first page the empty view takes over. Otherwise, unless a refresh was running,
        // the counter steps back so the retried load-more asks for the same page.
        if (mNextRequestPage == 1) {
            adapter.setEmptyView(emptyView);
        } else if (!isRefresh) {
            mNextRequestPage--;
        }
        isRefresh = false;
    }

    /**
     * True while a refresh request is pending. onRefresh ignores new refreshes while it is set,
     * and the callback uses it to choose between replacing and appending rows.
     */
    private boolean isRefresh = false;


    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(true);

        mNextRequestPage = 1;

        // Load-more is switched off during the reload; the callback turns it back on only when the
        // first page brings rows.
        adapter.setEnableLoadMore(false);
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        request();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dm,container,false);

        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, so onEventMainThread fires only while
        // the view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = getLayoutInflater().inflate(R.layout.dg, (ViewGroup)
                rv.getParent(), false);
        TextView error = emptyView.findViewById(R.id.xw);
        error.setText(App.mContext.getString(R.string.dq));
        // A null or empty itemFrom sends eligible taps to AppealActivity instead of posting an id
        // and closing.
        roomAppeal = !TextUtils.isEmpty(itemFrom);
        View btnGoCatch = emptyView.findViewById(R.id.c3);//抓取记录去捉娃娃按钮
        btnGoCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity(),0);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DollsRecordAdapter(getContext(), R.layout.gi, dolls);
        adapter.setOnItemClickListener(DollsRecordFragment.this);
        // The adapter asks for the next page once the list is within 5 rows of its end.
        adapter.setPreLoadNumber(5);//触发PreLoadMore方法

        adapter.setOnLoadMoreListener(this);

        // Turning off change animations stops updated rows from flashing; the cast assumes the
        // list's item animator is a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        rv.setAdapter(adapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final DollsRecordEntity.PlayListBean dollsRecordEntity = dolls.get(position);
        final int catched = dollsRecordEntity.getResult();
        int state = dollsRecordEntity.getAppeal_state();
        // Won records (result 1 or more) and records with any appeal state are greyed and left
        // alone; this early return also skips the delayed colour restore.
        if (catched >= 1 || state != 0) {
            view.setBackgroundColor(getResources().getColor(R.color.gm));//置灰
            return;
        }
        int unCatchState = dollsRecordEntity.getUnCatchState();

        view.setBackgroundColor(getResources().getColor(R.color.ff));//选中效果
        if (unCatchState == 0) {//可申诉

            // Example: with from 2 the record goes back in the result Intent under "doll", and the
            // host activity closes.
            if (from == 2) {
                Intent intent = new Intent();
                intent.putExtra("doll", dollsRecordEntity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (from == DollsRecordNewActivity.FROM_OTHERS) {
                // The shipping page's customer-service button: ask the service about this game.
                startActivity(new Intent(getActivity(), QuestionActivity.class).putExtra("doll", dollsRecordEntity));
            } else {

                // With no appeals left, show a toast and stop, leaving the row highlighted.
                if (leftNum <= 0) {
                    ToastUtil.showToast(App.mContext,getString(R.string.bs));
                    return;
                }
                // With itemFrom set, the record id is posted on EventBus for whoever listens, and
                // the screen closes.
                if (roomAppeal) {
                    EventBus.getDefault().post(dollsRecordEntity.getId());

                    getActivity().finish();

                } else {
                    selectDoll(dollsRecordEntity);
                }
            }

        } else {
            ToastUtil.showToast(getContext(), getString(R.string.br));
        }
        //点完恢复颜色
        handleColorRestore(view);
    }

    /**
     * Resets the row to the grey background after 500 ms; the Runnable holds the view until then.
     */
    private void handleColorRestore(View view) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(ContextCompat.getColor(App.mContext, R.color.gm));
            }
        },500);
    }

    private void selectDoll(DollsRecordEntity.PlayListBean item) {

        AppealActivity.start(getActivity(), item.getId(), item.getRoomid());
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request; showLoadFail moves it back if that page fails.
        mNextRequestPage++;
        if(from == 3){
            return;
        }
        request();
    }


    /**
     * EventBus delivers Integer posts here on the main thread, and only the value 2009 reloads the
     * list from page 1.
     */
    public void onEventMainThread(Integer type) {
        if (type == 2009) {
            onRefresh();
        }
    }
}

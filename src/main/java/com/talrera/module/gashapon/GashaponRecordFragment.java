/*
 * Shows the user's gashapon records as a paged list, with pull-to-refresh and load-more, fetched
 * through the game-hall Retrofit service using the account sid, the page number and the page size.
 * onRefresh resets to page 1, sets isRefresh and calls request(). onLoadMoreRequested moves to the
 * next page and calls request(). The callback either replaces or appends rows, shows the empty
 * view for an empty or failed first page, and ends load-more once a page comes back short.
 * mNextRequestPage and isRefresh are shared by all of these, and onViewCreated must have built the
 * adapter before any request's callback runs.
 */
package com.talrera.module.gashapon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.GashaponRecord;
import com.talrera.bean.GashaponRecordInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.IUserDollsMVP;
import com.talrera.net.Tcallback;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 转蛋记录
 */
public class GashaponRecordFragment extends RefreshFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.s3)
    RecyclerView  rv;
    @BindView(R.id.ug)
    SwipeRefreshLayout  swipe;

    private GashaponRecordAdapter adapter;
    private View                  emptyView;
    /**
     * 1-based page for the next request; it is raised before a load-more request and lowered again
     * when that request fails, so the retry asks for the same page.
     */
    private int                   mNextRequestPage = 1;
    /**
     * Rows asked for per page; a response with fewer rows than this is taken as the last page.
     */
    private int                   PAGE_SIZE        = 20;
    /**
     * True while a refresh request is pending; it makes the callback replace rather than append,
     * and it stops onRefresh from starting a second request.
     */
    private boolean isRefresh;

    public static GashaponRecordFragment newInstance() {
        return new GashaponRecordFragment();
    }

    @Override
    public void onLoadMoreRequested() {
        // After the first page has loaded this becomes 2, and request() sends 2 as the page.
        mNextRequestPage++;
        request();
    }

    @Override
    protected void request() {
        App.gamehallRetrofit.create(IUserDollsMVP.Model.class).requestGetGashaponRecord(App.myAccount.data.sid, mNextRequestPage, PAGE_SIZE).enqueue(new Tcallback<BaseEntity<GashaponRecord>>() {
            @Override
            public void onCallback(BaseEntity<GashaponRecord> baseEntity, int stateCode) {
                // Cancels any pending showRefreshDelay runnable on mHandler so it cannot run after
                // the response has arrived.
                mHandler.removeCallbacks(showRefreshDelay);
                mRefresh.setRefreshing(false);
                // Any of a missing body, missing data, a code other than 200 or a negative state
                // code counts as failure; a failed load of page 3 drops back to 2, so the next
                // load-more asks for page 3 again.
                if (baseEntity == null || baseEntity.data == null || baseEntity.code != 200 || stateCode < 0) {
                    isRefresh = false;
                    showLoadFail();
                    if (mNextRequestPage > 1) {
                        mNextRequestPage--;
                    }
                    return;
                }
                List<GashaponRecordInfo> info = baseEntity.data.records;
                int len = info == null ? 0 : info.size();
                // An empty page clears the list only on refresh, and shows the empty view only
                // when it is page 1.
                if (info == null || len <= 0) {
                    if (isRefresh) {
                        adapter.replaceData(new ArrayList<GashaponRecordInfo>());
                    }
                    if (mNextRequestPage == 1 && len == 0) {
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    if (isRefresh) {
                        adapter.replaceData(info);
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.addData(info);
                    }
                }

                // With PAGE_SIZE 20, a page of 20 rows allows more loading, while a page of 7 (or
                // 0) ends it.
                if (len < PAGE_SIZE) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                // Cleared last so that the next onRefresh can send a new request.
                isRefresh = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        mRefresh.setRefreshing(true);

        mNextRequestPage = 1;
        // Load-more stays off during a refresh so it cannot change the page number; it is turned
        // back on only when a refresh returns rows.
        adapter.setEnableLoadMore(false);
        if (!isRefresh) {
            isRefresh = true;
            request();
        }
    }

    private void showLoadFail() {
        // Puts the load-more footer into its failed state; on page 1 the empty view is shown as
        // well.
        adapter.loadMoreFail();
        if (mNextRequestPage == 1) {
            adapter.setEmptyView(emptyView);
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dm, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated against the RecyclerView's parent only to get layout params, and not attached;
        // the adapter shows it when setEmptyView is called.
        emptyView = getLayoutInflater().inflate(R.layout.dg, (ViewGroup) rv.getParent(), false);
        TextView emText = emptyView.findViewById(R.id.xw);
        ImageView ivEm = emptyView.findViewById(R.id.ju);
        ivEm.setImageResource(R.drawable.v2);
        emText.setText(App.mContext.getString(R.string.dm));
        TextView btn = emptyView.findViewById(R.id.c3);
        btn.setText(App.mContext.getString(R.string.dn));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity with the value 2 from the empty view's button.
                HomeActivity.start(getActivity(), 2);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GashaponRecordAdapter(R.layout.g6);
        // The adapter asks for the next page once the list is within 5 rows of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(this);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setAdapter(adapter);

    }

}

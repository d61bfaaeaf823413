/*
 * Shows a paged ranking list and opens a user's page when a row is tapped. initData builds the
 * adapter and asks the presenter for page 1. The presenter answers through showRankingList or
 * showLoadFail, and each load-more request asks for the next page. mNextRequestPage tracks the
 * page last requested; the load-more and failure paths move it up and down.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.DollsRankingListEntity;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.myinfo.userdolls.UserDollsActivity;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃机排行榜
 */
public class DollsRankingListFragment extends BaseFragment<IDollsRankingListMVP.Model, DollsRankingListPresenter> implements IDollsRankingListMVP.View,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.sj)
    RecyclerView rvRankingList;

    /**
     * One-based page number; page 1 is the only one whose empty result shows the empty view.
     */
    private int mNextRequestPage = 1;
    /**
     * Also the threshold for ending load-more: a page shorter than this is treated as the last.
     */
    private int pageSize = 20;
    
    private DollsRankingListAdapter mAdapter;
    private LinearLayoutManager mManager;

    private List<DollsRankingListEntity.Ranking> list;

    private View emptyView;

    @Override
    protected void initData() {
        list = new ArrayList<>();

        // The parent is passed only for layout params with attach set to false; the adapter adds
        // this view only when the first page comes back empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.ar, (ViewGroup) rvRankingList.getParent(), false);
        TextView tv_emp = emptyView.findViewById(R.id.x2);
        tv_emp.setText(getString(R.string.l9));

        mManager = new LinearLayoutManager(getActivity());
        rvRankingList.setLayoutManager(mManager);
        rvRankingList.setHasFixedSize(true);
        mAdapter = new DollsRankingListAdapter(R.layout.gc, list);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
        rvRankingList.setAdapter(mAdapter);

        // The first request goes out with mNextRequestPage still at 1.
        mPresenter.requestDollsRankingList(mNextRequestPage, pageSize);
    }

    @Override
    protected int setContentView() {
        return R.layout.e_;
    }

    @Override
    public void showRankingList(DollsRankingListEntity dollsRankingList) {
        // An empty or null page ends load-more, and only page 1 also shows the empty view; later
        // empty pages just stop paging.
        if (dollsRankingList.list == null || dollsRankingList.list.size() <= 0) {
            // 首页无数据时显示空视图
            if (mNextRequestPage == 1) {
                mAdapter.setEmptyView(emptyView);
            }
            mAdapter.loadMoreEnd(false);
            return;
        }

        int count = dollsRankingList.list.size();

        if (mNextRequestPage == 1 && count == 0) {
            mAdapter.setEmptyView(emptyView);
        } else if (dollsRankingList.list != null && count > 0) {
            mAdapter.addData(dollsRankingList.list);
            mAdapter.loadMoreComplete();
        }

        // With pageSize 20, a page of 13 rows ends load-more, while a full page of 20 leaves it
        // open for another request.
        if (count < pageSize) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadFail() {
        // the failed page is asked for again when the footer is tapped
        if (mNextRequestPage > 1) mNextRequestPage--;
        mAdapter.loadMoreFail();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data, which holds the pages appended so far in order.
        DollsRankingListEntity.Ranking item = (DollsRankingListEntity.Ranking) adapter.getData().get(position);
        UserDollsActivity.startUserDollsActivity(getActivity(), item.username, item.avatar, item.nick);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request, so it already names the page in flight
        // when showLoadFail runs.
        mNextRequestPage++;
        mPresenter.requestDollsRankingList(mNextRequestPage, pageSize);
    }
}

/*
 * Shows a paged list of activities with pull-to-refresh and load-more, and opens an item's URL
 * when it is tapped. initData wires up the swipe layout, adapter and listeners, then calls
 * refresh, which resets to page 1; load-more raises the page counter instead. Both paths go
 * through requestData. Its single callback reads the shared isRefresh flag and mNextRequestPage to
 * decide whether to replace or append rows and whether paging has ended. isRefresh blocks a second
 * refresh while one is in flight, and the callback clears it when it finishes.
 */
package com.talrera.module.myinfo.act;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.ActInfo;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.net.NetCallback;
import com.talrera.util.APPUtils;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

public class ActCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.ui)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.s4)
    RecyclerView mRecyclerView;

    private ActAdapter adapter;
    private List<ActInfo> list = new ArrayList<>();

    /**
     * Page number sent with the next request, starting at 1. loadMore raises it before each
     * request and the callback lowers it again when that load fails, so a retry asks for the same
     * page.
     */
    private int mNextRequestPage = 1;
    /**
     * Rows requested per page. A reply shorter than this is taken to be the last page.
     */
    private int PAGE_SIZE = 10;
    /**
     * Set by refresh and cleared when its response is handled. It decides whether rows replace or
     * extend the list, and it makes refresh ignore calls while a reload is pending.
     */
    private boolean isRefresh;
    /**
     * Inflated against the list's parent for layout params but not attached (false), so the
     * adapter can show it later when the first page is empty.
     */
    private View emptyView;

    @Override
    protected int getContentView() {
        return R.layout.a5;
    }

    @Override
    protected void initData() {
        adapter = new ActAdapter(R.layout.a4, list);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once because initData starts the first load itself instead of
        // waiting for a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new LinearDivider(50));
        adapter.setOnItemClickListener(this);
        // Load-more fires when the user is within 10 items of the end, which is one full page
        // ahead.
        adapter.setPreLoadNumber(10);
        emptyView = getLayoutInflater().inflate(R.layout.ac, (ViewGroup) mRecyclerView.getParent(), false);
        refresh();
    }

    private void loadMore() {
        mNextRequestPage++;
        requestData();
    }

    public void refresh() {
        // Load-more is switched off so a next-page request cannot run alongside the page-1 reload;
        // the response callback switches it back on.
        adapter.setEnableLoadMore(false);
        if (!isRefresh) {
            isRefresh = true;
            mNextRequestPage = 1;
            requestData();
        }
    }

    private void requestData() {
        App.gamehallRetrofit.create(IActCenterModel.class).getActData(
                App.myAccount.data.sid, mNextRequestPage, PAGE_SIZE, App.curVersion, "Android", App.downLoadUrl).enqueue(
                new NetCallback<BaseEntity<List<ActInfo>>>(new BaseCallBack<BaseEntity<List<ActInfo>>>() {
                    @Override
                    public void onResult(BaseEntity<List<ActInfo>> response, int stausCode) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Turns back on the load-more that refresh switched off.
                        if (isRefresh) {
                            adapter.setEnableLoadMore(true);
                        }
                        // A non-200 transport status ends paging and hides the end footer; a later
                        // pull-to-refresh may try again.
                        if (stausCode != 200) {
                            adapter.loadMoreEnd(true);
                            isRefresh = false;
                            return;
                        }
                        if (response != null) {
                            if (response.code != 200) {
                                if (!isRefresh) {
                                    // Undoes the increment from loadMore so the failed page is
                                    // requested again; during a refresh the page stays at 1.
                                    mNextRequestPage--;
                                }
                                adapter.loadMoreFail();
                                if (response.code != 302) {
                                }
                            } else {
                                List<ActInfo> data = response.data;
                                int size = data == null ? 0 : data.size();

                                // An empty first page clears the list and shows the empty view.
                                if (mNextRequestPage == 1 && size == 0) {
                                    adapter.setNewData(new ArrayList<ActInfo>());
                                    adapter.setEmptyView(emptyView);
                                } else {
                                    if (isRefresh) {
                                        adapter.setNewData(data);
                                    } else {
                                        // A later page with no rows adds nothing, and the size
                                        // check below then ends paging.
                                        if (size > 0) {
                                            adapter.addData(data);
                                        }
                                    }
                                }

                                // Example: with PAGE_SIZE 10, a reply of 7 rows ends paging and
                                // shows the end footer, which is hidden when this was a refresh.
                                // Exactly 10 rows lets the next load-more fire.
                                if (size < PAGE_SIZE) {
                                    adapter.loadMoreEnd(isRefresh);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (!isRefresh) {
                                mNextRequestPage--;
                            }
                            adapter.loadMoreFail();
                        }
                        // Cleared on every path that gets here (the early return clears it too),
                        // so the next pull-to-refresh is accepted.
                        isRefresh = false;
                    }
                }));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ActInfo item = (ActInfo) adapter.getItem(position);
        if (item != null) {
            String url = item.getUrl();
            // Only items that carry a URL and whose expire flag is 0 are opened. Any other item,
            // such as one with expire 1 that the adapter marks, ignores the tap.
            if (!TextUtils.isEmpty(url) && item.getExpire() == 0) {
                APPUtils.jumpUrl(this, url);
            }
        }
    }
}

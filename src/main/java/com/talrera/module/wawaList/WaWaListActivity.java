/*
 * Shows a paged two-column grid of rooms for one doll, chosen by the "doll" extra, under a header
 * with the doll's image, name and price text. Pull-to-refresh and load-more both call the
 * presenter's getWaWaData, and the reply comes back in showWaWaData, which fills the header,
 * replaces or appends rows and tells the adapter whether more pages exist. The request and reply
 * paths share isRefresh and mNextRequestPage: refresh resets the page to 1 and blocks another
 * page-1 request until a reply clears the flag, and a failed load-more rolls the page back.
 * Tapping a room cover opens its live room, and showReserveResult updates reservation flags and
 * audience counts on rows.
 */
package com.talrera.module.wawaList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.WaWaListBaseData;
import com.talrera.bean.WaWaListInfo;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.util.ToastUtil;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.MainGridLayoutManager;
import com.ruicong.fkwwc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能：娃娃机房间列表
 */
public class WaWaListActivity extends BaseActivity<WaWaListMVP.Model, WaWaListPresenter> implements WaWaListMVP.View,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.si)
    RecyclerView mRecyclerView;
    @BindView(R.id.uh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private View headView;
    private WaWaListAdapter waWaListAdapter;
    /**
     * Last tapped room; showReserveResult also opens it when a reply carries code 2101.
     */
    private WaWaListInfo item;
    private String doll;
    private View emptyView;
    /**
     * Kept pointing at the adapter's own data list after each setNewData or addData, so
     * showReserveResult indexes the same rows the grid shows.
     */
    private List<WaWaListInfo> list = new ArrayList<>();
    private WaWaListBaseData wawaBaseData;
    /**
     * True from refresh() until the next showWaWaData reply; it blocks duplicate page-1 requests
     * and chooses replace over append.
     */
    private boolean isRefresh;
    private boolean isYuyuePress;
    /**
     * Page number sent as the "start" query; 1 means the first page.
     */
    private int mNextRequestPage = 1;
    private int PAGE_SIZE = 10;
    /**
     * Row index from the previous successful reservation reply, or -1 before any.
     */
    public int oldReservePosition=-1;

    /**
     * The doll id travels under the "doll" extra that initData reads back.
     */
    public static void start(Context context, String doll) {
        Intent intent = new Intent(context, WaWaListActivity.class);
        intent.putExtra("doll", doll);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

        doll = getIntent().getStringExtra("doll");
        // The parent is passed only for layout params; false keeps it unattached because
        // addHeaderView adds it to the adapter.
        headView = getLayoutInflater().inflate(R.layout.au, (ViewGroup) mRecyclerView.getParent(), false);

        waWaListAdapter = new WaWaListAdapter(this, R.layout.h7, list);
        waWaListAdapter.addHeaderView(headView);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Two columns per row; the adapter's per-cell visibility relies on this through layout
        // position parity.
        mRecyclerView.setLayoutManager(new MainGridLayoutManager(this, 2));
        waWaListAdapter.setOnLoadMoreListener(this);//设置加载更多
        mRecyclerView.setAdapter(waWaListAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows before the first request, and showWaWaData turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        waWaListAdapter.setOnItemChildClickListener(this);
        // The empty view is installed only when the first page returns no rooms.
        emptyView = getLayoutInflater().inflate(R.layout.ai, (ViewGroup) mRecyclerView.getParent(), false);

        refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void loadMore() {
        // The page is raised before the request; on failure showWaWaData lowers it again, so page
        // 3 failing drops back to 2 and the next load-more asks for 3 again.
        mNextRequestPage++;
        mPresenter.getWaWaData(App.myAccount.data.sid, mNextRequestPage, PAGE_SIZE, doll);
    }

    @Override
    public void onRefresh() {
        refresh();
    }


    @Override
    protected int getContentView() {
        return R.layout.at;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        item = (WaWaListInfo) adapter.getItem(position);
        // Returns early when the adapter finds no item at the position.
        if (item == null) return;

        // Copies the doll image from the latest reply into the room before it is passed to the
        // live room.
        if (wawaBaseData != null)
            item.setDollImage(wawaBaseData.getDollImg());

        // A room with status 2 shows a toast and does not open.
        if (item.getStatus() == 2) {
            ToastUtil.showToast(this, getString(R.string.lb));
            return;
        }

        WaWaLiveRoomActivity.start(this, item);
    }

    @Override
    public void showWaWaData(BaseEntity<WaWaListBaseData> baseData) {
        // Stops the spinner whatever the outcome.
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a refresh re-enables load-more, because refresh() turned it off.
        if (isRefresh) waWaListAdapter.setEnableLoadMore(true);
        if (baseData != null) {
            if (baseData.code == 200) {
                wawaBaseData = baseData.data;
                // Null data leaves rows and paging as they are and only clears isRefresh.
                if (wawaBaseData == null) {
                    isRefresh = false;
                    return;
                }

                ImageView mIvHead = headView.findViewById(R.id.jr);
                ImageUtil.loadImg(mIvHead, wawaBaseData.getDollImg());

                ((TextView) headView.findViewById(R.id.xt)).setText(wawaBaseData.getDollName());
                ((TextView) headView.findViewById(R.id.xs)).setText(getString(R.string.l6, wawaBaseData.getPrice(), wawaBaseData.getAmount()));

                List<WaWaListInfo> newData = baseData.data.getRooms();
                // A null room list counts as zero rooms.
                int newDataSize = newData == null ? 0 : newData.size();
//                首次网络加载数据为空时，显示空布局
                if (mNextRequestPage == 1 && newDataSize == 0) {
                    // First page with no rooms: clear the rows and show the empty view.
                    waWaListAdapter.setNewData(null);
                    list = waWaListAdapter.getData();
                    waWaListAdapter.setEmptyView(emptyView);
                } else if (isRefresh) {
                    // Refresh replaces all rows with the new page.
                    waWaListAdapter.setNewData(newData);
                    list = waWaListAdapter.getData();
                } else {
                    // Load-more appends only a non-empty page.
                    if (newDataSize > 0) {
                        waWaListAdapter.addData(newData);
                        list = waWaListAdapter.getData();
                    }
                }
                // A page shorter than PAGE_SIZE is the last one. On page 1, loadMoreEnd gets true
                // when under 3 rooms came back, so 2 rooms pass true and 7 rooms pass false; a
                // full page of 10 calls loadMoreComplete so more can be requested.
                if (newDataSize < PAGE_SIZE) {
                    if (mNextRequestPage == 1)
                        waWaListAdapter.loadMoreEnd(newDataSize < 3);
                    else
                        waWaListAdapter.loadMoreEnd(false);
                } else {
                    waWaListAdapter.loadMoreComplete();
                }
            } else {
                // A non-200 code fails the load-more and rolls the page back unless this was a
                // refresh.
                waWaListAdapter.loadMoreFail();
                if (!isRefresh && mNextRequestPage > 1) mNextRequestPage--;
                if (baseData.code == 302) {
                }
            }
        } else {
            // A null reply is handled like a failed code.
            waWaListAdapter.loadMoreFail();
            if (!isRefresh && mNextRequestPage > 1) mNextRequestPage--;
        }

//        每次返回数据后，置为false
        isRefresh = false;
    }

    @Override
    public void showReserveResult(ReserveBaseInfo reserveBaseInfo, int reservePosition) {
        isYuyuePress = false;
        if (reserveBaseInfo != null) {
            if (reserveBaseInfo.code == 200) {
                ReserveBaseInfo.ReserveInfo data = reserveBaseInfo.getData();
                // Bounds check, since the list may have changed between the request and this
                // reply.
                if (data != null && !list.isEmpty() && reservePosition < list.size()) {
                    // A "true" reservation stores this room as the current live info; any other
                    // value clears it.
                    if (TextUtils.equals(data.getIsReserve(), "true")) {
                        MyContext.gameState.liveInfo = list.get(reservePosition);
                    } else
                        MyContext.gameState.clearLiveInfo();

                    list.get(reservePosition).setAudience(data.getCount());
                    list.get(reservePosition).setOrderd(data.getIsReserve());

                    /*
                        预约房间A之后再去预约房间B时，A房间的预约被取消，并且A房间的数量也要随之改变
                     */
                    if (oldReservePosition != -1 && oldReservePosition != reservePosition && oldReservePosition < list.size()) {
                        // Only a row still marked "true" is undone. Its audience string must parse
                        // as an integer or parseInt throws; for example "5" becomes "4".
                        if (TextUtils.equals(list.get(oldReservePosition).getOrderd(), "true")) {
                            list.get(oldReservePosition).setAudience((Integer.parseInt(list.get(oldReservePosition).getAudience()) - 1) + "");
                            list.get(oldReservePosition).setOrderd("false");
                        }
                    }
                    // Remembered so the next reservation of a different room can undo this one.
                    oldReservePosition = reservePosition;

                    // A full notify because up to two rows may have changed.
                    waWaListAdapter.notifyDataSetChanged();
                }
            } else if (reserveBaseInfo.code == 302 || reserveBaseInfo.code == 304) {
            } else if (reserveBaseInfo.code == 2101) {
                // Code 2101 shows its message and then opens the last tapped room.
                ToastUtil.showToast(this, reserveBaseInfo.msg);
                if (item != null)
                    WaWaLiveRoomActivity.start(this, item);
            } else
                ToastUtil.showToast(this, reserveBaseInfo.msg);
        }
    }


    private void refresh() {
        mNextRequestPage = 1;
        // Load-more stays off during a refresh so a later-page reply can't mix with page 1.
        waWaListAdapter.setEnableLoadMore(false);
//        isRefresh表示已经下拉刷新过了，则需要等待下拉返回数据后再能继续下拉
        if (!isRefresh) {
            isRefresh = true;
            mPresenter.getWaWaData(App.myAccount.data.sid, mNextRequestPage, PAGE_SIZE, doll);
        }
    }

    /**
     * Event 1003 forces a refresh 100 ms later. isRefresh is cleared first so refresh() sends a
     * request even if an earlier one has not replied.
     */
    public void onEventMainThread(Integer eventState) {

        if (eventState == 1003) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefresh=false;
                    refresh();
                }
            }, 100);

        }
    }
}
